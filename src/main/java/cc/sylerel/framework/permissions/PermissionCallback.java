/*
 * AkSDK.agreementinit continues on granted or never-ask-again and shows a prompt on denied.
 */
package cc.sylerel.framework.permissions;

/** 权限申请的结果 */
public interface PermissionCallback {
    void permissionGranted();

    void permissionDenied();

    void permissionNeverAskAgain();
}
