/*
 * Shows a URL in an AlWebView inside a dialog, with a navigation bar whose placement comes from
 * the style passed to the constructor. initView builds the bar first and then installs a web view
 * client. After each finished page, that client rewires the bar: back steps through web history
 * while there is some; otherwise back and close both act as the dialog's back press. Errors
 * reported through onLoadError hide the web view behind an inflated error view, which can reload
 * the URL or open system settings.
 */
package cn.m4399.operate.support.app;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import cn.m4399.operate.Res;
import cn.m4399.operate.support.component.webview.AlWebView;
import cn.m4399.operate.support.component.webview.AlWebViewClient;
import cn.m4399.operate.support.component.webview.JsInterface;
import cn.m4399.operate.support.component.webview.LoadErrorListener;

public class HtmlDialog extends AbsDialog implements LoadErrorListener {
    protected final String url;
    protected AlWebView webView;
    protected View errorView;
    private final int navigation;
    private NavBar navBar;

    public HtmlDialog(@NonNull Context context, String url, int navStyle, AbsDialog.Options config) {
        super(context, config);
        this.url = url;
        this.navigation = navStyle;
    }

    private NavBar createNavBar() {
        // 0: navigation bar outside the page, 1: inside the page, else the dialog title is used
        boolean hasNavBar = navigation == 0
                || navigation == 1;

        NavBar navBar;
        if (hasNavBar) {
            boolean insideNav = navigation == 1;
            int stubId = insideNav
                    ? Res.id("m4399_webview_stub_inside_nav")
                    : Res.id("m4399_webview_stub_outside_nav");

            // Only the stub for the chosen style is inflated, so the layout ends up with one bar;
            // its header is then found by its own id.
            ViewStub stubNav = (ViewStub) findViewById(stubId);
            stubNav.inflate();
            View headView = findViewById(Res.id("m4399_navigation_bar"));
            navBar = new NavBar(headView);

            // Titles go only on the outside bar. When both title and titleRes are set, titleRes is
            // applied second and wins.
            if (!insideNav) {
                if (options.title != null) {
                    navBar.setTitle(options.title);
                }
                if (options.titleRes > 0) {
                    navBar.setTitleRes(options.titleRes);
                }
            }
        } else {
            // With no bar the dialog's own title is used, again with titleRes applied last.
            if (options.title != null) {
                setTitle(options.title);
            }
            if (options.titleRes > 0) {
                setTitle(options.titleRes);
            }

            // A Dummy bar lets the later listener calls run unchanged when no bar is shown.
            navBar = new NavBar.Dummy(getContext());
        }
        return navBar;
    }

    /**
     * Used for pages with no web history and after load errors: back leaves the dialog and close
     * is hidden.
     */
    private void bindBackNavigation() {
        navBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).hideClose();
    }

    @Override
    protected void init() {
        // The cancelable flag is applied from the options before initContent runs.
        setCancelable(options.cancelable);
        initContent();
    }

    @Override
    protected void initView() {
        // The bar must exist before the client is installed, because onPageFinished rewires its
        // listeners.
        navBar = createNavBar();

        webView = (AlWebView) findViewById(Res.id("m4399_webview_parent"));
        webView.setWebViewClient(new AlWebViewClient(getContext(), webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // When canNavigateBack accepts the finished URL, back steps the web view back and
                // close still leaves through onBackPressed; otherwise both fall to
                // bindBackNavigation.
                if (webView.canNavigateBack(url)) {
                    navBar.setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.navigateBack();
                        }
                    }).setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    bindBackNavigation();
                }
                // super still runs so the timeout is cleared and the history is reset when the
                // first page finishes.
                super.onPageFinished(view, url);
            }
        });

        // Loads with this dialog as the error listener and with whatever interfaces a subclass
        // supplies.
        webView.load(url, this, createJsInterfaces());
    }

    protected void addJsInterface(Object object, String name) {
        // Finds the web view by id rather than relying on the field, so it works whenever the
        // content view holds it.
        webView = (AlWebView) findViewById(Res.id("m4399_webview_parent"));
        webView.addJsObject(object, name);
    }

    @Override
    public void onLoadError(String url, String message) {
        // A ViewStub inflates only once, so the error view is built on the first error and reused
        // afterwards.
        if (errorView == null) {
            ViewStub stub = (ViewStub) findViewById(Res.id("m4399_webview_stub_error_view"));
            errorView = stub.inflate();
        }

        // The error view replaces the web view, and back is reset because the web history no
        // longer matches what is shown.
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        bindBackNavigation();

        // Tapping the body restores the web view and reloads the constructor URL, not the failing
        // one.
        errorView.findViewById(Res.id("m4399_webview_error_view_container"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        webView.reloadUrl(HtmlDialog.this.url);
                    }
                });
        errorView.findViewById(Res.id("m4399_webview_error_view_header"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
    }

    // Subclasses may supply URL handlers for the web view.
    protected JsInterface[] createJsInterfaces() {
        return null;
    }
}
