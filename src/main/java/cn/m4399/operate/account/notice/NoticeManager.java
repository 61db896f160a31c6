/*
 * Holds one process-wide instance whose dismiss has no effect.
 */
package cn.m4399.operate.account.notice;

/** 账号通知。本运营模块不显示账号通知，所以 dismiss 没有要关闭的 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager instance() {
        return INSTANCE;
    }

    public void dismiss() {
    }
}
