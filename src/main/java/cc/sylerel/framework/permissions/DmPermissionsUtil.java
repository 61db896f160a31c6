/*
 * Builder-style helper that finds which runtime permissions are not yet granted. If any are
 * missing, it starts PermissionFragmentActivity to request them; otherwise it reports success
 * straight to the callback. The activity and the last permission array live in static fields
 * shared by every instance and helper, so with() replaces the activity and getPermissionList
 * replaces the array for all callers. Call with, permisson and callback before request. The other
 * static helpers sort denied permissions by their rationale flag, find annotated handler methods
 * by request code and format permission lists for logging.
 */
package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import cc.sylerel.framework.util.AKLogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限适配工具类
 *
 */
public class DmPermissionsUtil {
    /**
     * Denied subset computed by permisson(). It is null until permisson is called, and in that
     * case request takes the granted branch.
     */
    private List<String> pers;
    /**
     * The full array last given to getPermissionList, not only the denied ones; request forwards
     * this whole array.
     */
    private static String[] mPermissions;
    private static Activity mActivity;
    private PermissionCallback callback;

    /**
     * 当前 SDK 版本是否使用动态权限检查
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static Activity getActivity(Object object) {
        Activity retActivity = null;
        // Only the support-library Fragment is recognised; any other object returns null.
        if (object instanceof Fragment) {
            retActivity = ((Fragment) object).getActivity();
        } else if (object instanceof Activity) {
            retActivity = (Activity) object;
        }
        return retActivity;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Overwrites the static activity that every instance shares.
     */
    public DmPermissionsUtil(Activity activity) {

        mActivity = activity;
    }

    public static DmPermissionsUtil with(Activity activity) {
        return new DmPermissionsUtil(activity);
    }

    public DmPermissionsUtil permisson(String... permissons) {
        // getPermissionList also stores the full array in mPermissions, and request() relies on
        // that.
        pers = getPermissionList(mActivity, permissons);
        return this;
    }

    public DmPermissionsUtil callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        if (pers != null && pers.size() > 0) {
            if (mPermissions != null && mPermissions.length > 0) {
                // Forwards the full array, granted entries included, with fixed request code 91.
                // For example, if CAMERA is granted and READ_PHONE_STATE is denied, both are sent.
                PermissionFragmentActivity.request(mActivity, mPermissions,
                        91, callback);
            }
        } else {
            // Reached when nothing is denied or permisson was never called; callback must have
            // been set before this.
            callback.permissionGranted();
        }
    }

    /**
     * 找到没有授予的权限
     *
     */
    public static List<String> findDeniedPermissions(Context context, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        // Below API 23 the list stays empty, so request reports granted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String value : permission) {
                if (ActivityCompat.checkSelfPermission(context, value) != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(value);
                }
            }
        }
        return denyPermissions;
    }

    /**
     * 获取权限集合
     */
    public static List<String> getPermissionList(Context context, String... permissions) {
        List<String> pers;
        mPermissions = permissions;
        pers = findDeniedPermissions(context, permissions);
        AKLogUtil.d(" 权限管理 pers = " + pers);
        return pers;
    }

    /**
     * 获取权限的字符串
     */
    public static String[] getPermissions() {
        return mPermissions;
    }

    /**
     * 找到所有拒绝权限并且拒绝不在提示 的权限
     */
    public static List<String> findNeverAskAgainPermissions(Activity activity, String... permission) {
        List<String> neverAskAgainPermission = new ArrayList<>();
        for (String value : permission) {
            if ((ActivityCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, value)) {
                neverAskAgainPermission.add(value);
            }
        }
        return neverAskAgainPermission;
    }

    /**
     * 获取被拒绝 并且没有不在提醒过的权限
     */
    public static List<String> findDeniedPermissionWithoutNeverAskAgain(Activity activity, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            // Within the denied set, this is the complement of findNeverAskAgainPermissions: each
            // denied permission lands in exactly one of the two lists, chosen by the rationale
            // flag.
            if ((ActivityCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, value)) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * 是否有从来不在提醒的权限
     */
    public static boolean hasNeverAskAgainPermission(Activity activity, List<String> permission) {
        // Returns at the first match; below API 23 it is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String value : permission) {
                if ((ActivityCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return the method which has a param of given request code from given annotation within given class
     *
     * @param clazz       class
     * @param annotation  annotation
     * @param requestCode request code
     * @see OnDcPermissionDenied
     * @see OnDcPermissionGranted
     */
    public static <A extends Annotation> Method findMethodWithRequestCode(Class clazz, final Class<A> annotation,
                                                                          int requestCode) {
        // Only methods declared on clazz itself are searched, not inherited ones. The first match
        // wins, and getDeclaredMethods returns methods in no particular order.
        Method[] methods = clazz.getDeclaredMethods();

        for (Method m : methods) {
            if (m.getAnnotation(annotation) != null) {
                if (isEqualRequestCodeFromAnnotation(m, annotation, requestCode)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * compare request code in method with request code passed by {@link DcPermissionCheck#request()}
     *
     * @param m           method
     * @param clazz       annotation
     * @param requestCode request code
     * @see OnDcPermissionDenied
     * @see OnDcPermissionGranted
     * @see OnDcPermissionNeverAskAgain
     */
    public static boolean isEqualRequestCodeFromAnnotation(Method m, Class clazz, int requestCode) {
        // Only the three annotation types are recognised; any other class yields false, so
        // findMethodWithRequestCode finds nothing for it.
        if (clazz.equals(OnDcPermissionDenied.class)) {
            int code = m.getAnnotation(OnDcPermissionDenied.class).value();
            return requestCode == code;
        } else if (clazz.equals(OnDcPermissionGranted.class)) {
            int code = m.getAnnotation(OnDcPermissionGranted.class).value();
            return requestCode == code;
        } else if (clazz.equals(OnDcPermissionNeverAskAgain.class)) {
            int code = m.getAnnotation(OnDcPermissionNeverAskAgain.class).value();
            return requestCode == code;
        } else {
            return false;
        }
    }

    /**
     * @see #toString(String[])
     */
    public static String toString(List<String> permission) {
        if (permission == null || permission.isEmpty()) {
            return "";
        } else {
            int size = permission.size();
            return toString(permission.toArray(new String[size]));
        }
    }

    /**
     * toString
     */
    public static String toString(String[] permission) {
        String ret = "";
        if (permission != null && permission.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : permission) {
                // Strips the first platform prefix from each entry. For example,
                // ["android.permission.CAMERA", "android.permission.READ_PHONE_STATE"] gives
                // "CAMERA,READ_PHONE_STATE".
                sb.append(s.replaceFirst("android.permission.", ""));
                sb.append(",");
            }
            // A length above zero guarantees at least one trailing comma to remove.
            sb.deleteCharAt(sb.length() - 1);
            ret = sb.toString();
        }
        return ret;
    }
}
