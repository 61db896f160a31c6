/*
 * Exposes the device's platform API level as a static field that is not final.
 */
package cn.m4399.operate;

import android.os.Build;

public class DeviceInfo {
    public static int sdkInt = Build.VERSION.SDK_INT;
}
