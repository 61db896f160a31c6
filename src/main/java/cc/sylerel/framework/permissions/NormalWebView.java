/*
 * A WebView with a helper that loads a URL after mapping it through the operate module's
 * HttpClient.target.
 */
package cc.sylerel.framework.permissions;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.m4399.operate.support.network.HttpClient;

/** 显示 SDK 网页（协议、客服）的 WebView */
public class NormalWebView extends WebView {
    public NormalWebView(Context context) {
        super(context);
    }

    public NormalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 加载地址；设置了 sdk.server 时加载它上面的同一路径 */
    public void tranParams(String url) {
        // If target throws, the URL is loaded unchanged, so the page still opens.
        try {
            loadUrl(HttpClient.target(url));
        } catch (Exception e) {
            loadUrl(url);
        }
    }
}
