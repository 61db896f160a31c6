/*
 * An Activity whose whole content is a JavaScript-enabled web view, loading the AK_CUSTOMER_URL
 * config value through tranParams.
 */
package cc.sylerel.framework.extend;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import cc.sylerel.framework.permissions.NormalWebView;
import cc.sylerel.framework.util.PlatformConfig;

/** 客服中心：打开配置中的客服地址 */
public class AkCustomerAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NormalWebView webView = new NormalWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.tranParams(PlatformConfig.getInstance().getData("AK_CUSTOMER_URL", ""));
    }
}
