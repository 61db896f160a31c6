/*
 * User-center dialog titled with the session username. The personal-info entry dismisses it and
 * opens the VIP info dialog; the customer-service entry dismisses it and launches CommonActivity
 * with the customer-service fragment type.
 */
package cn.m4399.operate.extension.index;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.m4399.operate.OperateSession;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.deprecated.CommonActivity;
import cn.m4399.operate.deprecated.FragmentFactory;
import cn.m4399.operate.extension.person.VipInfoService;
import cn.m4399.operate.support.app.AbsDialog;

/** 用户中心：个人信息、客服中心 */
public class UserCenterDialog extends AbsDialog {
    private final Activity activity;

    public UserCenterDialog(Activity activity, Object userCenterOptions) {
        super(activity, new AbsDialog.Builder().layout(ResUtils.layout("m4399_ope_dialog_user_center"))
                .title(OperateSession.instance().user().username));
        // The activity is kept so the click handlers can still open new UI after this dialog is
        // gone.
        this.activity = activity;
    }

    @Override
    protected void initView() {
        findViewById(ResUtils.id("m4399_ope_id_uc_personal")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the next dialog from stacking on top of this one.
                dismiss();
                VipInfoService.showDialog(activity);
            }
        });
        findViewById(ResUtils.id("m4399_ope_id_uc_customer")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the fragment type goes into the Intent; no URL or title extras are set
                // here.
                activity.startActivity(new Intent(activity, CommonActivity.class)
                        .putExtra(CommonActivity.KEY_FRAGMENT_TYPE, FragmentFactory.TYPE_CUSTOMER_SERVICE));
            }
        });
    }
}
