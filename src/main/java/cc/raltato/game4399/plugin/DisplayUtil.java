/*
 * Picks a size-specific splash image file name for the current screen. The two size helpers read
 * the display's real metrics through the WindowManager. getPicSize compares those pixel counts
 * against a few fixed resolutions and appends the matching suffix to the given base name. The
 * portrait or landscape table is chosen by the "orientation" value in PlatformConfig, not by the
 * device's current rotation.
 */
package cc.raltato.game4399.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;

public class DisplayUtil
{

    /**
     * Log tag for every message written here; it has the same value as the splash activities' tag,
     * so their logs read together.
     */
    public static final String TAG = "SplashActivity";


    /**
     * 获取全面屏宽度
     *
     * @param context 上下文
     * @return int值
     */
    public static int getScreenWidth(Context context) {
        int ret = 0;
        // Real metrics include the areas covered by the status and navigation bars, so the size is
        // the full physical display; if no WindowManager is returned, the method gives 0.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            final DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
            ret = outMetrics.widthPixels;
        }
        return ret;
    }

    /**
     * 获取全面屏高度
     *
     * @param context 上下文
     * @return int值
     */
    public static int getScreenHeight(Context context) {
        int ret = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            final DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
            ret = outMetrics.heightPixels;
        }
        return ret;
    }


    /**
     * 根据屏幕的方向获取不通的图片
     *
     * @param logoName logo名字
     * @param act      activity
     * @return 图片名称
     */
    public static String getPicSize(String logoName, Activity act) {


        int screenHeight = getScreenHeight(act);

        int screenWidth = getScreenWidth(act);
        String logoStr = logoName;
        AKLogUtil.d(TAG,"screenWidth = "+screenWidth);
        AKLogUtil.d(TAG,"screenHeight = "+screenHeight);
        // A missing key falls back to "0", so only an exact "1" selects the portrait table and
        // every other value uses the landscape table.
        String orientation = PlatformConfig.getInstance().getData("orientation", "0");
        if (orientation.equals("1"))//竖屏
        {
            // Widths must match exactly while heights only need to reach the minimum, so a 720 x
            // 1560 portrait screen yields logoName + "_720_1280.png", and a 1080 x 2340 screen
            // falls through to the default.
            if ((screenWidth == 720) && (screenHeight >= 1280)) {
                AKLogUtil.d(TAG, "screenWidth == 720 && screenHeight >= 1280");
                logoStr = logoName + "_720_1280.png";
            } else if ((screenWidth == 640) && (screenHeight >= 960)) {
                AKLogUtil.d(TAG, "screenWidth == 640 && screenHeight >= 960");
                logoStr = logoName + "_640_960.png";
            } else if ((screenWidth == 768) && (screenHeight >= 1024)) {
                AKLogUtil.d(TAG, "screenWidth == 720 && screenHeight >= 1440");
                logoStr = logoName + "_720_1440.png";
            } else {
                AKLogUtil.e(TAG, "使用默认");
                logoStr = logoName + "_480_800.png";
            }
        } else //横屏
        {
            // Here the height is the exact match: a 1600 x 720 screen gives "_1280_720.png", while
            // a 2400 x 1080 screen ends on "_800_480.png".
            if (screenHeight == 720 && screenWidth >= 1280) {
                AKLogUtil.d(TAG, " screenHeight== 720 && screenWidth >= 1280");
                logoStr = logoName + "_1280_720.png";
            } else if ((screenHeight == 768) && (screenWidth >= 1024)) {
                AKLogUtil.d(TAG, "screenWidth == 768 && screenHeight >= 1024");
                logoStr = logoName + "_720_1440.png";
            } else if ((screenHeight == 640) && (screenWidth >= 960)) {
                AKLogUtil.d(TAG, "screenHeight == 640 && screenWidth >= 960");
                logoStr = logoName + "_960_640.png";
            } else {
                AKLogUtil.e(TAG, "使用默认");
                logoStr = logoName + "_800_480.png";
            }
        }


        return logoStr;
    }


}
