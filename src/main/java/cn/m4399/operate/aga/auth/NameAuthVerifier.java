/*
 * Checks the typed name and ID number, then posts them with the session uid. On reply it toasts
 * any server message, dismisses the form on success, and forwards the result to the caller. Input
 * that fails the check stops before any request, and in that case the caller's callback is not
 * called.
 */
package cn.m4399.operate.aga.auth;

import android.app.Activity;
import android.text.TextUtils;

import cn.m4399.operate.Callback;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.VipSubmitReply;
import cn.m4399.operate.aga.anti.view.IdCardNameEditText;
import cn.m4399.operate.aga.anti.view.IdCardSerialEditText;
import cn.m4399.operate.recharge.ui.widget.RechargeToast;
import cn.m4399.operate.support.network.HttpClient;

/** 提交姓名和身份证号；通过后关闭表单 */
public class NameAuthVerifier {
    static final String VERIFY_URL = "https://operate.m4399.example/operate/auth/verify";

    public static void verify(final Activity activity, final NameAuthDialog dialog, IdCardNameEditText name,
                              IdCardSerialEditText serial, final Callback<VipSubmitReply> callback) {
        String realName = name.getText().toString().trim();
        String idCard = serial.getText().toString().trim();
        // Only the length is checked here, since character rules come from the serial field's
        // input filter; an empty name or a 17-character ID both stop here.
        if (TextUtils.isEmpty(realName) || idCard.length() != 18) {
            // 2000 ms is below RechargeToast's 2500 threshold, so this shows a short toast.
            RechargeToast.show(activity, ResUtils.getString(ResUtils.string("m4399_ope_aga_id_wrong")), 2000);
            return;
        }
        HttpClient.instance().url(VERIFY_URL).param("uid", OperateSession.instance().user().uid)
                .param("name", realName).param("idcard", idCard)
                .send(VipSubmitReply.class, new Callback<VipSubmitReply>() {
                    @Override
                    public void onFinished(ResponseWrapper<VipSubmitReply> result) {
                        // A reply without data skips the toast but still reaches the dismissal
                        // check and the callback.
                        if (result.data() != null)
                            RechargeToast.show(activity, result.data().message, 2000);
                        if (result.success())
                            dialog.dismiss();
                        // Runs for success and failure alike; on success it runs after the dialog
                        // is already dismissed.
                        callback.onFinished(result);
                    }
                });
    }
}
