/*
 * Holds the process Application. init stores the application context of any Context it is given,
 * and app() before init asks ActivityThread.currentApplication by reflection and caches the
 * result.
 */
package cc.sylerel.framework.utils;

import android.app.Application;
import android.content.Context;

/** 全局 Application：SDK 启动时设置；在此之前从当前进程取得 */
public class x {
    private static Application sApp;

    public static void init(Context context) {
        sApp = (Application) context.getApplicationContext();
    }

    public static Application app() {
        if (sApp == null) {
            // If reflection fails, the stack trace is printed and null is returned.
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApp;
    }
}
