/*
 * Immutable pair of a login flag and the user involved; accountName returns the User object
 * itself.
 */
package cn.m4399.operate;

/** 登录、切换账号、注销时发给会话观察者的事件 */
public class UserEvent {
    private final boolean login;
    private final User user;

    public UserEvent(boolean login, User user) {
        this.login = login;
        this.user = user;
    }

    public boolean isLogin() {
        return login;
    }

    /** 事件对应的账号 */
    public User accountName() {
        return user;
    }
}
