/*
 * Drives page loading for an AlWebView: it times out slow loads, routes special URLs, and turns
 * load failures into messages for the web view's error listener. onPageStarted records the current
 * and first URL and arms a 30-second check on a main-thread handler. onPageFinished disarms that
 * check, re-enables image loading and clears history once the first page finishes. URL overrides
 * are tried in order as SMS link, APK download, then a matching JS interface. release cancels
 * pending checks and drops the references the client holds.
 */
package cn.m4399.operate.support.component.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.operate.ActivityLauncher;
import cn.m4399.operate.DeviceInfo;
import cn.m4399.operate.Downloader;
import cn.m4399.operate.Logger;
import cn.m4399.operate.NetworkUtils;
import cn.m4399.operate.Res;

/**
 * A WebViewClient to load url to webview.
 */
public class AlWebViewClient extends WebViewClient {
    /**
     * 30 * 1000 = 30000 ms.
     */
    private static final long TIMEOUT_MILLIS = 30 * 1000;

    private final Handler handler;
    private AlWebView webView;
    private TimeoutChecker timeoutChecker;
    private Context context;
    private JsInterface[] jsInterfaces;
    /**
     * firstUrl is set once, from the first started page; currentUrl follows every started page.
     */
    private String firstUrl, currentUrl;

    /**
     * Once one interface handles a URL, no further interface is tried until setJsInterfaces resets
     * this flag.
     */
    private boolean jsInterfaceHandled;

    protected AlWebViewClient(Context context, AlWebView webView) {
        this.webView = webView;
        this.context = context;
        timeoutChecker = new TimeoutChecker();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("++++++  onPageFinished: %s", url);
        // Turn automatic image loading back on.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        // Stop the timeout.
        if (timeoutChecker != null) {
            // An empty url makes a pending TimeoutChecker run do nothing, without removing the
            // callback.
            timeoutChecker.url = "";
        }

        view.requestFocus();

        // Nothing before the first loaded page stays in the history.
        if (url.equals(firstUrl)) {
            view.clearHistory();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug(">>>>>>>  onPageStarted : %s", url);
        currentUrl = url;
        if (firstUrl == null) {
            firstUrl = url;
        }

        // A URL handed to a JS interface arms no timeout, since its load was stopped.
        if (handleJsInterface(view, url)) {
            return;
        }

        if (timeoutChecker != null) {
            // Start the new timeout
            handler.removeCallbacks(timeoutChecker);
            timeoutChecker.url = url;
            handler.postDelayed(timeoutChecker, TIMEOUT_MILLIS);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug("======  onReceivedError: %s, %s", description, failingUrl);

        // A failing URL may still belong to a JS interface, in which case no error is reported.
        if (handleJsInterface(view, failingUrl))
            return;

        // Without a listener the error is only logged. With one, the page is blanked first so the
        // broken page is not shown, and then the message is reported.
        if (webView.errorListener != null) {
            view.loadUrl("about:blank");
            webView.errorListener.onLoadError(failingUrl, networkErrorMessage(description));
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger.warn("======  onReceivedHttpError");
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        Logger.warn("======  onReceivedSslError: %s", error);
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("******  shouldOverrideUrlLoading: %s", url);
        // Handlers are tried in this order and the first that returns true claims the URL;
        // otherwise the default decision applies.
        return handleSms(url)
                || handleApk(view, url)
                || handleJsInterface(view, url)
                || super.shouldOverrideUrlLoading(view, url);
    }

    void release() {
        // Cancels any pending timeout and drops the view, context and interfaces.
        handler.removeCallbacksAndMessages(null);
        jsInterfaces = null;
        timeoutChecker = null;
        webView = null;
        context = null;
    }

    String getCurrentUrl() {
        // Includes URLs that were handed to a JS interface.
        return currentUrl;
    }

    private boolean handleSms(String url) {
        // Example: sms:123 and smsto:123 both start with sms and yield phone 123; a bare sms with
        // no colon is not handled.
        if (url.startsWith("sms") && url.split(":").length >= 2) {
            String phone = url.split(":")[1];
            Intent it = new Intent(Intent.ACTION_SENDTO);
            // NEW_TASK allows the activity to start from a non-Activity context.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse("smsto:" + phone));
            ActivityLauncher.start(it);
            return true;
        }

        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Reading the URL from the request is gated on API 21, so older devices go straight to the
        // default.
        if (DeviceInfo.sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();
            Logger.debug("++++++  shouldOverrideUrlLoading: %s", url);
            return handleSms(url)
                    || handleApk(view, url)
                    || handleJsInterface(view, url)
                    || super.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    public void setJsInterfaces(JsInterface... jsInterfaces) {
        this.jsInterfaces = jsInterfaces;
        // A new set of interfaces can claim a URL again.
        jsInterfaceHandled = false;
    }

    private boolean handleJsInterface(WebView view, String url) {
        if (jsInterfaces == null || jsInterfaces.length <= 0) {
            return false;
        }

        if (!jsInterfaceHandled && jsInterfaces != null) {
            for (JsInterface jsInterface : jsInterfaces) {
                // The first interface whose keyword appears anywhere in the URL wins; null entries
                // are skipped.
                if (jsInterface != null && url.contains(jsInterface.getKeyword())) {
                    //  Stop loading, and handle in this client, so remove the loading time out.
                    view.stopLoading();
                    jsInterfaceHandled = true;
                    jsInterface.handle(view, url);
                    handler.removeCallbacks(timeoutChecker);
                    // Nulling the checker stops every later timeout for this client, since
                    // onPageStarted and onPageFinished skip a null checker.
                    timeoutChecker = null;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleApk(WebView view, String url) {
        // Only URLs ending exactly in .apk match; a query string after the file name prevents the
        // download.
        if (url.endsWith(".apk")) {
            view.stopLoading();
            // The web view's downloader is preferred, and a fresh Downloader is used when none is
            // set.
            Downloader downloader = webView.downloader;
            if (downloader != null) {
                downloader.download(url);
            } else {
                new Downloader().download(url);
            }
            return true;
        }
        return false;
    }

    private String networkErrorMessage(String error) {
        // No connection takes precedence over the error text.
        if (!NetworkUtils.isConnected()) {
            return Res.getString(Res.stringId("m4399_network_error_no_connection"));
        } else {
            // Matching ignores case: net::ERR_TIMED_OUT gives the timeout message,
            // net::ERR_INTERNET_DISCONNECTED the no-connection message, and anything else the
            // generic one.
            error = error.toUpperCase();
            if (error.contains("INTERNET_DISCONNECTED"))
                return Res.getString(Res.stringId("m4399_network_error_no_connection"));

            if (error.contains("TIMED_OUT"))
                return Res.getString(Res.stringId("m4399_network_error_timeout"));

            return Res.getString(Res.stringId("m4399_network_error_normal"));
        }
    }

    private class TimeoutChecker implements Runnable {
        private String url;

        @Override
        public void run() {
            // Reports only if the load is still pending (url not cleared), no newer page has
            // started, and a listener exists; otherwise the check is dropped.
            if (!TextUtils.isEmpty(url) &&
                    url.equals(currentUrl) &&
                    webView.errorListener != null) {
                webView.stopPageLoading();
                webView.errorListener.onLoadError(url, Res.getString(Res.stringId("m4399_network_error_timeout")));
            }
        }
    }
}
