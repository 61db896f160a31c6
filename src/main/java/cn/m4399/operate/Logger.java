/*
 * Writes info, debug, warning and error messages under one fixed tag.
 */
package cn.m4399.operate;

import android.util.Log;

/** 运营模块日志，格式化参数同 String.format */
public class Logger {
    private static final String TAG = "m4399Operate";

    /**
     * log skips formatting, so a message containing % is written unchanged. The other methods pass
     * their args through String.format, which throws on a malformed pattern.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logf(String fmt, Object... args) {
        Log.i(TAG, String.format(fmt, args));
    }

    public static void debug(String fmt, Object... args) {
        Log.d(TAG, String.format(fmt, args));
    }

    public static void warn(String fmt, Object... args) {
        Log.w(TAG, String.format(fmt, args));
    }

    public static void e(String fmt, Object... args) {
        Log.e(TAG, String.format(fmt, args));
    }
}
