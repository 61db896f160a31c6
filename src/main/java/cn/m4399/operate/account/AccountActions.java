/*
 * Turns an account switch into a user event: the switch result's code, success flag and user are
 * rewrapped, so the callback receives a login event for the new user.
 */
package cn.m4399.operate.account;

import android.app.Activity;

import cn.m4399.operate.Callback;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.User;
import cn.m4399.operate.UserEvent;

/** 账号操作 */
public class AccountActions {
    /** 切换到本机的另一个账号，回调新账号的登录事件 */
    public static void requestSwitch(Activity activity, int from, final Callback<UserEvent> callback) {
        OperateCenter.switchAccount(new Callback<User>() {
            @Override
            public void onFinished(ResponseWrapper<User> result) {
                // The event is built as a login in every case, so callers should check success()
                // before reading its user.
                callback.onFinished(new ResponseWrapper<>(result.code(), new UserEvent(true, result.data()), result.success()));
            }
        });
    }
}
