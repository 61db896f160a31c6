/*
 * Hosts a web page in AlWebView either as a dialog fragment or inside an activity, configured
 * through its argument bundle. The nested Builder fills that bundle and uses it to show, embed or
 * launch the fragment. onCreate reads the entry URL and applies the dialog theme. initView builds
 * the navigation bar and installs the web view and chrome clients, and onViewCreated then loads
 * the entry URL with this fragment as error listener. After each finished page the back and close
 * buttons are rewired, load errors swap in a retry view, and activity results are passed on to the
 * chrome client.
 */
package cn.m4399.operate.support.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;

import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.Res;
import cn.m4399.operate.support.component.webview.AlWebView;
import cn.m4399.operate.support.component.webview.AlWebViewClient;
import cn.m4399.operate.support.component.webview.FileChooseWebChromeClient;
import cn.m4399.operate.support.component.webview.LoadErrorListener;

public class HtmlFragment extends AbsFragment implements LoadErrorListener {
    /**
     * Bundle keys read by initArguments and createNavBar and written by Builder.
     */
    public static final String KEY_ENTRY_URL = "HtmlFragment.KEY_ENTRY_URL";
    public static final String KEY_NAVIGATION = "HtmlFragment.KEY_NAVIGATION";
    protected AlWebView webView;
    protected View errorView;
    protected String entryUrl;
    /**
     * Kept so onActivityResult can forward results to it.
     */
    private FileChooseWebChromeClient chromeClient;
    private NavBar navBar;

    public static Builder newBuilder() {
        return new Builder();
    }

    private NavBar createNavBar() {
        final int NAV_OUTSIDE = 0;
        final int NAV_INSIDE = 1;
        final int NAV_NONE = 2;

        // Without any arguments the style is NAV_NONE, but with arguments and no navigation key it
        // defaults to NAV_OUTSIDE. Values other than 0 and 1 also fall to the Dummy bar.
        int navigation = NAV_NONE;
        if (getArguments() != null) {
            navigation = getArguments().getInt(KEY_NAVIGATION, NAV_OUTSIDE);
        }

        boolean hasNavBar = navigation == NAV_OUTSIDE
                || navigation == NAV_INSIDE;

        NavBar navBar;
        if (hasNavBar) {
            boolean insideNav = navigation == NAV_INSIDE;
            int stubId = insideNav
                    ? Res.id("m4399_webview_stub_inside_nav")
                    : Res.id("m4399_webview_stub_outside_nav");

            // Only the stub matching the style is inflated.
            ViewStub stubNav = (ViewStub) findView(stubId);
            stubNav.inflate();

            // The bar wraps the whole root view rather than the inflated header.
            navBar = new NavBar(rootView);

            String title = getTitle();
            // Only the outside bar gets a title, and a null or empty title leaves it unset.
            if (navigation == NAV_OUTSIDE && !TextUtils.isEmpty(title)) {
                navBar.setTitle(title);
            }
        } else {
            // A Dummy bar lets the listener calls below run unchanged when no bar is shown.
            navBar = new NavBar.Dummy(getContext());
        }

        return navBar;
    }

