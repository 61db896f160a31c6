/*
 * Holds the heartbeat state for one user, sends heartbeats and play-time uploads, and turns each
 * reply into host calls. A heartbeat sends the token, the uid and the host's tick count. The reply
 * may replace the token and the interval, and then its code selects a timeout, a plain
 * acknowledgement, prompts, a one-time countdown, prompts followed by stopping, or a token reset.
 * When a dialog shows, a bubble from the same reply is held until finishSession, and the host
 * counts no time while dialogShown is set. After most replies, the uid's PlayTimeRecord entry is
 * reset to 0.
 */
package cn.m4399.operate.aga.anti;

import android.text.TextUtils;

import cn.m4399.operate.BubbleEntity;
import cn.m4399.operate.Callback;
import cn.m4399.operate.DialogEntity;
import cn.m4399.operate.HeartbeatResponse;
import cn.m4399.operate.Logger;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.support.network.HttpClient;

public class HeartbeatSession implements Callback<HeartbeatResponse> {
    private static final String HEARTBEAT_URL = "https://apps.operate.example/online/heartbeat";
    private final AntiAddictionHost owner;
    /**
     * Set while a heartbeat dialog is up. It is cleared by finishSession, reset or clearSession.
     */
    boolean dialogShown;

    /**
     * The heartbeat period in controller tick units. Any positive interval in a reply replaces it.
     */
    int heartbeatInterval = 300;
    private String token = "";
    /**
     * A value of -1 means no user. uidString then gives "-1", which also serves as the
     * PlayTimeRecord key.
     */
    private long uid = -1;
    private BubbleEntity pendingBubble;
    /**
     * Makes the level countdown from a 202 reply start only once until reset or clearSession.
     */
    private boolean hasHandledDialog;

    HeartbeatSession(AntiAddictionHost owner) {
        this.owner = owner;
    }

    /**
     * Runs when a session dialog is closed. It shows the deferred bubble, if there is one, and
     * dismisses the notice.
     */
    void finishSession() {
        dialogShown = false;
        if (pendingBubble != null) {
            owner.onBubbleShow(pendingBubble);
        }
        pendingBubble = null;
        owner.dismissNotice();
    }

    void sendHeartbeat() {
        OperateCenterConfig config = OperateCenter.getInstance().getConfig();
        if (config != null) {
            HttpClient.instance().url(HEARTBEAT_URL)
                    .param("token", token)
                    .param("gid", config.getGameKey())
                    .param("uid", uidString())
                    .param("duration", "" + owner.getTickCount())
                    .param("version", "2")
                    .param("sdk_version", OperateSession.sdkVersion())
                    .param("ptid", "2")
                    .param("rich_text_tip", "1")
                    .send(HeartbeatResponse.class,
                            this);
        }
    }

    /**
     * Keeps the token and uid, unlike clearSession.
     */
    void reset() {
        dialogShown = false;
        pendingBubble = null;
        hasHandledDialog = false;
    }

    void clearSession() {
        token = "";
        uid = -1;
        dialogShown = false;
        pendingBubble = null;
        hasHandledDialog = false;
    }

    String uidString() {
        return String.valueOf(uid);
    }

    /**
     * Returns true only when a non-empty uid differs from the stored one. The token is then
     * emptied, so the next reply's token counts as the first and triggers the play-time upload.
     * The uid must parse as a decimal long.
     */
    boolean updateUid() {
        boolean updated = false;

        String newUID = OperateSession.instance().userInfo().uid;
        Logger.logf("olduid=%s,newUID=%s", uid, newUID);
        if (!TextUtils.isEmpty(newUID)) {
            long newId = Long.parseLong(newUID);
            if (uid != newId) {
                uid = newId;
                token = "";
                updated = true;
            }
        }

        return updated;
    }

