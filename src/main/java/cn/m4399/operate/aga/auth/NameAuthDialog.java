/*
 * Real-name form dialog built from the caller's builder with the auth layout; its tip shows the
 * fetched NameAuthInfo content. While started, it listens for the local broadcast
 * close.secondary.dialog and dismisses itself when one arrives. The receiver is registered in
 * onStart and removed in onStop, so it is only registered while the dialog is started.
 */
package cn.m4399.operate.aga.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.support.app.AbsDialog;

/** 实名认证表单：姓名、身份证号和提交按钮；显示期间收到 close.secondary.dialog 广播就关闭 */
public class NameAuthDialog extends AbsDialog {
    private final NameAuthInfo info;
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    public NameAuthDialog(Activity activity, NameAuthInfo info, AbsDialog.Builder builder) {
        super(activity, builder.layout(ResUtils.layout("m4399_ope_aga_name_auth")));
        this.info = info;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(ResUtils.id("m4399_ope_id_tv_tip"))).setText(info.info.content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Local broadcasts stay inside this app's process; any sender of this action closes the
        // form.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(closeReceiver, new IntentFilter("close.secondary.dialog"));
    }

    @Override
    protected void onStop() {
        // Unregistering pairs each onStart registration with its removal, so repeated show and
        // hide cycles do not pile up registrations of the same receiver.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeReceiver);
        super.onStop();
    }
}
