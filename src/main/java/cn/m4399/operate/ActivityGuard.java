/*
 * Closes an activity when the operate module has no config and returns true, so the caller can
 * stop its setup.
 */
package cn.m4399.operate;

import android.app.Activity;

public class ActivityGuard {
    /** 运营模块未初始化（例如进程被回收后重建）时关闭界面 */
    public static boolean isBlocked(Activity activity) {
        if (OperateCenter.getInstance().getConfig() == null) {
            activity.finish();
            return true;
        }
        return false;
    }
}
