/*
 * Implementations are passed to AlWebView.load, which forwards them to an AlWebViewClient.
 */
package cn.m4399.operate.support.component.webview;

import android.webkit.WebView;

/** 处理地址中含关键字的跳转 */
public interface JsInterface {
    String getKeyword();

    void handle(WebView view, String url);
}
