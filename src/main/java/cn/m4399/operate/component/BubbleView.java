/*
 * Builds a padded white-text label, adds it to the activity's content frame at a point offset from
 * a given position, and removes it on dismiss.
 */
package cn.m4399.operate.component;

import android.app.Activity;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 悬浮 logo 旁的提示气泡，点击打开它的页面 */
public class BubbleView {
    private final TextView view;

    public BubbleView(Activity activity, String text, Pair<Integer, Integer> near, View.OnClickListener onClick) {
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xDDE65100);
        // Padding is 8dp converted to pixels: at density 2.0, pad is 16, which gives 16px sides
        // and 8px top and bottom.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setContentDescription("m4399_anti_bubble");
        view.setOnClickListener(onClick);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // near is an (x, y) pixel point; the bubble's left edge sits two pads (16dp) right of x,
        // and its top sits at y.
        lp.leftMargin = near.first + 2 * pad;
        lp.topMargin = near.second;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, lp);
    }

    public void dismiss() {
        // Checking the parent makes a second dismiss call do nothing.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
