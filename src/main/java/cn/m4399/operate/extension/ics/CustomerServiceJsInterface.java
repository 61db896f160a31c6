/*
 * Gives the page's JavaScript one method that hides the soft keyboard attached to the given
 * editor's window.
 */
package cn.m4399.operate.extension.ics;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;

/** 客服网页的 android 对象 */
public class CustomerServiceJsInterface {
    private final Activity activity;
    private final EditText editor;

    public CustomerServiceJsInterface(Activity activity, EditText editor) {
        this.activity = activity;
        this.editor = editor;
    }

    /** 收起输入框的软键盘 */
    @JavascriptInterface
    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If getSystemService returns null, the call does nothing.
        if (imm != null)
            imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }
}
