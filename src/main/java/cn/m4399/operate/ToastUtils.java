/*
 * Forwards show(stringId) to ToastHelper unchanged.
 */
package cn.m4399.operate;

/** ToastHelper 的另一个名字 */
public class ToastUtils {
    public static void show(int stringId) {
        ToastHelper.show(stringId);
    }
}
