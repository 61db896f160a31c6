/*
 * Resolves resources by name and type against the application package. It reaches the application
 * context through the session's current activity, so every method depends on OperateSession having
 * an activity set.
 */
package cn.m4399.operate;

import android.content.Context;

/** 按名字查找应用包中的资源 */
public class ResUtils {
    static Context context() {
        return OperateSession.instance().currentActivity().getApplicationContext();
    }

    /**
     * getIdentifier returns 0 when no resource has that name and type, so callers get 0 rather
     * than an error.
     */
    private static int get(String name, String type) {
        Context context = context();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(String name) {
        return get(name, "id");
    }

    public static int layout(String name) {
        return get(name, "layout");
    }

    public static int string(String name) {
        return get(name, "string");
    }

    public static int style(String name) {
        return get(name, "style");
    }

    public static int dimen(String name) {
        return get(name, "dimen");
    }

    public static int color(String name) {
        return get(name, "color");
    }

    public static int getColor(int colorId) {
        return context().getResources().getColor(colorId);
    }

    public static String getString(int stringId) {
        return context().getString(stringId);
    }

    public static String format(int stringId, Object... args) {
        // args fill the placeholders of the string resource, as with String.format.
        return context().getString(stringId, args);
    }

    public static int screenHeight() {
        // Height in pixels from the current display metrics.
        return context().getResources().getDisplayMetrics().heightPixels;
    }
}
