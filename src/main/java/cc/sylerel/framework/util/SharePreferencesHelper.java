/*
 * A stateless singleton over named SharedPreferences files; AkSDK reads its is_show_agree flag in
 * dkmInitData.
 */
package cc.sylerel.framework.util;

import android.content.Context;

/** 读写 SharedPreferences 中的字符串 */
public class SharePreferencesHelper {
    private static final SharePreferencesHelper instance = new SharePreferencesHelper();

    public static SharePreferencesHelper getInstance() {
        return instance;
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // apply writes to disk in the background, while the next get sees the in-memory value at
        // once.
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String def) {
        return context.getSharedPreferences(file, mode).getString(key, def);
    }
}
