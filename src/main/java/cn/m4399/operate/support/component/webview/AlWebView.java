/*
 * WebView with JavaScript and DOM storage enabled and a two-way bridge. Pages call postMessage on
 * the injected m4399Bridge object with JSON text, which goes to a JsBridgeHandler. Messages the
 * handler sends back are posted to the main looper and delivered by evaluating
 * window.m4399BridgeCallback. load stores an error listener and passes keyword handlers to the
 * client only when it is an AlWebViewClient. It then loads through loadPage, where
 * HttpClient.target can redirect http and https addresses.
 */
package cn.m4399.operate.support.component.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.operate.BridgeMessage;
import cn.m4399.operate.BridgeMessageSink;
import cn.m4399.operate.Downloader;
import cn.m4399.operate.JsBridgeHandler;
import cn.m4399.operate.Logger;
import cn.m4399.operate.support.network.HttpClient;

import org.json.JSONObject;

/**
 * 运营网页的 WebView。网页经 window.m4399Bridge.postMessage(json) 调用 SDK，
 * 回调经 window.m4399BridgeCallback(json) 送回网页。
 */
@SuppressLint("SetJavaScriptEnabled")
public class AlWebView extends WebView {
    LoadErrorListener errorListener;
    Downloader downloader;

    public AlWebView(Context context) {
        super(context);
        init(context);
    }

    public AlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        final JsBridgeHandler bridge = new JsBridgeHandler(context, new BridgeMessageSink() {
            @Override
            public void send(final BridgeMessage message) {
                // WebView methods must run on the UI thread, and the sink may be called from
                // another thread, such as the JavaScript bridge thread that runs postMessage. For
                // that reason each reply is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // JSONObject.quote turns the JSON text into a JavaScript string
                            // literal, so the page's callback receives a string to parse, not an
                            // object: {"a":1} arrives as the string {\"a\":1}.
                            runJs("javascript:window.m4399BridgeCallback(" + JSONObject.quote(message.json().toString()) + ");");
                        } catch (Exception e) {
                            Logger.e("bridge callback: %s", e);
                        }
                    }
                });
            }
        });
        addJsObject(new Object() {
            @JavascriptInterface
            public void postMessage(String json) {
                bridge.dispatchJson(json);
            }
        }, "m4399Bridge");
    }

    public void load(String url, LoadErrorListener errorListener, JsInterface... jsInterfaces) {
        this.errorListener = errorListener;
        WebViewClient client = getWebViewClient();
        if (client instanceof AlWebViewClient)
            ((AlWebViewClient) client).setJsInterfaces(jsInterfaces);
        loadPage(url);
    }

    /** 加载地址；设置了 sdk.server 时加载它上面的同一路径 */
    public void loadPage(String url) {
        try {
            // Only urls beginning with http, which includes https, go through target. If target
            // throws, for example on a malformed url, the url is loaded unchanged.
            loadUrl(url.startsWith("http") ? HttpClient.target(url) : url);
        } catch (Exception e) {
            loadUrl(url);
        }
    }

    public void reloadUrl(String url) {
        loadPage(url);
    }

    /**
     * The url argument is ignored; the answer comes only from the WebView's history.
     */
    public boolean canNavigateBack(String url) {
        return canGoBack();
    }

    public void navigateBack() {
        goBack();
    }

    public void stopPageLoading() {
        stopLoading();
    }

    @SuppressLint("JavascriptInterface")
    public void addJsObject(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    public void addJsInterface(Object object, String name) {
        addJsObject(object, name);
    }

    public void appendUserAgent(String ua) {
        // The text is appended with no separator, so callers must include any leading space.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + ua);
    }

    /** 在页面中执行脚本（可带 javascript: 前缀） */
    public void runJs(String js) {
        // evaluateJavascript takes plain script, so one leading javascript: prefix is stripped.
        // The script's result is discarded.
        evaluateJavascript(js.replaceFirst("^javascript:", ""), null);
    }
}
