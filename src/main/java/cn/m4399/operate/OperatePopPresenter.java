/*
 * Drives the floating pop window across logins and decides which messages and red dots it shows.
 * Login events from the observable passed to the constructor create or release the window. While a
 * window exists the presenter also observes the unread observable, whose Integer updates set the
 * unread count. After creation the checks run as a chain: unread status and coupon, then the user
 * center prompt, which first starts the notice check. Callbacks test popWindow for null so a
 * released window is skipped, and couponChecked and promptShown keep coupon and prompt messages to
 * at most once per login.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import cn.m4399.operate.coupon.CouponListDialog;
import cn.m4399.operate.extension.index.UserCenterDialog;
import cn.m4399.operate.extension.index.UserCenterHtmlDialog;
import cn.m4399.operate.support.network.HttpResult;

import java.util.Observable;
import java.util.Observer;

public class OperatePopPresenter implements PopWindowConfig.Listener, Observer {
    /**
     * Set once a coupon message was handled for this login, even when no window existed to show
     * it.
     */
    private boolean couponChecked = false;
    private boolean promptShown = false;
    /**
     * Set by lockAndOpenUserCenter and cleared when the logo reports click false; while set,
     * showClockPrompt does nothing.
     */
    private boolean touchLocked = false;
    private PopWindow popWindow;

    public OperatePopPresenter(Observable observable) {
        observable.addObserver(this);
    }

    /**
     * Starts the notice check first, then offers the complaint prompt for the latest information
     * id unless this login already showed it or prefs mark the id handled; otherwise only a
     * pending red dot is restored.
     */
    private void checkUserCenterPrompt() {
        new InformationApi().fetchLatest(new ResultCallback<JsonData>() {
            @Override
            public void onResult(Result<JsonData> response) {
                OperatePopPresenter.this.checkNotice();
                if (popWindow == null || !response.isSuccess()) return;
                final String id = response.getData().getJson().optString("id");
                if (!promptShown && !new PopWindowPrefs().isMessageHandled(id)) {
                    popWindow.showMessage(new PopWindowConfig.MessageBuilder()
                                    .content(ResourceHelper.string(ResourceHelper.stringId("m4399_ope_pop_msg_prompt")))
                                    .clickable(true)
                                    .sticky(true)
                                    .build(),
                            new PopWindowConfig.OnMessageClick() {
                                @Override
                                public void onClick() {
                                    PopWindowStats.report(3);
                                    showComplaintPage(id);
                                }
                            });
                    popWindow.setRedDot(true);
                    promptShown = true;
                } else if (new PopWindowPrefs().hasPendingRedDot()) {
                    popWindow.setRedDot(true);
                }
            }
        });
    }

    private OperateRuntime getManager() {
        return OperateRuntime.get();
    }

    private void openUserCenter() {
        PopWindowStats.report(5);
        popWindow.setRedDot(false);
        new UserCenterDialog(OperateRuntime.get().getActivity(), OperateRuntime.get().getInitConfig().userCenterOptions).show();
    }

    public Pair<Integer, Integer> getPosition() {
        return popWindow != null ? popWindow.getPosition() : new Pair<>(0, 0);
    }

    /**
     * popWindow is not null-checked in onResume or onPause, so call them only while a window
     * exists.
     */
    public void onResume() {
        popWindow.resume();
    }

    /**
     * The lock stays until the logo reports click false and blocks clock prompts meanwhile;
     * popWindow must exist, since openUserCenter clears its red dot.
     */
    public void lockAndOpenUserCenter() {
        touchLocked = true;
        openUserCenter();
    }

    public void onPause() {
        popWindow.pause();
    }

    @Override
    public void update(Observable observable, Object data) {
        // A non-empty uid means a login: the window is rebuilt and both once-per-login flags
        // reset; any other LoginEvent tears the window down.
        if (data instanceof LoginEvent) {
            if (CharSequenceHelper.allNotEmpty(((LoginEvent) data).uid)) {
                create();
                couponChecked = false;
                promptShown = false;
            } else {
                release();
            }
        } else if (data instanceof Integer && popWindow != null) {
            popWindow.setUnreadCount((Integer) data);
        }
    }

    /**
     * Unregistering from unread updates and nulling the field make later callbacks and Integer
     * updates skip the window; a second call does nothing.
     */
    private void release() {
        if (popWindow != null) {
            getManager().getUnreadObservable().deleteObserver(this);
            popWindow.dismiss();
            popWindow.setListener(null);
            popWindow = null;
        }
    }

    private void checkCoupon() {
        OperateRuntime.get().getDelayCoupon().check(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(Result<HttpResult> res) {
                // Only a JSON code of 200 counts; the flag is set before the window check, so a
                // coupon found while no window exists is not shown for this login.
                if (res.getData() != null && res.getData().getJson() != null && res.getData().getJson().optInt("code", 0) == 200 && !couponChecked) {
                    couponChecked = true;
                    int delaySeconds = getManager().getDelayCoupon().getDelaySeconds();
                    if (popWindow == null) return;
                    // Delay is shown in whole minutes, at least one: 150 s gives 2, 30 s gives 0
                    // and is raised to 1; a delay of 0 selects the receive text instead.
                    int minutes = delaySeconds / 60;
                    if (minutes == 0) minutes = 1;
                    String content = delaySeconds == 0
                            ? ResourceHelper.string(ResourceHelper.stringId("m4399_ope_delay_coupon_receive"))
                            : ResourceHelper.format(ResourceHelper.stringId("m4399_ope_pop_delay_prompt"), minutes);
                    popWindow.showMessage(new PopWindowConfig.MessageBuilder()
                                    .content(content)
                                    .clickable(true)
                                    .build(),
                            new PopWindowConfig.OnMessageClick() {
                                @Override
                                public void onClick() {
                                    new CouponListDialog(getManager().getActivity(),
                                            OperateRuntime.get().getServerConfig().couponList).show();
                                }
                            });
                }
                // Runs whatever the coupon result was, continuing the check chain.
                checkUserCenterPrompt();
            }
        });
    }

    private void checkServerStatus() {
        new UnreadRequest().check(new ResultCallback<Void>() {
            @Override
            public void onResult(Result<Void> response) {
                if (popWindow == null || !response.isSuccess()) return;
                popWindow.setRedDot(true);
            }
        });
        checkCoupon();
    }

    private void checkNotice() {
        new NoticeRequest().fetch(new ResultCallback<JsonData>() {
            @Override
            public void onResult(Result<JsonData> res) {
                if (!res.isSuccess()) return;
                final JsonData notice = res.getData();
                boolean shown = new PopWindowPrefs().isNoticeShown(notice.getJson().optString("time"));
                if (popWindow == null || shown) return;
                popWindow.showMessage(new PopWindowConfig.MessageBuilder()
                                .title(notice.getJson().optString("title"))
                                .content(notice.getJson().optString("content"))
                                .clickable(true)
                                .sticky(true)
                                .build(),
                        new PopWindowConfig.OnMessageClick() {
                            @Override
                            public void onClick() {
                                PopWindowStats.report(4);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(notice.getJson().optString("url")));
                                // The activity may be gone by the time the message is clicked;
                                // then the link is not opened.
                                Activity activity = getManager().getActivity();
                                if (activity != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Does nothing when the init config disables the pop window; an older window is dismissed
     * first, and registering again with the unread observable adds no duplicate, since
     * java.util.Observable ignores an observer already present.
     */
    private void create() {
        if (!getManager().getInitConfig().popWindowEnabled) return;

        if (popWindow != null) {
            popWindow.dismiss();
        }
        try {
            getManager().getUnreadObservable().addObserver(this);
            PopWindowConfig.Builder builder =
                    PopWindowConfig.builder(getManager()
                            .getActivity())
                            .logos(getManager().getServerConfig().popLogo,
                                    getManager().getServerConfig().popLogoPressed)
                            .position(
                                    OperateCenter.getInstance().getConfig().getPopWinPosition()
                                            .ordinal())
                            .logoStyle(OperateCenter.getInstance().getConfig().getPopLogoStyle());

            popWindow = new PopWindow(builder);
            popWindow.show();
            popWindow.setListener(this);

            showStartupPrompts();

            checkServerStatus();
        } catch (Exception e) {
            new ErrorReport().tag("operate.popwindow.create").exception(e).submit();
            e.printStackTrace();
        }
    }

    @Override
    public void onLogoClick(boolean click) {
        if (click) {
            if (new PopWindowPrefs().shouldPromptTouchLock()) {
                ToastHelper.show(ResourceHelper.stringId("m4399_ope_pop_lock_touch_prompt"));
            }
        } else {
            touchLocked = false;
            new PopWindowPrefs().clearRedDot();
            openUserCenter();
        }
    }

    /**
     * Restores a red dot stored in prefs and shows the close tip when prefs request it.
     */
    private void showStartupPrompts() {
        if (new PopWindowPrefs().isRedDotOn()) {
            popWindow.setRedDot(true);
        }

        if (new PopWindowPrefs().shouldShowClosePrompt()) {
            popWindow.showTip(new PopWindowConfig.MessageBuilder()
                    .title(ResourceHelper.string(ResourceHelper.stringId("m4399_ope_pop_close_prompt")))
                    .content(ResourceHelper.string(ResourceHelper.stringId("m4399_ope_pop_close_prompt_content")))
                    .build());
        }
    }

    /**
     * On success opens the complaint list page and marks id handled so checkUserCenterPrompt will
     * not offer it again; on failure only a network toast appears.
     */
    private void showComplaintPage(final String id) {
        new InformationApi().fetchPage("complaintList", new ResultCallback<JsonData>() {
            @Override
            public void onResult(Result<JsonData> response) {
                if (response.isSuccess()) {
                    new UserCenterHtmlDialog(getManager().getActivity(),
                            ResourceHelper.string(ResourceHelper.stringId("m4399_ope_usercenter_information_center")),
                            response.getData().getJson().optString("url")).show();
                    new PopWindowPrefs().clearRedDot();
                    new PopWindowPrefs().markMessageHandled(id);
                    // popWindow may have been released while the page was fetching.
                    if (popWindow != null) popWindow.setRedDot(false);
                } else {
                    ToastHelper.show(ResourceHelper.stringId("m4399_ope_coupon_network_abnormal"));
                }
            }
        });
    }

    /**
     * Skipped with no window or while touch is locked; when prefs allow the clock tip it is shown,
     * after restoring the window if the user center is open, and otherwise the user center prompt
     * check runs instead.
     */
    public void showClockPrompt(boolean onCenterOpen) {
        if (popWindow == null || touchLocked) return;

        if (new PopWindowPrefs().shouldShowClockPrompt(true)) {
            if (onCenterOpen) {
                popWindow.restore();
            }
            popWindow.showTip(new PopWindowConfig.MessageBuilder()
                    .title(ResourceHelper.string(ResourceHelper.stringId("m4399_ope_pop_clock_prompt")))
                    .content(ResourceHelper.string(ResourceHelper.stringId("m4399_ope_pop_clock_prompt_content")))
                    .build());
        } else {
            checkUserCenterPrompt();
        }
    }
}
