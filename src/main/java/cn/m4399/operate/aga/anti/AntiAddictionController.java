/*
 * Tracks a signed-in player's play time and drives the anti-addiction prompts for that player. As
 * an observer of user events, it starts watching on login, either keeping the heartbeat token or
 * re-reading the uid and dropping the token, and tears everything down on any other event. While
 * watching, each setDialogVisible(false) call adds step to tickCount and to the per-uid
 * PlayTimeRecord, and posts tickTask once per heartbeat interval. HeartbeatSession answers through
 * the AntiAddictionHost callbacks, which show dialogs and bubbles or start a countdown.
 * startAntiAddiction must run first, because the other paths use the presenter and heartbeat it
 * creates.
 */
package cn.m4399.operate.aga.anti;

import android.text.TextUtils;

import cn.m4399.operate.AntiDialogEntity;
import cn.m4399.operate.BubbleEntity;
import cn.m4399.operate.DialogEntity;
import cn.m4399.operate.HeartbeatResponse;
import cn.m4399.operate.Logger;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.PreferenceStore;
import cn.m4399.operate.UserEvent;
import cn.m4399.operate.account.notice.NoticeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AntiAddictionController implements AntiAddictionHost, Observer {
    /**
     * A countdown step is TICK_MS * STEP_SECONDS, so the countdown reposts itself every 5000 ms.
     */
    private static final int TICK_MS = 1000;

    private static final int STEP_SECONDS = 5;

    private final TaskHandler handler = new TaskHandler();

    private HeartbeatSession heartbeat;
    private TickTimer timer;

    private AntiDialogPresenter dialogPresenter;

    /**
     * This value is sent as the heartbeat duration. It restarts at 1 when watching starts and is
     * set to -1 whenever watching is torn down or times out.
     */
    private int tickCount = 1;
    /**
     * This is the last value passed to setDialogVisible, and the countdown skips its decrement
     * while it is true.
     */
    private boolean dialogVisible;
    /**
     * When this is false, ticks still advance tickCount but no longer add to PlayTimeRecord or
     * post heartbeats.
     */
    private boolean watching = true;
    /**
     * This is set by destroy, timeout or the end of a countdown. Afterwards bubbles and non-forced
     * server dialogs are dropped.
     */
    private boolean stopped;
    private int step = STEP_SECONDS;

    private CountDown countDown;

    public AntiAddictionController(Observable observable) {
        observable.addObserver(this);
    }

    /**
     * Each run sends one heartbeat, and its reply arrives at HeartbeatSession.onFinished.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            heartbeat.sendHeartbeat();
        }
    };

    private void clearDialogs() {
        dialogPresenter.dismissAll();
    }

    /**
     * Same teardown as destroy, but it calls heartbeat.reset instead of clearSession, so the token
     * and uid survive a keep-token login.
     */
    private void destroyKeepToken() {
        Logger.log("anti keepTokenDestroy");
        clearDialogs();

        stopWatching();
        stopped = true;
        tickCount = -1;
        heartbeat.reset();
    }

    private void resetKeepToken() {
        destroyKeepToken();
        startKeepTokenWatch();
    }

    /**
     * Unlike startWatch, this does not check the uid, so a heartbeat is always posted.
     */
    private void startKeepTokenWatch() {
        Logger.log("start keepTokenWatch");
        handler.clear();
        tickCount = 1;
        stopped = false;
        watching = true;

        // Start immediately.
        handler.post(tickTask);
    }

    /**
     * Starts only when updateUid reports a new non-empty uid. Via restart, destroy has already set
     * the uid to -1, so any non-empty uid other than "-1" starts it.
     */
    private void startWatch() {
        if (heartbeat.updateUid()) {
            Logger.log("start watch");
            handler.clear();
            tickCount = 1;
            stopped = false;
            watching = true;

            // Start immediately.
            handler.post(tickTask);
        }
    }

    /**
     * Dismisses dialogs, stops watching and clears the heartbeat session.
     */
    public void destroy() {
        Logger.log("anti destroy");

        clearDialogs();

        stopWatching();
        stopped = true;
        tickCount = -1;
        heartbeat.clearSession();
    }

    /**
     * The date string is stored as its own key with value 1. The first start on a new day finds 0
     * for it and clears all records; a later start that day finds 1 and keeps them.
     */
    public void startAntiAddiction() {
        String now = new SimpleDateFormat("yyy_MM_dd", Locale.CHINA).format(new Date());
        if (PlayTimeRecord.get(now) == 0) {
            PlayTimeRecord.clear();
            PlayTimeRecord.set(now, 1);
        }

        this.dialogPresenter = new AntiDialogPresenter(this);
        this.heartbeat = new HeartbeatSession(this);
        this.timer = new TickTimer(this);
        timer.start();
    }

    public void restart() {
        destroy();
        startWatch();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof UserEvent)) {
            return;
        }

        if (((UserEvent) data).isLogin()) {
            if (OperateSession.instance().isKeepToken()) {
                resetKeepToken();
            } else {
                restart();
            }
        } else {
            destroy();
        }
    }

    @Override
    public void stopWatching() {
        watching = false;
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public void dismissNotice() {
        NoticeManager.instance().dismiss();
    }

    @Override
    public int getTickCount() {
        return tickCount;
    }

    @Override
    public void finishSession() {
        heartbeat.finishSession();
    }

    /**
     * Set the step added to the play time on each tick.
     *
     * @param step Step time, as {@value #STEP_SECONDS} by default.
     */
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public void setDialogVisible(boolean shown) {
        dialogVisible = shown;
        // Time advances only on a false call while no heartbeat dialog is pending. Example with
        // step 5 and interval 300: tickCount runs 1, 6, …, 296, 301, and 301 % 300 = 1 < 5, so one
        // heartbeat goes out per 300 counted units.
        if (!shown && (!heartbeat.dialogShown)) {
            tickCount += step;
            if (watching) {
                PlayTimeRecord.add(heartbeat.uidString(), step);
                // Send a heartbeat once per heartbeat interval.
                if (tickCount % heartbeat.heartbeatInterval < step) {
                    handler.post(tickTask);
                }
            }
        }
    }

    @Override
    public void onBubbleShow(BubbleEntity bubble) {
        Logger.logf("onBubbleShow->isTimeOut=%s,%s", bubble, stopped);
        // A bubble with empty text is ignored, and once stopped every bubble is ignored.
        if (TextUtils.isEmpty(bubble.text) || stopped) {
            return;
        }

        dialogPresenter.showBubble(bubble);
    }

    @Override
    public void onDialogShow(DialogEntity dialog) {
        // Once stopped, server dialogs are dropped and watching ends; a force-shown dialog still shows.
        if (stopped && !dialog.forceShow) {
            Logger.log("onDialogShow->dialog show but timeout is true");
            watching = false;
            return;
        }

        boolean shown = true;
        // On the first call for a uid, getBoolean gives false and the dialog shows. The flag is
        // then written true, so later firstInstall dialogs for that uid are skipped.
        if (dialog.firstInstall) {
            // 每个用户只能在首次安装时看到弹窗
            String key = OperateSession.instance().userInfo().uid + "_FIRST_INSTALL";
            shown = !PreferenceStore.getBoolean(key, false);
            PreferenceStore.putBoolean(key, true);
        }

        Logger.logf("onDialogShow->show=%s,dialog=%s", shown, dialog);
        if (shown) {
            dialogPresenter.showDialog(dialog);
        }
    }

    @Override
    public void onDialogShow(AntiDialogEntity dialog, Map<String, Object> actions) {
        // Unlike the DialogEntity overload, there is no forceShow bypass here, so once stopped
        // every popup is dropped.
        if (stopped) {
            Logger.log("onDialogShow->dialog show but timeout is true");
            watching = false;
            return;
        }

        boolean shown = true;
        if (dialog.firstInstall) {
            // 每个用户只能在首次安装时看到弹窗
            String key = OperateSession.instance().userInfo().uid + "_FIRST_INSTALL";
            shown = !PreferenceStore.getBoolean(key, false);
            PreferenceStore.putBoolean(key, true);
        }

        Logger.logf("onDialogShow->show=%s,dialog=%s", shown, dialog);
        if (shown) {
            dialogPresenter.showPopup(dialog, actions);
        }
    }

    @Override
    public void startCountdown(DialogEntity dialog, HeartbeatResponse.BubbleLevels bubbles, int seconds) {
        // Only one countdown runs at a time. The previous one is cancelled and its queued run
        // removed before the new one is queued, and the new one first fires after 5000 ms.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDown(dialog, bubbles, seconds);
        handler.postDelayed(countDown, TICK_MS * STEP_SECONDS);
    }

    @Override
    public void onTimeout() {
        stopWatching();
        stopped = true;
        tickCount = -1;

        heartbeat.clearSession();
    }

    /**
     * Counts the given seconds down by STEP_SECONDS every 5000 ms, regardless of setStep. It shows
     * bubbles at configured levels and shows the dialog when time runs out.
     */
    private class CountDown implements Runnable {

        private boolean alreadyFinished;
        private final HeartbeatResponse.BubbleLevels bubbleLevels;
        private final DialogEntity dialog;
        private int remain;

        private CountDown(DialogEntity dialog, HeartbeatResponse.BubbleLevels bubbleLevels, int seconds) {
            this.bubbleLevels = bubbleLevels;
            this.dialog = dialog;
            this.remain = seconds;
        }

        private void cancel() {
            alreadyFinished = true;
            remain = 0;
            handler.remove(this);
        }

        @Override
        public void run() {
            // Ends once finished or cancelled.
            if (alreadyFinished) {
                return;
            }
            // 有对话框遮住游戏时暂停倒计时，每一步之后继续
            handler.postDelayed(this, TICK_MS * STEP_SECONDS);
            // Rescheduling comes before this pause check, so a paused countdown keeps polling
            // instead of ending.
            if (dialogVisible) {
                return;
            }

            remain -= STEP_SECONDS;
            Logger.logf("count down remain =%s", remain);

            // Example with levels [60, 30] and 65 seconds: the first step leaves 60, which matches
            // level 60 because 55 < 60 <= 60. Remain 30 later matches level 30, and remain 0 shows
            // the dialog.
            int levels = findBubbleLevel(remain, bubbleLevels.levels);
            if (levels > 0) {
                // 气泡
                BubbleEntity bubble = bubbleLevels.bubbles.get(levels);
                if (bubble != null) {
                    dialogPresenter.showBubble(bubble);
                }
            } else if (levels == 0) {
                // 弹窗
                dialogPresenter.showDialog(dialog);
                // The run already queued above will return at the alreadyFinished check.
                alreadyFinished = true;

                // Setting stopped makes onBubbleShow and non-forced onDialogShow drop any later
                // server prompts.
                stopped = true;
                // 累加本次时长，上报给服务器
                handler.post(tickTask);
            }
        }

        /**
         * Returns 0 when time is up, the level key whose window (key - 5, key] holds remain, or -1
         * otherwise. Since remain falls by 5 per step, each level matches at most once.
         */
        private int findBubbleLevel(int remain, List<Integer> levels) {
            if (remain <= 0) {
                return 0;
            }

            for (Integer key : levels) {
                if (remain <= key && remain > key - STEP_SECONDS) {
                    return key;
                }
            }
            return -1;
        }
    }
}
