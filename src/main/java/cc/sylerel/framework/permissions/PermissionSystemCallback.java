/*
 * Three outcomes of a permission request, reported to the activity registered with
 * DcPermissionCheck.
 */
package cc.sylerel.framework.permissions;

public interface PermissionSystemCallback {

    // 授权成功的操作
    void onBasicPermissionSuccess();
    // 授权失败的操作
    void onBasicPermissionFailed();
    // 拒绝授权并且勾选了不再提醒的操作
    void onBasicPermissionAgain();
}
