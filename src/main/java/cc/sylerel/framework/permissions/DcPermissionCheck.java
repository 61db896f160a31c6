/*
 * Builds a permission request over ActivityCompat.requestPermissions: call with, then
 * addRequestCode and permissions, then request. The Activity has to pass the system's answer to
 * the static onRequestPermissionsResult, which reports to the single static callback from
 * setPermissionSystemCallback. That callback has to be set before any answer arrives, and it
 * serves every request.
 */
package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/** 向系统申请权限，并把结果分为全部授予、被拒绝、被拒绝且不再询问 */
public class DcPermissionCheck {
    private static PermissionSystemCallback systemCallback;

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private DcPermissionCheck(Activity activity) {
        this.activity = activity;
    }

    public static void setPermissionSystemCallback(PermissionSystemCallback cb) {
        systemCallback = cb;
    }

    public static DcPermissionCheck with(Activity activity) {
        return new DcPermissionCheck(activity);
    }

    public DcPermissionCheck addRequestCode(int code) {
        requestCode = code;
        return this;
    }

    public DcPermissionCheck permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * requestCode is ignored. Example: two permissions with results granted and denied leave one
     * denied entry, so the answer is either again or failed, depending on never-ask-again.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An index past the end of grantResults counts as denied, so a short result array
            // never passes a permission.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED)
                denied.add(permissions[i]);
        }
        // 请求被打断时系统回调空数组，按拒绝处理
        if (permissions.length > 0 && denied.isEmpty())
            systemCallback.onBasicPermissionSuccess();
        else if (DmPermissionsUtil.hasNeverAskAgainPermission(activity, denied))
            systemCallback.onBasicPermissionAgain();
        else
            systemCallback.onBasicPermissionFailed();
    }
}
