/*
 * Shows a string resource as a recharge toast for 2000 milliseconds using the application context.
 */
package cn.m4399.operate;

import cn.m4399.operate.recharge.ui.widget.RechargeToast;

public class ToastHelper {
    public static void show(int stringId) {
        RechargeToast.show(ResUtils.context(), ResUtils.getString(stringId), 2000);
    }
}
