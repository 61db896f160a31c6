/*
 * Shows an anti-addiction prompt and forces its builder to be non-cancelable. Callers chain
 * setters for the image asset, tip text, bottom link text, close listener and touch listener.
 * initView fills the layout from those fields, so the setters take effect only if they are called
 * before initView runs. Every touch that reaches the dialog is also reported to the touch
 * listener.
 */
package cn.m4399.operate.aga.anti;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.support.app.AbsDialog;

import java.io.InputStream;

/** 防沉迷提示：图片、提示文字、底部链接和按钮 */
public class AddictionDialog extends AbsDialog {
    private String image, tip, bottomText;
    private View.OnClickListener onClose;
    private TouchListener touchListener;

    public AddictionDialog(Activity activity, AbsDialog.Builder builder) {
        super(activity, builder.cancelable(false));
    }

    public AddictionDialog setImage(String image) {
        this.image = image;
        return this;
    }

    public AddictionDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public AddictionDialog setBottomText(String text) {
        bottomText = text;
        return this;
    }

    public AddictionDialog setOnCloseListener(View.OnClickListener l) {
        onClose = l;
        return this;
    }

    public AddictionDialog setTouchListener(TouchListener l) {
        touchListener = l;
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView imageView = findViewById(ResUtils.id("m4399_ope_id_iv_image"));
        // The image starts hidden and is shown only after an asset loads; a blank name or a failed
        // load leaves it hidden without an error.
        imageView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(image)) {
            try (InputStream in = getContext().getAssets().open(image)) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                imageView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
        TextView tipView = findViewById(ResUtils.id("m4399_ope_id_tv_tip"));
        // The tip view may be absent from the layout, so it is null-checked; the bottom view is
        // required to exist.
        if (tipView != null) tipView.setText(tip);
        TextView bottom = findViewById(ResUtils.id("m4399_ope_id_tv_bottom"));
        bottom.setText(bottomText);
        // Empty or null bottom text hides the link, and a click on the link runs the close
        // listener.
        bottom.setVisibility(TextUtils.isEmpty(bottomText) ? View.GONE : View.VISIBLE);
        bottom.setOnClickListener(onClose);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each event first but cannot consume it; normal dispatch always
        // follows.
        if (touchListener != null) touchListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
