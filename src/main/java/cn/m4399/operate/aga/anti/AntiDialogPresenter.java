/*
 * Builds and shows the anti-addiction UI on the current activity: server dialogs, popups that
 * chain through an actions map, visitor dialogs, bubbles, a real-name form, and an HTML page or
 * router launch for linked actions. The dialog field tracks one main dialog. showDialog and
 * showPopup first dismiss it through prepareDialog and then store their own, and dismissAll closes
 * it along with the latest bubble. Button actions go through handleButton, which may switch
 * account, open the real-name form, log out and exit, or tell the host the session dialog is done.
 * A shared touch listener hides the floating bubble when a dialog touch lands near it.
 */
package cn.m4399.operate.aga.anti;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.m4399.operate.ActivityChecker;
import cn.m4399.operate.AntiDialogEntity;
import cn.m4399.operate.ButtonAction;
import cn.m4399.operate.ButtonEntity;
import cn.m4399.operate.BubbleEntity;
import cn.m4399.operate.Callback;
import cn.m4399.operate.DialogActionEntity;
import cn.m4399.operate.DialogEntity;
import cn.m4399.operate.Logger;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.RouterLauncher;
import cn.m4399.operate.UserEvent;
import cn.m4399.operate.VipSubmitReply;
import cn.m4399.operate.VisitorDialogEntity;
import cn.m4399.operate.account.AccountActions;
import cn.m4399.operate.aga.anti.view.IdCardNameEditText;
import cn.m4399.operate.aga.anti.view.IdCardSerialEditText;
import cn.m4399.operate.aga.auth.NameAuthDialog;
import cn.m4399.operate.aga.auth.NameAuthInfo;
import cn.m4399.operate.aga.auth.NameAuthRequester;
import cn.m4399.operate.aga.auth.NameAuthVerifier;
import cn.m4399.operate.component.BBSJsInterface;
import cn.m4399.operate.component.BubbleView;
import cn.m4399.operate.support.app.AbsDialog;
import cn.m4399.operate.support.app.HtmlDialog;

import java.util.Map;

class AntiDialogPresenter {
    /**
     * Only finishSession is called on the host, when a CLOSE_POPUP button is pressed.
     */
    private final AntiAddictionHost presenter;

    private BubbleView bubbleView;
    /**
     * Holds the latest dialog from showDialog or showPopup. Popup buttons read it at click time.
     */
    private Dialog dialog;
    private NameAuthDialog nameAuthDialog;
    /**
     * This is 100dp in pixels, computed by prepareDialog before any dialog using touchListener is
     * shown, and 0 until then.
     */
    private int touchRadius;

    AntiDialogPresenter(AntiAddictionHost presenter) {
        this.presenter = presenter;
    }

    /**
     * Both tracked show paths come through here, so at most one tracked dialog is open at a time.
     */
    private void prepareDialog(Activity activity) {
        if (touchRadius <= 0) {
            touchRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    activity.getResources().getDisplayMetrics());
        }

