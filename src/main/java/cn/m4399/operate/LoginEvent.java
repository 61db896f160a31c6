/*
 * Immutable login state change that carries the signed-in user id.
 */
package cn.m4399.operate;

/** 登录状态变化，注销时 uid 为空 */
public class LoginEvent {
    public final String uid;

    public LoginEvent(String uid) {
        this.uid = uid;
    }
}
