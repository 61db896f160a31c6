/*
 * Thin wrappers over android.util.Log: the one-argument forms use the AKSDK tag, and the
 * two-argument forms take their own tag.
 */
package cc.sylerel.framework.util;

import android.util.Log;

/** SDK 日志 */
public class AKLogUtil {
    public static final String TAG = "AKSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
