/*
 * Base dialog configured from an Options object, such as a Builder. onCreate runs init, which sets
 * cancelability and title, then initContent sets the layout and window width and calls initView to
 * bind the left and right buttons. Subclasses override initView or onDialogCreated to add their
 * own content. A static counter is raised in onStart and lowered in onStop, which lets anyShowing
 * tell whether any such dialog is visible.
 */
package cn.m4399.operate.support.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.operate.ResUtils;

/** 运营对话框的基类：主题、标题、宽度、布局、按钮等由 Builder 给出 */
public class AbsDialog extends Dialog {
    protected Options options;
    /**
     * Shared by every AbsDialog. It is incremented in onStart and decremented in onStop, so it
     * counts dialogs that have started and not yet stopped.
     */
    private static int showing;

    public AbsDialog(Context context, Options options) {
        // A theme of 0 means none was set, so the default dialog style, looked up by name, is used
        // instead.
        super(context, options.theme != 0 ? options.theme : ResUtils.style("m4399.Operate.Theme.Dialog"));
        this.options = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        onDialogCreated();
    }

    protected void init() {
        setCancelable(options.cancelable);
        if (options.title != null) setTitle(options.title);
        // When both a string title and a title resource are set, the resource wins because it is
        // applied second.
        if (options.titleRes > 0) setTitle(options.titleRes);
        initContent();
    }

    /** 宽度是尺寸资源 id，或 MATCH_PARENT 这样的布局常量 */
    protected void initContent() {
        if (options.layout != 0)
            setContentView(options.layout);
        if (options.width != 0 && getWindow() != null) {
            // A positive width is taken as a dimension resource id and converted to pixels. A
            // negative one, such as MATCH_PARENT (-1), is passed through unchanged. Height is
            // always wrap-content.
            int width = options.width > 0 ? getContext().getResources().getDimensionPixelSize(options.width) : options.width;
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initView();
    }

    /** 布局中有左右按钮时，按 Builder 的文字和监听绑定 */
    protected void initView() {
        bindButton("m4399_ope_id_btn_left", options.negativeRes, options.negativeText, options.negative, BUTTON_NEGATIVE);
        bindButton("m4399_ope_id_btn_right", options.positiveRes, options.positiveText, options.positive, BUTTON_POSITIVE);
    }

    /**
     * Looks up the button by resource name and returns quietly when the content lacks it. A text
     * resource takes priority over the plain string.
     */
    private void bindButton(String id, int textRes, String text, final DialogInterface.OnClickListener l, final int which) {
        TextView button = findViewById(ResUtils.id(id));
        if (button == null) return;
        if (textRes != 0) button.setText(textRes);
        else button.setText(text);
        // The button is hidden when it has neither a resource nor non-empty text. A Builder given
        // only rightButton with some text shows just the right button.
        button.setVisibility(textRes == 0 && TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves a visible button that does nothing. The click never
                // dismisses the dialog by itself.
                if (l != null) l.onClick(AbsDialog.this, which);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        showing++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing--;
    }

    /** 是否有运营对话框正显示在游戏上 */
    public static boolean anyShowing() {
        return showing > 0;
    }

    protected void onDialogCreated() {
    }

    public static class Options {
        public String title;
        public int titleRes;
        public boolean cancelable = true;
        public int theme;
        public int width;
        public int layout;
        public int messageRes;
        public String positiveText, negativeText;
        public int positiveRes, negativeRes;
        public DialogInterface.OnClickListener positive, negative;
    }

    /**
     * Is itself the Options handed to the dialog; each setter writes one field and returns this.
     * negative and leftButton write the same listener field, as do positive and rightButton, so
     * the last call's listener wins.
     */
    public static class Builder extends Options {
        public Builder layout(int layoutId) {
            layout = layoutId;
            return this;
        }

        public Builder theme(int themeId) {
            theme = themeId;
            return this;
        }

        public Builder title(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder message(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder positive(int textRes, DialogInterface.OnClickListener l) {
            positiveRes = textRes;
            positive = l;
            return this;
        }

        public Builder negative(int textRes, DialogInterface.OnClickListener l) {
            negativeRes = textRes;
            negative = l;
            return this;
        }

        /** 左边按钮即否定按钮 */
        public Builder leftButton(String text, DialogInterface.OnClickListener l) {
            negativeText = text;
            negative = l;
            return this;
        }

        /** 右边按钮即肯定按钮 */
        public Builder rightButton(String text, DialogInterface.OnClickListener l) {
            positiveText = text;
            positive = l;
            return this;
        }
    }
}
