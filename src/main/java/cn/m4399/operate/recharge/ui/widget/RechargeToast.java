/*
 * Maps a millisecond duration onto Toast's two lengths: 2500 and above is long, anything shorter
 * (such as 2000) is short.
 */
package cn.m4399.operate.recharge.ui.widget;

import android.content.Context;
import android.widget.Toast;

/** 运营模块的提示；2500 毫秒及以上显示长提示 */
public class RechargeToast {
    public static void show(Context context, String text, int durationMillis) {
        Toast.makeText(context, text, durationMillis >= 2500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
