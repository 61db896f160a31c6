/*
 * Confirmation dialog whose view is built in code rather than from a layout: the message from
 * messageRes sits above a right-aligned row holding the negative button, then the positive one.
 * Overriding initView replaces AbsDialog's layout-based button binding, and setContentView here
 * replaces any layout set before it.
 */
package cn.m4399.operate.support.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 一句话加否定、肯定两个按钮的确认框 */
public class ConfirmDialog extends AbsDialog {
    public ConfirmDialog(Activity activity, AbsDialog.Builder builder) {
        super(activity, builder);
    }

    @Override
    protected void initView() {
        float dp = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in dp and scaled by density. At density 2 the sides get 32 px and the
        // bottom 16 px.
        root.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (8 * dp));
        TextView message = new TextView(getContext());
        if (options.messageRes != 0) message.setText(options.messageRes);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        buttons.addView(button(options.negativeRes, options.negativeText, options.negative, DialogInterface.BUTTON_NEGATIVE));
        buttons.addView(button(options.positiveRes, options.positiveText, options.positive, DialogInterface.BUTTON_POSITIVE));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(int textRes, String text, final DialogInterface.OnClickListener l, final int which) {
        TextView button = new TextView(getContext());
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        // The positive button is blue and the negative one grey, both as opaque ARGB values.
        button.setTextColor(which == DialogInterface.BUTTON_POSITIVE ? 0xFF1E88E5 : 0xFF666666);
        if (textRes != 0) button.setText(textRes);
        else button.setText(text);
        // Visibility follows the listener, not the text. A button with text but no listener is
        // hidden, so users can only click a button that has a listener.
        button.setVisibility(l == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(ConfirmDialog.this, which);
            }
        });
        return button;
    }
}
