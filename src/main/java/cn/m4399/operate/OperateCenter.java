/*
 * Process-wide singleton that the channel plugin drives. init registers the listener and stores
 * the activity; on its first call it also creates the floating-logo presenter and starts
 * anti-addiction on the session's event streams. login and switchAccount share signIn, which posts
 * the device, the game key and a switch flag to the login endpoint. On success signIn stores the
 * parsed user in OperateSession. Recharge, server id, the quit prompt and logout act on the same
 * shared state, and setConfig must run before any request so that the game key is sent.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import cn.m4399.operate.aga.anti.AntiAddictionController;

import cn.m4399.operate.recharge.ui.RechargeDialog;
import cn.m4399.operate.support.network.HttpClient;
import cn.m4399.operate.support.network.HttpResponse;

/** 运营模块对渠道插件的入口 */
public class OperateCenter {
    static final String LOGIN_URL = "https://operate.m4399.example/operate/login";

    /**
     * Created lazily on the first getInstance call. The null check has no locking.
     */
    private static OperateCenter instance;

    /**
     * Stays null until setConfig runs. While it is null, ActivityGuard closes activities and
     * requests send an empty gid.
     */
    private OperateCenterConfig config;
    private OnInitGloabListener initListener;
    private String serverId;
    /**
     * Held for one recharge only, because recharge clears it after opening the dialog.
     */
    private String rechargeChannel;
    /**
     * Created once by the first init. Until then popPosition reports (0, 0).
     */
    private OperatePopPresenter popPresenter;

    /**
     * Callbacks for init completion, logout and account switch. init posts onInitFinished to the
     * main thread.
     */
    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User userInfo);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public static OperateCenter getInstance() {
        if (instance == null)
            instance = new OperateCenter();
        return instance;
    }

    public OperateCenterConfig getConfig() {
        return config;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    Pair<Integer, Integer> popPosition() {
        // Returns (0, 0) until init has created the presenter.
        return popPresenter == null ? new Pair<>(0, 0) : popPresenter.getPosition();
    }

    public OnInitGloabListener getOnInitGloabListener() {
        return initListener;
    }

    public void init(Activity activity, OnInitGloabListener listener) {
        // The posted runnable reads this field when it runs, so if init is called again before
        // then, the newer listener gets the callback.
        initListener = listener;
        OperateSession.instance().setActivity(activity);
        // The null check runs presenter and anti-addiction setup only on the first init. Later
        // calls only refresh the listener and the activity.
        if (popPresenter == null) {
            popPresenter = new OperatePopPresenter(OperateSession.instance().loginEvents());
            new AntiAddictionController(OperateSession.instance().userEvents()).startAntiAddiction();
        }
        // Posting to the main looper delivers onInitFinished later on the UI thread, even when
        // init is itself called on that thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OperateSession session = OperateSession.instance();
                // isLogin reflects whether the session holds a user at the moment the runnable
                // runs.
                initListener.onInitFinished(session.user() != null, session.user());
            }
        });
    }

    /** 以本机设备的游客账号登录 */
    public void login(Activity activity, final OnLoginFinishedListener listener) {
        OperateSession.instance().setActivity(activity);
        // Sends switch=0. The listener gets the success flag, the response code and the parsed
        // user, which is null on failure.
        signIn(false, new Callback<User>() {
            @Override
            public void onFinished(ResponseWrapper<User> result) {
                listener.onLoginFinished(result.success(), result.code(), result.data());
            }
        });
    }

    /**
     * Sends the same request as login but with switch=1. The callback gets the wrapper directly,
     * and no listener or activity is touched.
     */
    public static void switchAccount(Callback<User> callback) {
        signIn(true, callback);
    }

    /** 向服务端登录本机账号（switchAccount 时换一个新账号），成功后写入会话并发布事件 */
    private static void signIn(boolean switchAccount, final Callback<User> callback) {
        // Read at call time, so with no config the gid parameter is sent empty.
        OperateCenterConfig config = getInstance().config;
        HttpClient.newRequest().url(LOGIN_URL)
                .param("device", OperateSession.instance().device())
                .param("gid", config == null ? "" : config.getGameKey())
                .param("switch", switchAccount ? "1" : "0")
                .execute(new Callback<HttpResponse>() {
                    @Override
                    public void onFinished(ResponseWrapper<HttpResponse> result) {
                        // Stays null on failure, so callers receive a null user together with the
                        // failing code.
                        User user = null;
                        if (result.success()) {
                            user = User.parse(result.data().json().optJSONObject("result"));
                            // The user is stored in the session before the callback runs, so the
                            // callback already sees the new account.
                            OperateSession.instance().signIn(user);
                        }
                        // The wrapper copies the request's code and success flag and swaps in the
                        // parsed user.
                        callback.onFinished(new ResponseWrapper<>(result.code(), user, result.success()));
                    }
                });
    }

    public void logout() {
        // The session is cleared first. The listener is then told with fromUserCenter false, but
        // only if init has set one.
        OperateSession.instance().signOut();
        if (initListener != null)
            initListener.onUserAccountLogout(false);
    }

    /** 打开充值对话框 */
    public void recharge(Activity activity, int price, String orderId, String productName, OnRechargeFinishedListener listener) {
        // The pending channel is passed to this one dialog and then cleared, so the next recharge
        // starts with no preset channel.
        new RechargeDialog(activity, price, orderId, productName, listener, rechargeChannel).show();
        rechargeChannel = null;
    }

    /** 下一次充值对话框选中的渠道名（渠道选择界面选中的） */
    public void setRechargeChannel(String name) {
        rechargeChannel = name;
    }

    public void setServer(String serverId) {
        // Only stored here. getServer returns it unchanged, and it is null before the first call.
        this.serverId = serverId;
    }

    public String getServer() {
        return serverId;
    }

    /** 询问玩家是否退出游戏 */
    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        // Each button reports its choice to the listener. Closing the dialog with back or a touch
        // outside calls neither button.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(false);
                    }
                })
                .show();
    }
}
