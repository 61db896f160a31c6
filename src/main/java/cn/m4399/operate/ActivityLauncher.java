/*
 * Starts activities from the screen the session currently tracks, and falls back to the
 * application context when there is none.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {
    /** 从当前界面（没有时从应用）启动 */
    public static void start(Intent intent) {
        Context context = OperateSession.instance().currentActivity();
        // A context that is not an activity, or an activity that is finishing, cannot host a
        // normal start, so the app context is used and NEW_TASK is needed to start from outside an
        // activity.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            context = ResUtils.context();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("no activity for %s", intent);
        }
    }
}