        // 展示新弹框之前，先自动关闭旧弹框
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns without showing anything when there is no usable activity. The left and right
     * buttons take the first and second entries of entity.buttons, and a missing entry gives a
     * null label. Clicks go straight to handleButton, so a NEW_POPUPS button here does nothing.
     */
    public void showDialog(final DialogEntity entity) {
        final Activity activity = OperateSession.instance().currentActivity();
        Logger.logf("showDialogInUI->%s", entity);
        if (!ActivityChecker.isAvailable(activity)) {
            Logger.log("activity is null or isFinishing");
            return;
        }

        prepareDialog(activity);

        // Close second level dialogs.
        closeSecondaryDialogs(activity);

        final String contentText = entity.tip;
        final ButtonEntity[] buttons = entity.buttons;

        // With no tip text, the pay layout at normal width is used; otherwise the addiction layout
        // at the big width.
        AbsDialog.Builder builder = new AbsDialog.Builder()
                .theme(ResUtils.style("m4399.Operate.Theme.Dialog.Translucent"))
                .layout(TextUtils.isEmpty(contentText)
                                ? ResUtils.layout("m4399_ope_aga_addiction_pay")
                                : ResUtils.layout("m4399_ope_aga_addiction")
                )
                .width(TextUtils.isEmpty(contentText)
                        ? ResUtils.dimen("m4399_dialog_width_normal")
                        : ResUtils.dimen("m4399_ope_dialog_width_big")
                )
                .leftButton(buttons == null || buttons.length <= 0 ? null : buttons[0].label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleButton(buttons[0], dialog);
                    }
                })
                .rightButton(buttons == null || buttons.length <= 1 ? null : buttons[1].label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleButton(buttons[1], dialog);
                    }
                });
        final String image = entity.image;
        // When there is no action, the bottom text is empty and the close listener passes null to
        // openEntity, which only logs.
        final String actionTitle = entity.action == null ? "" : entity.action.title;

        AddictionDialog popup = new AddictionDialog(activity, builder)
                .setImage(image)
                .setTip(contentText)
                .setBottomText(actionTitle)
                .setOnCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEntity(activity, entity.action);
                    }
                })
                .setTouchListener(touchListener);
        popup.show();

        // Stored so that the next show or dismissAll can close it.
        dialog = popup;
    }

    /**
     * The form data is fetched first. The form shows only on success, with a usable activity and
     * no form already showing, so repeated IMPROVE_INFO presses do not stack forms.
     */
    private void showNameAuth() {
        NameAuthRequester.request(new Callback<NameAuthInfo>() {
            @Override
            public void onFinished(ResponseWrapper<NameAuthInfo> wrapper) {
                if (!wrapper.success()) {
                    return;
                }

                final Activity activity = OperateSession.instance().currentActivity();
                if (!ActivityChecker.isAvailable(activity)) {
                    return;
                }
                // 如果实名认证已经在显示，则不再重复显示
                if (nameAuthDialog != null && nameAuthDialog.isShowing()) {
                    return;
                }

                final NameAuthInfo info = wrapper.data();
                AbsDialog.Builder builder = new AbsDialog.Builder().rightButton(info.info.title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The inputs are looked up through nameAuthDialog at click time. The field
                        // is assigned before show, so it is set by the time the button can be
                        // pressed. The verification reply is not acted on here.
                        IdCardNameEditText name = (IdCardNameEditText) nameAuthDialog.findViewById(ResUtils.id("m4399_ope_id_edt_name"));
                        IdCardSerialEditText serial = (IdCardSerialEditText) nameAuthDialog.findViewById(ResUtils.id("m4399_ope_id_edt_id"));
                        NameAuthVerifier.verify(activity, nameAuthDialog, name, serial, new Callback<VipSubmitReply>() {
                            @Override
                            public void onFinished(ResponseWrapper<VipSubmitReply> wrapper) {
                            }
                        });
                    }
                });
                nameAuthDialog = new NameAuthDialog(activity, info, builder);
                nameAuthDialog.show();
            }
        });
    }

    private void closeSecondaryDialogs(Activity activity) {
        Intent cancelRealName = new Intent("close.secondary.dialog");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(cancelRealName);
    }

    /**
     * Buttons with NEW_POPUPS look up their key in actions, and any other action goes to
     * handleButton. Both use the dialog field as it is at click time, which is this popup unless a
     * later show replaced it.
     */
    public void showPopup(final AntiDialogEntity entity, final Map<String, Object> actions) {
        final Activity activity = OperateSession.instance().currentActivity();
        if (!ActivityChecker.isAvailable(activity)) {
            return;
        }

        prepareDialog(activity);

        PopupDialog popup = new PopupDialog(activity, entity)
                .onFirstButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonEntity button = entity.firstButton;
                        if (button.action == ButtonAction.NEW_POPUPS) {
                            handleActionKey(activity, dialog, actions, button.key);
                        } else {
                            handleButton(button, dialog);
                        }
                    }
                })
                .onSecondButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonEntity button = entity.secondButton;
                        if (button.action == ButtonAction.NEW_POPUPS) {
                            handleActionKey(activity, dialog, actions, button.key);
                        } else {
                            handleButton(button, dialog);
                        }
                    }
                })
                .onCloseButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEntity(activity, entity.action);
                    }
                })
                .setTouchListener(touchListener);

        popup.show();
        dialog = popup;
    }

    /**
     * A missing key or a value of another type does nothing and leaves the dialog open. For a
     * popup, showPopup runs before dismiss: its prepareDialog closes the tracked dialog and
     * repoints the field to the new popup, while the dialog passed in is the old one.
     */
    private void handleActionKey(final Activity activity, DialogInterface dialog,
                                 final Map<String, Object> actions, String key) {
        if (!actions.containsKey(key)) {
            return;
        }
        Object action = actions.get(key);
        if (action instanceof AntiDialogEntity) {
            showPopup((AntiDialogEntity) action, actions);
            dialog.dismiss();
        } else if (action instanceof BubbleEntity) {
            showBubble((BubbleEntity) action);
            dialog.dismiss();
        } else if (action instanceof VisitorDialogEntity) {
            // The visitor dialog is held only in a local variable, so the dialog field still
            // refers to the popup that led here. Its buttons recurse into handleActionKey with the
            // visitor dialog as the one to dismiss.
            final VisitorDialogEntity entity = (VisitorDialogEntity) action;
            final ButtonEntity[] buttons = entity.buttons;
            AbsDialog.Builder builder = new AbsDialog.Builder()
                    .layout(ResUtils.layout("m4399_ope_dialog_anti_visitor"))
                    .width(ResUtils.dimen("m4399_ope_dialog_width_big"))
                    .leftButton(buttons == null || buttons.length <= 0 ? null : buttons[0].label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (buttons[0].action == ButtonAction.NEW_POPUPS) {
                                handleActionKey(activity, dialog, actions, buttons[0].key);
                            } else {
                                handleButton(buttons[0], dialog);
                            }
                        }
                    })
                    .rightButton(buttons == null || buttons.length <= 1 ? null : buttons[1].label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (buttons[1].action == ButtonAction.NEW_POPUPS) {
                                handleActionKey(activity, dialog, actions, buttons[1].key);
                            } else {
                                handleButton(buttons[1], dialog);
                            }
                        }
                    });
            VisitorDialog visitorDialog = new VisitorDialog(activity, entity, builder);
            visitorDialog.show();
            dialog.dismiss();
        }
    }

    /**
     * Each call creates a new bubble and keeps only the latest in bubbleView for dismissAll.
     * Clicking a bubble opens its action.
     */
    public void showBubble(final BubbleEntity bubble) {
        Logger.logf("showBubbleInUI->%s", bubble);

        final Activity activity = OperateSession.instance().currentActivity();
        if (!ActivityChecker.isAvailable(activity)) {
            return;
        }

        bubbleView = BubbleFactory.create(bubble, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEntity(activity, bubble.action);
            }
        });
    }

    /**
     * With no usable activity, nothing is dismissed and both references are kept.
     */
    public void dismissAll() {
        if (!ActivityChecker.isAvailable(OperateSession.instance().currentActivity())) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        if (bubbleView != null) {
            bubbleView.dismiss();
        }
    }

    /**
     * Hides the floating bubble when a touch falls in a box around its offset that reaches r / 3
     * to the left and above and r to the right and below, where r = touchRadius. Example with r =
     * 300 px and offset (50, 50): x and y strictly between -50 and 350 hide it. Null coordinates
     * count as 0, and an offset of (0, 0) is skipped.
     */
    private final TouchListener touchListener = new TouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            Pair<Integer, Integer> xyPair = OperateSession.instance().floatingBubble().bubbleOffset();
            int bX = xyPair.first == null ? 0 : xyPair.first;
            int bY = xyPair.second == null ? 0 : xyPair.second;
            if (bX == 0 && bY == 0) {
                return;
            }
            if (rawX > bX - touchRadius / 3 && rawX < bX + touchRadius && rawY > bY - touchRadius / 3 && rawY < bY + touchRadius) {
                // 触摸点击范围在浮点起点点击范围之内， 则隐藏浮点
                OperateSession.instance().floatingBubble().hide();
            }
        }
    };

    /**
     * IMPROVE_INFO leaves the dialog open behind the real-name form, and SWITCH_ACCOUNT dismisses
     * it only after a successful switch. CLOSE_POPUP calls finishSession before dismissing, which
     * clears heartbeat.dialogShown so time counting resumes and any deferred bubble shows.
     * NEW_POPUPS is routed by callers to handleActionKey, so it falls to the no-op here.
     */
    private void handleButton(ButtonEntity button, DialogInterface dialog) {
        switch (button.action) {
            // 切换账号
            case SWITCH_ACCOUNT:
                switchAccount(dialog);
                break;
            // 提升权限
            case IMPROVE_INFO:
                showNameAuth();
                break;
            // 退出游戏
            case EXIT_GAME:
                OperateCenter.getInstance().logout();
                dialog.dismiss();
                OperateSession.instance().gameManager().exit();
                break;
            // 关闭弹窗
            case CLOSE_POPUP:
                presenter.finishSession();
                dialog.dismiss();
                break;
            case NEW_POPUPS:
            default:
                break;
        }
    }

    /**
     * If the switch fails, the dialog stays open. On success it is dismissed, and the global
     * listener receives the new account name.
     */
    private void switchAccount(final DialogInterface dialog) {
        AccountActions.requestSwitch(OperateSession.instance().currentActivity(),
                23, new Callback<UserEvent>() {
                    @Override
                    public void onFinished(ResponseWrapper<UserEvent> wrapper) {
                        if (wrapper.success()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            OperateCenter.getInstance().getOnInitGloabListener()
                                    .onSwitchUserAccountFinished(false, wrapper.data().accountName());
                        }
                    }
                });
    }

    /**
     * A missing activity or entity only logs. Otherwise it launches the router when the router app
     * is installed and routerId is non-zero. If not, it opens entity.url in a full-screen,
     * cancelable HTML dialog that exposes a BBSJsInterface to the page as operateSDK.
     */
    private void openEntity(Activity context, DialogActionEntity entity) {
        if (!ActivityChecker.isAvailable(context)) {
            Logger.logf("WARNING:  error for activity is null");
            return;
        }
        if (entity == null) {
            Logger.logf("WARNING:  error for entity is null");
            return;
        }
        if (ActivityChecker.isAppInstalled("com.m4399.gamecenter.action.ROUTER", "com.m4399.gamecenter")
                && entity.routerId != 0) {
            RouterLauncher.launch(context, entity.routerId, entity.routerParam, "extra_main_anti");
        } else {
            HtmlDialog dialog = new HtmlDialog(context, entity.url, 0,
                    new AbsDialog.Builder().theme(android.R.style.Theme_Light_NoTitleBar_Fullscreen)
                            .title(entity.title).layout(ResUtils.layout("m4399_ope_support_fragment_html"))
                            .width(ActionBar.LayoutParams.MATCH_PARENT).cancelable(true)) {
                @Override
                protected void onDialogCreated() {
                    super.onDialogCreated();
                    addJsInterface(new BBSJsInterface(), "operateSDK");
                }
            };
            dialog.show();
        }
    }
}
