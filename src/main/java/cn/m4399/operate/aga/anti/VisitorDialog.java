/*
 * Dialog that shows the visitor entity's content in the tip view; its layout and title come from
 * the caller's builder.
 */
package cn.m4399.operate.aga.anti;

import android.app.Activity;
import android.widget.TextView;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.VisitorDialogEntity;
import cn.m4399.operate.support.app.AbsDialog;

/** 游客说明对话框 */
public class VisitorDialog extends AbsDialog {
    private final VisitorDialogEntity entity;

    public VisitorDialog(Activity activity, VisitorDialogEntity entity, AbsDialog.Builder builder) {
        // The caller's builder is set to non-cancelable before it reaches AbsDialog, so back and
        // outside taps cannot dismiss this dialog.
        super(activity, builder.cancelable(false));
        this.entity = entity;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(ResUtils.id("m4399_ope_id_tv_tip"))).setText(entity.content);
    }
}
