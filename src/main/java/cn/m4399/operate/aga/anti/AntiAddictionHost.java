/*
 * Callback surface through which anti-addiction heartbeat, countdown and dialog code report to
 * whoever controls the session. It covers bubble and dialog display, dialog visibility, the tick
 * count, the start of a countdown, timeout and ending the session.
 */
package cn.m4399.operate.aga.anti;

import cn.m4399.operate.AntiDialogEntity;
import cn.m4399.operate.BubbleEntity;
import cn.m4399.operate.DialogEntity;
import cn.m4399.operate.HeartbeatResponse;

import java.util.Map;

/** 防沉迷的控制方：心跳、计时和对话框向它报告 */
public interface AntiAddictionHost {
    void stopWatching();

    void dismissNotice();

    int getTickCount();

    void finishSession();

    void setDialogVisible(boolean shown);

    void onBubbleShow(BubbleEntity bubble);

    void onDialogShow(DialogEntity dialog);

    void onDialogShow(AntiDialogEntity dialog, Map<String, Object> actions);

    void startCountdown(DialogEntity dialog, HeartbeatResponse.BubbleLevels bubbles, int seconds);

    void onTimeout();
}
