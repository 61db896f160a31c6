/*
 * Stores integer play seconds per string key in a private preference file reached through the
 * session's current activity, so an activity must be set. A missing key reads as 0. add reads and
 * then writes: 120 stored plus a delta of 30 saves 150. clear wipes every key.
 */
package cn.m4399.operate.aga.anti;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.operate.OperateSession;

/** 按 key（账号或日期）保存的游戏秒数 */
public class PlayTimeRecord {
    private static SharedPreferences prefs() {
        return OperateSession.instance().currentActivity().getApplicationContext()
                .getSharedPreferences("m4399_play_time", Context.MODE_PRIVATE);
    }

    public static int get(String key) {
        return prefs().getInt(key, 0);
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void add(String key, int delta) {
        set(key, get(key) + delta);
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
