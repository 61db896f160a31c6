/*
 * Shows a non-cancelable dialog with scrolling text that closes only through its positive button.
 * getInstance hands out one shared dialog per Context, setDialogText stores text in a static field
 * that onCreate copies into the content view, and clicking the button clears the shared instance
 * and dismisses the dialog, so the next getInstance builds a new one.
 */
package com.quanenex.web;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cc.sylerel.framework.dialog.BaseDialog;
import cc.sylerel.framework.util.ResourcesUtil;

public class TipsAgeDialog extends BaseDialog implements View.OnClickListener{
    private static TipsAgeDialog instance;

    View newAuthView;
    /**
     * Static, so setDialogText must run before the first show triggers onCreate; later calls do
     * not update a view that has already been created.
     */
    private static String mContentText;

    private TextView dialog_content;
    private TextView btn_dialog_positive;

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Double-checked creation under a lock. The dialog keeps its Context until it is closed;
     * another Context (the old activity destroyed or recreated) gets a new dialog.
     */
    public static TipsAgeDialog getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            synchronized (lock) {
                if (instance == null || instance.mContext != context) {
                    instance = new TipsAgeDialog(context);
                }
            }

        }
        return instance;
    }

    public TipsAgeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view IDs are resolved by name at runtime through ResourcesUtil.
        int resourceId = ResourcesUtil.getLayoutId(mContext, "dkm_tips_age_dialog");
        newAuthView = View.inflate(mContext, resourceId, null);
        this.setContentView(newAuthView);

        findViews();
        // With cancel disabled, back and outside touches do nothing, so the button is the only way
        // out.
        setCancelable(false);
        dialog_content.setMovementMethod(new ScrollingMovementMethod());
        dialog_content.setText(mContentText);
    }

    private void findViews() {
        dialog_content = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "dialog_content"));
        btn_dialog_positive = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "btn_dialog_positive"));
        btn_dialog_positive.setOnClickListener(this);
    }

    public void setDialogText(String htmlStr){
        mContentText = htmlStr;
    }

    @Override
    public void show() {
        // Ignores repeat calls while the dialog is already visible.
        if (isShowing()){
            return;
        }
        super.show();
    }

    private void destory() {
        if (instance != null) {
            // Dropping the shared reference forces getInstance to build a new dialog next time.
            instance = null;
        }
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_dialog_positive) {
            destory();
        }
    }
}
