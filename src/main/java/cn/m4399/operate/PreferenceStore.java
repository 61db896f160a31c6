/*
 * Provides static boolean get and put over one private preference file, reached through the
 * application context. Puts are applied asynchronously, and every call needs the session's current
 * activity to be set.
 */
package cn.m4399.operate;

import android.content.Context;
import android.content.SharedPreferences;

/** 运营模块的本地设置 */
public class PreferenceStore {
    static SharedPreferences prefs() {
        return ResUtils.context().getSharedPreferences("m4399_operate", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
