/*
 * Non-cancelable dialog that shows an AntiDialogEntity's content text, two optional buttons and a
 * bottom link. Callers attach the click and touch listeners through the chained setters. initView
 * reads those listener fields once, when it binds the views, so a listener must be set before that
 * point to be attached. Any label that is null or empty hides its view.
 */
package cn.m4399.operate.aga.anti;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.m4399.operate.AntiDialogEntity;
import cn.m4399.operate.ButtonEntity;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.support.app.AbsDialog;

/** 游客弹窗：内容、两个按钮和底部链接 */
public class PopupDialog extends AbsDialog {
    private final AntiDialogEntity entity;
    private View.OnClickListener first, second, close;
    private TouchListener touchListener;

    public PopupDialog(Activity activity, AntiDialogEntity entity) {
        super(activity, new AbsDialog.Builder().layout(ResUtils.layout("m4399_ope_aga_popup")).cancelable(false));
        this.entity = entity;
    }

    public PopupDialog onFirstButton(View.OnClickListener l) {
        first = l;
        return this;
    }

    public PopupDialog onSecondButton(View.OnClickListener l) {
        second = l;
        return this;
    }

    public PopupDialog onCloseButton(View.OnClickListener l) {
        close = l;
        return this;
    }

    public PopupDialog setTouchListener(TouchListener l) {
        touchListener = l;
        return this;
    }

    /**
     * Hides the view when the text is null or empty, so a missing label removes the button from
     * the layout; the listener is still attached to the hidden view.
     */
    private void bind(String id, String text, View.OnClickListener l) {
        TextView view = findViewById(ResUtils.id(id));
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(l);
    }

    /**
     * A null button gives a null label, which bind treats as empty and hides.
     */
    private static String label(ButtonEntity button) {
        return button == null ? null : button.label;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(ResUtils.id("m4399_ope_id_tv_tip"))).setText(entity.content);
        bind("m4399_ope_id_btn_left", label(entity.firstButton), first);
        bind("m4399_ope_id_btn_right", label(entity.secondButton), second);
        // The bottom link shows the action's title and uses the close listener; with no action the
        // link is hidden.
        bind("m4399_ope_id_tv_bottom", entity.action == null ? null : entity.action.title, close);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every touch first but cannot consume it, because dispatch always
        // continues to the dialog afterwards.
        if (touchListener != null) touchListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
