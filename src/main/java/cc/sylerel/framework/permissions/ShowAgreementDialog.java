/*
 * Shows the user agreement in a WebView inside a dialog that neither the back key nor an outside
 * tap can close. The page loads on creation while the WebView is hidden behind a loading label.
 * When any page finishes, isShow turns true and the agree button takes effect. Agreeing starts SDK
 * initialisation through HostMethodConfig, stores acceptance in shared preferences and dismisses
 * the dialog; refusing finishes the activity and kills the process. Links containing "open=1" open
 * in an external app, and all others load inside the WebView.
 */
package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.sylerel.framework.dialog.BaseDialog;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.utils.x;

/**
 * 协议查看弹框
 *
 */
public class ShowAgreementDialog extends BaseDialog {
    /**
     * Singleton per activity. Its url is fixed when it is first created, so later getInstance calls
     * with another url still show the first one.
     */
    private static ShowAgreementDialog sDialog = null;
    /**
     * The activity from getInstance, used for resource lookups, for starting external links and
     * for finishing on refusal.
     */
    private static Activity mContext;
    protected TextView tv_refuse, tv_agree, tv_loading;
    protected NormalWebView webView;
    /**
     * Turns true only in onPageFinished and is never reset, so later page loads do not disable
     * agree.
     */
    private boolean isShow = false;
    private String url;
    public ShowAgreementDialog(Context context, String url) {

        super(context);
        this.url = url;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(mContext, "dkm_showagreementdialog"));
        initView();
        setListener();
        // Runs after initView because it uses webView.
        updata(url);

    }

    // 单例方式获取
    public static ShowAgreementDialog getInstance(Activity context, String url) {
        // Another activity (the old one destroyed or recreated) gets a new dialog on its own window.
        if (context != null && context != mContext) {
            sDialog = null;
        }
        mContext = context;

        // A null context returns the existing dialog, or null, and never creates one.
        if (sDialog == null && context != null) {
            synchronized (ShowAgreementDialog.class) {
                if (sDialog == null) {
                    sDialog = new ShowAgreementDialog(context, url);
                }
            }
        }
        return sDialog;
    }

    /**
     * Clearing the static makes the next getInstance build a new dialog, even for the same
     * activity and url.
     */
    public void DestoryInstance() {
        if (sDialog != null) {
            sDialog = null;
        }
        dismiss();

    }

    protected void initView() {
        setCanceledOnTouchOutside(false);

        webView = (NormalWebView) findViewById(ResourcesUtil.getViewID(mContext, "webView"));
        tv_agree = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "tv_agree"));
        tv_refuse = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "tv_refuse"));
        tv_loading = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "tv_loading"));

        webView.getSettings().setJavaScriptEnabled(true);
        // Stays hidden until the first onPageFinished; tv_loading shows in the meantime.
        webView.setVisibility(View.GONE);
    }

    private void updata(String url) {
        webView.tranParams(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AKLogUtil.d("协议地址:" + url);
                // 带 open=1 的地址交给外部应用打开
                if (url.contains("open=1")) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(in);
                } else {
                    view.loadUrl(url);
                }
                // Both branches return true, so the WebView never navigates by itself; the else
                // branch loads the address explicitly.
                return true;// 禁止跳转默认浏览器
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires for every finished page, including links followed inside the WebView.
                webView.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.GONE);
                isShow = true;
            }

        });
    }

    public void setListener() {
        tv_refuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    mContext.finish();
                }
                // Refusing ends the whole app, not only the dialog.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isShow stays false until a page has finished loading, so an early tap only shows
                // the toast.
                if (isShow) {
                    // 同意协议后SDK初始化
                    HostMethodConfig.getInstance().agagrmentToInit();
                    // Records acceptance as the string "true" under "is_show_agree" in the
                    // "dkmInitData" preferences.
                    SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE, "dkmInitData", "is_show_agree", "true");
                    DestoryInstance();
                } else {
                    ToastUtil.showToast(mContext, "请先阅读用户协议及隐私政策");
                }

            }
        });

    }

    /**
     * Left empty so the back key does nothing, which makes agree or refuse the only way out.
     */
    @Override
    public void onBackPressed() {
    }
}