    /**
     * Shows the dialogs or bubble carried by the heartbeat response.
     *
     * @param response Heartbeat response object.
     */
    private void handleResponse(HeartbeatResponse response) {
        // token was already replaced at the top of onFinished, so this branch runs only when the
        // response carried no token and none was held. The bubble is deferred to finishSession and
        // the notice is left open.
        if ((response.dialog != null || response.antiDialog != null)
                && response.bubble != null
                && token.isEmpty()) {

            dialogShown = true;
            pendingBubble = response.bubble;

            if (response.dialog != null) {
                owner.onDialogShow(response.dialog);
            } else {
                owner.onDialogShow(response.antiDialog, response.extras);
            }

            return;
        }

        // Both dialog kinds can show from one reply. The second replaces the first through the
        // presenter's prepareDialog.
        if (response.dialog != null) {
            dialogShown = true;
            owner.onDialogShow(response.dialog);
        }

        if (response.antiDialog != null) {
            dialogShown = true;
            owner.onDialogShow(response.antiDialog, response.extras);
        }

        // 弹窗没显示的情况下显示气泡
        if (!dialogShown) {
            if (response.bubble != null) {
                owner.onBubbleShow(response.bubble);
            }
            owner.dismissNotice();
        } else {
            pendingBubble = response.bubble;
        }
    }

    /**
     * 发送一段时间的心跳
     *
     * @param sessionTime 总时间
     */
    private void sendDuration(int sessionTime) {
        OperateCenterConfig config = OperateCenter.getInstance().getConfig();
        if (config != null) {
            HttpClient.instance().url(HEARTBEAT_URL)
                    .param("token", token)
                    .param("gid", config.getGameKey())
                    .param("uid", uidString())
                    .param("duration", "" + sessionTime)
                    .param("version", "2")
                    .param("sdk_version", OperateSession.sdkVersion())
                    .param("ptid", "2")
                    .send(HeartbeatResponse.class, new Callback<HeartbeatResponse>() {
                        @Override
                        public void onFinished(ResponseWrapper<HeartbeatResponse> wrapper) {
                            PlayTimeRecord.set(uidString(), 0);
                        }
                    });
        }
    }

    @Override
    public void onFinished(ResponseWrapper<HeartbeatResponse> wrapper) {
        HeartbeatResponse response = wrapper.data();
        // Example: with no token held and 40 units stored for this uid, a reply with token T at
        // tick count 6 stores T and uploads 46.
        if (response != null && !TextUtils.isEmpty(response.token)) {
            // 如果本地没有token，说明是第一次获取token，需要把本地累计统计的时长上传
            int localPlayTime = PlayTimeRecord.get(uidString());
            String oldToken = token;
            // The upload below is sent with the new token.
            token = response.token;
            if (TextUtils.isEmpty(oldToken) && localPlayTime > 0) {
                sendDuration(localPlayTime + owner.getTickCount());
            }
        }
        if (response != null && response.interval > 0
                && response.interval != heartbeatInterval) {

            // Logs the old interval before it is replaced.
            Logger.logf("interval update =%s", heartbeatInterval);
            heartbeatInterval = response.interval;
        }

        switch (wrapper.code()) {
            case 100:
                owner.onTimeout();
                owner.dismissNotice();
                break;
            case 200:
                owner.dismissNotice();
                break;
            case 201:
                // With no body, the notice is dismissed and the method returns before the final
                // reset.
                if (response == null) {
                    owner.dismissNotice();
                    return;
                }

                handleResponse(response);
                break;
            case 202:
                if (response == null) {
                    owner.dismissNotice();
                    break;
                }
                // The host is marked stopped first, and the dialog still shows because forceShow
                // bypasses the stopped check.
                if (response.dialog != null && response.dialog.forceShow) {
                    // 强制显示对话框
                    owner.onTimeout();
                    owner.onDialogShow(response.dialog);
                    dialogShown = true;
                    break;
                }
                if (!hasHandledDialog) {
                    // 未处理过dialog
                    DialogEntity dialog = response.levelDialog;
                    HeartbeatResponse.BubbleLevels bubbleLevels = response.bubbleLevels;
                    if (dialog != null && bubbleLevels != null) {
                        owner.startCountdown(dialog, bubbleLevels, response.levelTimeout);
                    }
                    handleResponse(response);
                    hasHandledDialog = true;
                }
                break;
            case 203:
                if (response == null) {
                    return;
                }
                handleResponse(response);
                owner.stopWatching();
                break;
            case 402:
                // Dropping the token makes the next reply with a token count as the first one, so
                // locally stored time is uploaded again.
                token = "";
                break;
            default:
                break;
        }

        // Reset playtime record no matter success or fail.
        PlayTimeRecord.set(uidString(), 0);
    }
}
