/*
 * AlWebView.load stores this listener, which reports a url and a message.
 */
package cn.m4399.operate.support.component.webview;

public interface LoadErrorListener {
    void onLoadError(String url, String message);
}
