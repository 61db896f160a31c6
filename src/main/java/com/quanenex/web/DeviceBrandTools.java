/*
 * Singleton answering device brand checks. Most compare a brand name, ignoring case, with
 * Build.MANUFACTURER or Build.BRAND, while isMiui reads a system property instead.
 */
package com.quanenex.web;

import android.os.Build;
import android.text.TextUtils;

import cc.sylerel.framework.util.SystemProperties;

/** 按厂商和系统属性判断手机品牌 */
public class DeviceBrandTools {
    private static final DeviceBrandTools instance = new DeviceBrandTools();

    public static DeviceBrandTools getInstance() {
        return instance;
    }

    private boolean is(String brand) {
        return brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND);
    }

    public boolean isHuaWei() {
        // Honor devices also count as Huawei.
        return is("huawei") || is("honor");
    }

    public boolean isMiui() {
        // Any non-empty MIUI version name counts, whatever the brand; null and empty do not.
        return !TextUtils.isEmpty(SystemProperties.getInstance().get("ro.miui.ui.version.name"));
    }

    public boolean isVivo() {
        return is("vivo");
    }

    public boolean isOppo() {
        return is("oppo");
    }

    public boolean isSamsung() {
        return is("samsung");
    }
}
