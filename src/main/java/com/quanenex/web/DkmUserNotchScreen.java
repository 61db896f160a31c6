/*
 * Switches an activity window to full screen and lets its content extend into the display notch,
 * choosing a route by Android version and device brand. setUseNotchScreen is the entry point:
 * below Android O it applies plain immersive system UI flags, from O up to before P it picks a
 * brand-specific path (Huawei, MIUI, vivo, OPPO, Samsung, otherwise generic), and from P on it
 * uses the platform cutout mode. Each brand path first runs its matching isXxxNotchScreen probe,
 * most of which use reflection or system properties and return false when the vendor API is
 * absent. The vivo probe caches its reflected class and method in instance fields, so calls are
 * meant to go through the shared getInstance object.
 */
package com.quanenex.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import cc.sylerel.framework.util.SystemProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class DkmUserNotchScreen {
    /**
     * Cached vivo feature class, filled by the first isVIVONotchScreen call that can load it.
     */
    private Class mClass;
    /**
     * Cached isFeatureSupport method on mClass, reused by later vivo probes.
     */
    private Method mMethod;

    private static DkmUserNotchScreen instance;

    /**
     * Lazily creates the single shared instance on first call, so the vivo reflection cache lives
     * in that object.
     */
    public static DkmUserNotchScreen getInstance() {

        if (instance == null) {
            if (instance == null)
                instance = new DkmUserNotchScreen();
        }
        return instance;
    }


    /**
     * Sets FLAG_FULLSCREEN on the window attributes, then builds system UI flags by API level:
     * JELLY_BEAN and later get the four hide/layout flags, and KITKAT and later also get immersive
     * sticky. On a JELLY_BEAN_MR2 device, for example, only the first four flags are set.
     */
    public static void setPhoneFullScreenWithSystemUi(final Window window, boolean statusWith) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(layoutParams);
        int uiflag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // hide
            // status bar
            uiflag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // hide
            // navigation
            uiflag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // Applying the flags to the decor view is what hides the status and navigation bars; the
        // window flag alone does not hide the navigation bar.
        window.getDecorView().setSystemUiVisibility(uiflag);
        // With statusWith true, a listener reapplies full screen whenever the bars become visible
        // again.
        if (statusWith) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int i) {
                            // A visibility value of 0 means no hide flags remain set, i.e. the
                            // bars came back; the nested call passes false so it does not register
                            // a further listener, and the one set here stays in place.
                            if (i == 0) {
                                setPhoneFullScreenWithSystemUi(window,
                                        false);
                            }
                        }
                    });
        }
    }


    /**
     * Full screen that also extends into the display cutout area.
     */
    public void fullPhoneScreenUseStatus(Activity activity) {
        // Applies the generic immersive flags first, then opts the window into short-edge cutout
        // layout so content can fill the notch on the long sides.
        setPhoneFullScreenWithSystemUi(activity.getWindow(), false);
        isPhoneNotchScreen(activity.getWindow());
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // This field and constant exist only from Android P, which is the only version
        // setUseNotchScreen sends here.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Lets the window use the notch area on Huawei devices via LayoutParamsEx.
     */
    @TargetApi(19)
    public void setHUAWEIFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }

        // Returns early on devices without a Huawei notch, including non-Huawei devices where the
        // probe fails and returns false.
        if (!isHUAWEINotchScreen(window)) {
            return;
        }


        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // LayoutParamsEx is loaded by name because it exists only on Huawei firmware; any
            // reflection failure is logged and the method returns without throwing.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(lp);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            // Calls addHwFlags on the wrapper built around the window's current LayoutParams,
            // passing FLAG_NOTCH_SUPPORT.
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e("quanenex", "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e("quanenex", "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e("quanenex", "hw add notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e("quanenex", "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e("quanenex", "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e("quanenex", "other Exception");
        }
    }


    /**
     * Asks Huawei's HwNotchSizeUtil.hasNotchInScreen through the window's class loader.
     */
    public boolean isHUAWEINotchScreen(Window window) {
        boolean ret = false;
        try {
            ClassLoader classLoader = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the class object passed as receiver is ignored; the Boolean
            // result is unboxed into ret.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d("quanenex", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("quanenex", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d("quanenex", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally means any failure, including a missing class or method,
            // yields false.
            return ret;
        }
    }

    //小米
    public boolean isMIUINotchScreen(Window window) {
        // True only when the system property ro.miui.notch reads exactly "1"; an absent property
        // does not match.
        return "1".equals(SystemProperties.getInstance().get("ro.miui.notch"));
    }

    //三星槽
    public boolean isSamsungNotchScreen(Window window) {
        if (window == null ) {
            return false;
        }
        boolean ret = false;
        try {
            Resources resources = window.getContext().getResources();
            // Looks up the framework string resource that describes the built-in display cutout;
            // getIdentifier returns 0 when the resource does not exist.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = resourceId > 0 ? resources.getString(resourceId) : null;

            // A present, non-empty cutout spec counts as a notch; a missing resource or empty
            // string returns false, and so does any exception.
            if (spec != null && !TextUtils.isEmpty(spec)) {
                ret = true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return ret;
        }
        return ret;
    }

    //oppo
    public boolean isOPPONotchScreen(Window window) {
        if (window == null) {
            return false;
        }
        // OPPO advertises notch screens as a PackageManager system feature, so no reflection is
        // needed.
        return window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    //VIVO
    public boolean isVIVONotchScreen(Window window) {
        if (window == null) {
            return false;
        }
        boolean result = false;
        // First call: loads FtFeature and its isFeatureSupport(int) method, caches both and
        // queries them with the feature code shown; any reflection failure leaves result false.
        if (mClass == null) {
            try {
                ClassLoader classLoader = window.getContext().getClassLoader();
                mClass = classLoader.loadClass("android.util.FtFeature");
                mMethod = mClass.getMethod("isFeatureSupport", int.class);
                result = (boolean) mMethod.invoke(mClass, 0x00000020);
            } catch (ClassNotFoundException e) {

            } catch (NoSuchMethodException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
        } else if (null == mMethod) {
            // The class was cached but the method lookup had not succeeded, so the lookup is
            // retried and, if it works, the feature query is run.
            try {
                mMethod = mClass.getMethod("isFeatureSupport", int.class);
                try {
                    result = (boolean) mMethod.invoke(mClass, 0x00000020);
                } catch (IllegalAccessException e) {

                } catch (InvocationTargetException e) {

                }
            } catch (NoSuchMethodException e) {

            }
        }
        return result;
    }



    /**
     * Same immersive flag logic as setPhoneFullScreenWithSystemUi, but only on devices the vivo
     * probe reports as notched, and without setting FLAG_FULLSCREEN on the window attributes.
     */
    public void setVIVOFullScreenWithSystemUi(final Window window, boolean statusWith) {
        if(!isVIVONotchScreen(window)) {
            return;
        }

        int uiflag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // hide
            // status bar
            uiflag |=  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // hide
            // navigation
            uiflag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(uiflag);
        if (statusWith) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int i) {
                            // The nested call passes false, so the bars-shown handler does not
                            // register another listener.
                            if (i == 0) {
                                setVIVOFullScreenWithSystemUi(window,
                                        false);
                            }
                        }
                    });
        }
    }


    /**
     * OPPO 采用系统接口进行全面屏设置。
     */
    public void setOPPOFullScreenWithSystemUi(final Window window, boolean statusWith) {
        // Nothing is changed on devices without the OPPO notch feature.
        if (!isOPPONotchScreen(window)) {
            return;
        }
        int uiflag= 0;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            uiflag|=View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            uiflag|=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(uiflag);
        if(statusWith) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int i) {
                            if (i == 0) {
                                setOPPOFullScreenWithSystemUi(window, false);
                            }
                        }
                    }
            );
        }
    }


    /**
     * Xiaomi: sets the MIUI extra window flags through reflection.
     */
    public void setMIUIfullScreenUseStatus(Activity activity) {

        // Returns at once below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (isMIUINotchScreen(activity.getWindow())) {
            try {
                Window window = activity.getWindow();
                // Window.addExtraFlags is looked up by reflection and made accessible before it is
                // invoked.
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                if (!method.isAccessible())
                    method.setAccessible(true);
                // Failures are printed and swallowed, leaving the window unchanged.
                method.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Samsung: sets layoutInDisplayCutoutMode through reflection.
     */
    public void setSamsungfullScreenUseStatus(Activity activity) {

        // 先判断是不是三星
        if (isSamsungNotchScreen(activity.getWindow())) {

            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            try {
                // layoutInDisplayCutoutMode is reached through reflection, and any exception is
                // printed and the window is left as it was.
                Field fullScreenParams = layoutParams.getClass().getField("layoutInDisplayCutoutMode");

                // the window may always extend into the cutout area
                int cutoutAlways = 1;
                fullScreenParams.setAccessible(true);
                fullScreenParams.setInt(layoutParams, cutoutAlways);
                // The changed LayoutParams only take effect once they are set back on the window.
                window.setAttributes(layoutParams);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Reports a notch when the decor view's root insets carry a DisplayCutout with a non-null
     * bounding-rect list, even an empty one.
     */
    public boolean isPhoneNotchScreen(Window window) {
        boolean result = false;
        View decorView = window.getDecorView();
        // Root insets are null until the view is attached, so before that the result is false.
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if (windowInsets != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects == null) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * Bit passed to Huawei's addHwFlags.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;




    /**
     * Branch order matters: the first brand check that matches picks the path, and unmatched
     * devices between O and P fall back to the generic immersive flags.
     */
    public void setUseNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.O){
            setPhoneFullScreenWithSystemUi(activity.getWindow(),false);
        }else{

            DeviceBrandTools proxy=DeviceBrandTools.getInstance();
           // Android O up to before P uses vendor APIs, since the platform cutout mode exists only
           // from P.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                if(proxy.isHuaWei()){
                    setHUAWEIFullScreenWindowLayoutInDisplayCutout(activity.getWindow());
                }else if(proxy.isMiui()){
                    setMIUIfullScreenUseStatus(activity);
                }else if(proxy.isVivo()) {
                    setVIVOFullScreenWithSystemUi(activity.getWindow(), false);
                } else if (proxy.isOppo()){
                    setOPPOFullScreenWithSystemUi(activity.getWindow(),false);
                }else if(proxy.isSamsung()){
                   setSamsungfullScreenUseStatus(activity);
               }
               else{
                    setPhoneFullScreenWithSystemUi(activity.getWindow(),false);
                }
            }else{
               // On P and later, fullPhoneScreenUseStatus is called on both branches.
               if(proxy.isHuaWei()){
                   fullPhoneScreenUseStatus(activity);
               }else{
                   fullPhoneScreenUseStatus(activity);
               }
            }
        }
    }


}
