/*
 * Self-rescheduling runnable that checks AbsDialog.anyShowing every five seconds on the main
 * thread and reports the result to the host.
 */
package cn.m4399.operate.aga.anti;

import cn.m4399.operate.support.app.AbsDialog;

/** 每 STEP_SECONDS 秒告诉控制方：此刻是否有对话框遮住游戏 */
public class TickTimer implements Runnable {
    static final int STEP_SECONDS = 5;

    private final AntiAddictionHost host;
    private final TaskHandler handler = new TaskHandler();

    public TickTimer(AntiAddictionHost host) {
        this.host = host;
    }

    public void start() {
        // Removing first means repeated start calls restart one loop rather than stacking several.
        handler.remove(this);
        handler.postDelayed(this, STEP_SECONDS * 1000);
    }

    @Override
    public void run() {
        host.setDialogVisible(AbsDialog.anyShowing());
        // Each run reposts itself, which keeps the five-second cycle going.
        handler.postDelayed(this, STEP_SECONDS * 1000);
    }
}
