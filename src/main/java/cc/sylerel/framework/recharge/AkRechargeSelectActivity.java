package cc.sylerel.framework.recharge;

import android.app.Activity;

import cc.sylerel.framework.bean.AkPayParam;

/** 支付渠道选择界面 */
public class AkRechargeSelectActivity extends Activity {
    private static AkPayParam akPayParam;

    public static void setAkPayParam(AkPayParam param) {
        akPayParam = param;
    }
}
