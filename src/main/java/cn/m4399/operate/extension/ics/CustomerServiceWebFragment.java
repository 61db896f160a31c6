/*
 * Shows the customer-service page in the HtmlFragment web view with a native question editor below
 * it, and links the two through JavaScript calls in both directions. initView registers a
 * CustomerServiceJsInterface named "android", tags the user agent with the user id and game key,
 * and sets up the editor, whose send button pushes the text into the page. A global layout
 * listener on the activity's decor view scrolls the content up by the keyboard height and sets
 * keyboardVisible, after which a touch on the web view hides the keyboard. onCreate forces
 * portrait, and onDestroy restores the configured orientation and removes that listener.
 */
package cn.m4399.operate.extension.ics;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.ActivityChecker;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.SimpleTextWatcher;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.support.app.HtmlFragment;
import cn.m4399.operate.PreferenceStore;

/**
 * 客服中心，显示客服网页。
 *
 */
public class CustomerServiceWebFragment extends HtmlFragment implements View.OnTouchListener {

    /**
     * Decor view the layout listener is attached to; onDestroy clears it, which also makes any
     * late layout callback return early.
     */
    private View rootView;
    private OnGlobalLayoutListener layoutListener;
    private EditText questionEditor;
    /**
     * Only ever set to true, once the visible frame is found to be shorter than the root view.
     */
    private boolean keyboardVisible;
    private CustomerServiceJsInterface jsInterface;

    @Override
    protected int getLayoutId() {
        return ResUtils.layout("m4399_ope_fragment_customer_service");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        super.initView();

        questionEditor = (EditText) fragmentView.findViewById(
                ResUtils.id("m4399_ope_id_edt_question"));
        final FragmentActivity ctx = getActivity();
        // The interface receives the editor so page-side calls can work with it; the same instance
        // is kept so the keyboard can be hidden later.
        webView.addJsInterface(jsInterface = new CustomerServiceJsInterface(ctx, questionEditor),
                "android");
        // Adds a test marker to the user agent when the stored server-environment flag is on.
        String debugInfo = PreferenceStore.getBoolean(
                "key_server_environment", false)
                ? " Environment:Test"
                : "";
        webView.appendUserAgent(debugInfo + (" State/" + OperateSession.instance().user().id)
                + (" GameKey/" + OperateCenter.getInstance().getConfig().getGameKey()));
        webView.setOnTouchListener(this);
        setupEditor();
    }

    private void setupEditor() {
        final TextView sendView = (TextView) fragmentView.findViewById(
                ResUtils.id("m4399_ope_id_tv_send"));

        questionEditor.setMovementMethod(ScrollingMovementMethod.getInstance());
        questionEditor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Send is enabled only when the trimmed text is non-empty, so whitespace alone
                // cannot be sent.
                sendView.setEnabled(
                        !TextUtils.isEmpty(questionEditor.getText().toString().trim()));
                // Runs on every text change so the page can track the input status.
                webView.runJs("javascript:window.editorInputStatus();");
            }
        });

        // The listener is attached only when the activity is available; otherwise rootView stays
        // null and onDestroy has nothing to remove.
        if (ActivityChecker.isAvailable(getActivity())) {
            rootView = getActivity().getWindow().getDecorView();
            final View contentView = fragmentView.findViewById(
                    ResUtils.id("m4399_ope_id_ll_content"));
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    createLayoutListener(contentView));
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass the text as an escaped JS string literal
                webView.runJs(
                        "javascript:window.editorRenderData("
                                + JSONObject.quote(questionEditor.getText().toString()) + ");");
                // Clearing the editor fires the watcher again, which disables send and notifies
                // the page.
                questionEditor.setText("");
                jsInterface.hideSoftInputFromWindow();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final FragmentActivity ctx = getActivity();

        if (ActivityChecker.isAvailable(ctx)) {
            // Requested before super.onCreate; onDestroy later replaces it with the configured
            // orientation.
            ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 由窗口绘制系统栏背景
                ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (ActivityChecker.isAvailable(getActivity())) {
            // Restore the configured orientation.
            int desiredOrientation = OperateCenter.getInstance().getConfig().getOrientation();
            getActivity().setRequestedOrientation(desiredOrientation);
        }

        if (rootView != null && layoutListener != null) {
            // Before API 16 only the older remove method exists, so the call is split by version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(
                        layoutListener);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(
                        layoutListener);
            }
            rootView = null;
        }

        super.onDestroy();
    }

    private OnGlobalLayoutListener createLayoutListener(final View view) {
        return layoutListener = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootView == null) {
                    return;
                }
                Rect r = new Rect();
                //get root view's visible region
                rootView.getWindowVisibleDisplayFrame(r);

                // offset is how much of the root view's height lies outside the visible frame,
                // mainly the soft keyboard; it is zero when nothing covers the window.
                int offset = rootView.getHeight() - r.height();
                if (offset != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    if (ActivityChecker.isAvailable(getActivity())) {
                        getActivity().getWindowManager()
                                .getDefaultDisplay()
                                .getRealMetrics(displayMetrics);
                    }
                    // On API 17 and up, the real display height is used to take the bottom bar out
                    // of the offset. With real height 1920, ResUtils.screenHeight() 1794 and r.top
                    // 63, the bar is 1920 - 1794 - 63 = 63, so an offset of 820 scrolls the
                    // content by 757.
                    final int bottomBarHeight = displayMetrics.heightPixels
                            - ResUtils.screenHeight()
                            - r.top;

                    view.scrollTo(0, offset - bottomBarHeight);
                } else {
                    view.scrollTo(0, offset);
                }
                if (offset > 0) {
                    keyboardVisible = true;
                }

                // Posted so the page scroll runs after the current layout pass has finished.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.runJs("javascript:window.editorScrollToBottom(0);");
                    }
                });
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (keyboardVisible) {
            jsInterface.hideSoftInputFromWindow();
        }
        // Returns false so the web view still handles the touch itself.
        return false;
    }

    @Override
    public void onLoadError(String url, String description) {
        super.onLoadError(url, description);
        // On a load error the question bar is hidden along with the page; the retry click on the
        // error view shows both again and reloads entryUrl.
        this.findView(ResUtils.id("m4399_ope_ll_question")).setVisibility(View.GONE);
        errorView.findViewById(ResUtils.id("m4399_webview_error_view_container"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        findView(
                                ResUtils.id("m4399_ope_ll_question"))
                                .setVisibility(View.VISIBLE);
                        webView.loadPage(entryUrl);
                    }
                });
    }
}
