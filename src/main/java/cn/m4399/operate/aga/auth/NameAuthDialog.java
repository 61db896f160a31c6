package cn.m4399.operate.aga.auth;

import android.app.Activity;
import android.widget.TextView;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.support.app.AbsDialog;

/** 实名认证表单：姓名、身份证号和提交按钮 */
public class NameAuthDialog extends AbsDialog {
    private final NameAuthInfo info;

    public NameAuthDialog(Activity activity, NameAuthInfo info, AbsDialog.Builder builder) {
        super(activity, builder.layout(ResUtils.layout("m4399_ope_aga_name_auth")));
        this.info = info;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(ResUtils.id("m4399_ope_id_tv_tip"))).setText(info.info.content);
    }
}
