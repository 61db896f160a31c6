/*
 * Lets a page's file input use the system picker. onShowFileChooser keeps the WebView's callback
 * and starts the picker's intent from the fragment. The fragment must forward onActivityResult
 * here so the picked URIs, or null when cancelled, reach the page. At most one request is pending
 * at a time.
 */
package cn.m4399.operate.support.component.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 网页选择文件时打开系统选择器，并把选中的文件交回网页 */
public class FileChooseWebChromeClient extends WebChromeClient {
    static final int REQUEST_FILE = 0x4399;

    private final Fragment fragment;
    private ValueCallback<Uri[]> pending;

    public FileChooseWebChromeClient(Fragment fragment, AlWebView webView) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A new request first answers the one still pending with null, so that earlier input is
        // not left waiting.
        if (pending != null)
            pending.onReceiveValue(null);
        pending = callback;
        try {
            fragment.startActivityForResult(params.createIntent(), REQUEST_FILE);
        } catch (ActivityNotFoundException e) {
            // Returning false tells the WebView that no chooser was shown, and the callback is
            // dropped here without an answer.
            pending = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && pending != null) {
            pending.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            pending = null;
        }
    }
}
