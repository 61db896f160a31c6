/*
 * Keeps one-time and per-id flags for the floating window in a private preference file. once()
 * reports whether a flag was unset and sets it in the same call. inSet() tests membership in a
 * stored string set and can add to it. The red dot state is a plain boolean that
 * PopWindow.setRedDot also writes.
 */
package cn.m4399.operate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** 悬浮窗只提示一次的标记，保存在本地 */
public class PopWindowPrefs {
    private final SharedPreferences sp = ResUtils.context().getSharedPreferences("m4399_pop_prefs", Context.MODE_PRIVATE);

    /**
     * Returns true only on the first call for a key; every later call returns false, even across
     * restarts.
     */
    private boolean once(String key) {
        boolean first = !sp.getBoolean(key, false);
        sp.edit().putBoolean(key, true).apply();
        return first;
    }

    private boolean inSet(String set, String value, boolean add) {
        // Works on a copy, because the set returned by getStringSet must not be modified. A write
        // happens only when the value is new.
        Set<String> values = new HashSet<>(sp.getStringSet(set, new HashSet<String>()));
        boolean contained = values.contains(value);
        if (add && values.add(value))
            sp.edit().putStringSet(set, values).apply();
        // Returns membership as it was before any add, so in add mode the answer means the value
        // was already there.
        return contained;
    }

    public boolean isMessageHandled(String id) {
        return inSet("handled", id, false);
    }

    public void markMessageHandled(String id) {
        inSet("handled", id, true);
    }

    void setRedDot(boolean on) {
        sp.edit().putBoolean("red_dot", on).apply();
    }

    public boolean hasPendingRedDot() {
        return isRedDotOn();
    }

    public boolean isRedDotOn() {
        return sp.getBoolean("red_dot", false);
    }

    public void clearRedDot() {
        setRedDot(false);
    }

    /** 每个公告时间只显示一次：返回之前是否显示过，并记下这次 */
    public boolean isNoticeShown(String time) {
        return inSet("notices", time, true);
    }

    public boolean shouldPromptTouchLock() {
        return once("touch_lock_prompted");
    }

    public boolean shouldShowClosePrompt() {
        return once("close_prompted");
    }

    /** mark 为 true 时记下这次提示 */
    public boolean shouldShowClockPrompt(boolean mark) {
        // With mark false the flag is only read, so the prompt can be checked repeatedly without
        // using it up.
        return mark ? once("clock_prompted") : !sp.getBoolean("clock_prompted", false);
    }
}