    /**
     * Used when there is no web history and after a load error: back closes the page and close is
     * hidden.
     */
    private void initNavBack() {
        navBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        }).hideClose();
    }

    @Override
    protected boolean initArguments() {
        // A missing bundle or key yields an empty entry URL rather than null; the method always
        // returns true.
        entryUrl = getArguments() == null
                ? ""
                : getArguments().getString(KEY_ENTRY_URL, "");
        return true;
    }

    @Override
    protected void initView() {
        // The bar must exist before the client is installed, because onPageFinished rewires its
        // listeners.
        navBar = createNavBar();

        // WebView & WebViewClient & WebChromeClient
        webView = (AlWebView) findView(Res.id("m4399_webview_parent"));
        webView.setWebViewClient(new AlWebViewClient(getContext(), webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // With web history, back steps the web view back and close still leaves through
                // closePage; otherwise both fall to initNavBack.
                if (webView.canNavigateBack(url)) {
                    navBar.setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.navigateBack();
                        }
                    }).setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closePage();
                        }
                    });
                } else {
                    initNavBack();
                }
                // super still runs so the timeout is cleared and the history is reset when the
                // first page finishes.
                super.onPageFinished(view, url);
            }
        });
        // The chrome client is built with this fragment and the web view, and its results arrive
        // through onActivityResult.
        chromeClient = new FileChooseWebChromeClient(this, webView);
        webView.setWebChromeClient(chromeClient);
    }

    protected void closePage() {
        // Shown through show() the fragment has a dialog and is dismissed; added to an activity it
        // has none, and finish() is used instead.
        if (getDialog() != null) {
            dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the chrome client created in initView; the fragment
        // handles none itself.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, so entryUrl is ready before any view is built.
        initArguments();

        // Normal style combined with the configured dialog theme.
        int style = DialogFragment.STYLE_NORMAL;
        int theme = OperateConfig.dialogTheme();
        setStyle(style, theme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither the back key nor a touch outside cancels the dialog.
        dialog.setCancelable(false);
        // getWindow can return null, so the animations are set only when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(OperateConfig.current().windowAnimations);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Relies on webView having been set by initView; entryUrl may be empty when no URL was
        // supplied.
        webView.load(entryUrl, this);
    }

    @Override
    public void onLoadError(String url, String message) {
        if (errorView == null) {
            ViewStub stub = (ViewStub) findView(Res.id("m4399_webview_stub_error_view"));
            // A ViewStub inflates only once, so the error view is built on the first error and
            // reused afterwards.
            errorView = stub.inflate();
        }

        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // Back is reset because the web history no longer matches what is shown.
        initNavBack();

        errorView.findViewById(Res.id("m4399_webview_error_view_container"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        // Retry reloads the entry URL, not the failing one.
                        webView.reloadUrl(entryUrl);
                    }
                });
        errorView.findViewById(Res.id("m4399_webview_error_view_header"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header opens the system settings screen.
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return Res.layoutId("m4399_ope_support_fragment_html");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public static class Builder {
        /**
         * Defaults to HtmlFragment; a subclass set here is instantiated instead.
         */
        Class<? extends HtmlFragment> fragmentClass = HtmlFragment.class;
        Bundle arguments = new Bundle();

        Builder() {
        }

        public Builder setFragmentClass(Class<? extends HtmlFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder setEntryUrl(String entryUrl) {
            arguments.putString(KEY_ENTRY_URL, entryUrl);
            return this;
        }

        public Builder setTitle(String title) {
            // setTitle and setTitleResId write the same key, so whichever is called last wins.
            arguments.putString(KEY_FRAGMENT_TITLE, title);
            return this;
        }

        public Builder setTitleResId(Integer titleResId) {
            arguments.putInt(KEY_FRAGMENT_TITLE, titleResId);
            return this;
        }

        /**
         * 0 puts the bar outside the page, 1 inside, and any other value gives no bar.
         */
        public Builder setNavigation(int navStyle) {
            arguments.putInt(KEY_NAVIGATION, navStyle);
            return this;
        }

        public AbsFragment build() {
            return AbsFragment.newInstance(fragmentClass, arguments);
        }

        public void show(FragmentActivity parent) {
            AbsFragment fragment = build();
            // The fragment class name is used as the transaction tag.
            fragment.show(
                    parent.getSupportFragmentManager(),
                    fragmentClass.getName());
        }

        public void showInActivity(@Nullable FragmentActivity parent, boolean swipeable) {
            // Does nothing unless the parent is an AbsActivity, which also covers a null parent.
            if (parent instanceof AbsActivity) {
                AbsFragment fragment = build();
                ((AbsActivity) parent).addFragment(fragment, swipeable);
            }
        }

        public void startIn(Activity parent, Class<? extends AbsActivity> activityClass) {
            // Launches an activity with the fragment class and these arguments instead of an
            // instance built here.
            AbsActivity.with(parent, activityClass)
                    .fragment(fragmentClass)
                    .arguments(arguments)
                    .start();
        }
    }
}
