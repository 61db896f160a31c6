/*
 * Subclasses read mContext rather than getContext(), which gives them the exact Context passed in,
 * such as an Activity.
 */
package cc.sylerel.framework.dialog;

import android.app.Dialog;
import android.content.Context;

/** SDK 对话框的基类，保存创建它的 Context */
public class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }
}
