/*
 * Base for personal-info dialogs that runs the subclass's initData hook before AbsDialog's own
 * init.
 */
package cn.m4399.operate.extension.person;

import android.app.Activity;
import android.widget.TextView;

import cn.m4399.operate.support.app.AbsDialog;

/** 个人信息对话框的基类：先取数据再绑定界面 */
public class BaseVipDialog extends AbsDialog {
    public BaseVipDialog(Activity activity, AbsDialog.Builder builder) {
        super(activity, builder);
        // Records the activity as owner, so getOwnerActivity returns it for subclasses.
        setOwnerActivity(activity);
    }

    @Override
    protected void init() {
        initData();
        super.init();
    }

    protected void initData() {
    }

    /**
     * The view is cast to TextView, so viewId must refer to one.
     */
    protected void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
