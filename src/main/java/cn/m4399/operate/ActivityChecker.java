/*
 * Static checks run before touching the UI: whether an activity can still be used, and whether an
 * app on the device answers a given action.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Intent;

public class ActivityChecker {
    /** 界面存在且没有在结束 */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** 本机是否有应用响应该 action */
    public static boolean isAppInstalled(String action, String packageName) {
        // setPackage limits matching to that one package, and queryIntentActivities with flags 0
        // returns an empty list when nothing matches.
        Intent intent = new Intent(action).setPackage(packageName);
        return !ResUtils.context().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
