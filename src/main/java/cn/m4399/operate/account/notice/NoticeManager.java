package cn.m4399.operate.account.notice;

import android.app.Dialog;

/** 当前显示的账号通知 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    private Dialog notice;

    public static NoticeManager instance() {
        return INSTANCE;
    }

    public void show(Dialog dialog) {
        dismiss();
        notice = dialog;
        dialog.show();
    }

    public void dismiss() {
        if (notice != null && notice.isShowing())
            notice.dismiss();
        notice = null;
    }
}
