/*
 * Keeps the process-wide session: the current activity, the signed-in user and three Observable
 * channels for user, login and unread-count events. signIn and signOut change the stored user
 * first and then publish, so observers that call user() see the new state. setActivity must run
 * before device() or before anything that goes through ResUtils.context(). The runtime config
 * objects live here and are exposed through OperateRuntime.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import cn.m4399.operate.aga.anti.BubbleFactory;

import java.util.Observable;
import java.util.UUID;

/** 运营模块的会话：当前界面、登录账号，以及账号事件和登录事件的发布 */
public class OperateSession {
    private static OperateSession instance;
    private static final String SDK_VERSION = "1.0.0";

    private Activity activity;
    private User user;
    private boolean keepToken;
    private final Events userEvents = new Events();
    private final Events loginEvents = new Events();
    private final Events unreadEvents = new Events();
    final OperateRuntime.InitConfig initConfig = new OperateRuntime.InitConfig();
    final OperateRuntime.ServerConfig serverConfig = new OperateRuntime.ServerConfig();
    final OperateRuntime.DelayCoupon delayCoupon = new OperateRuntime.DelayCoupon();

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static OperateSession instance() {
        if (instance == null)
            instance = new OperateSession();
        return instance;
    }

    public static String sdkVersion() {
        return SDK_VERSION;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity currentActivity() {
        return activity;
    }

    /** 本机的设备号，首次使用时生成并保存 */
    public String device() {
        // Needs setActivity to have run first. The id is kept under the key device in the same
        // preference file that PreferenceStore reads, so it survives restarts until app data is
        // cleared.
        SharedPreferences sp = activity.getSharedPreferences("m4399_operate", Context.MODE_PRIVATE);
        String device = sp.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            sp.edit().putString("device", device).apply();
        }
        return device;
    }

    public User user() {
        return user;
    }

    public User userInfo() {
        return user;
    }

    /** 同一账号再次登录时保留原来的会话 */
    public boolean isKeepToken() {
        return keepToken;
    }

    /** 悬浮 logo 旁的防沉迷气泡 */
    public FloatingBubble floatingBubble() {
        // Returns a fresh, stateless helper on each call; its offset comes from the operate
        // center's pop position.
        return new FloatingBubble();
    }

    public GameManager gameManager() {
        return new GameManager();
    }

    public static class FloatingBubble {
        public Pair<Integer, Integer> bubbleOffset() {
            return OperateCenter.getInstance().popPosition();
        }

        public void hide() {
            BubbleFactory.dismissCurrent();
        }
    }

    public static class GameManager {
        /** 结束游戏 */
        public void exit() {
            // Finishes the current activity if there is one, then ends the process with
            // killProcess followed by System.exit.
            Activity activity = OperateSession.instance().currentActivity();
            if (activity != null)
                activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public Observable userEvents() {
        return userEvents;
    }

    public Observable loginEvents() {
        return loginEvents;
    }

    Observable unreadEvents() {
        return unreadEvents;
    }

    void publishUnread(int count) {
        unreadEvents.publish(count);
    }

    void signIn(User newUser) {
        // keepToken must be computed before user is replaced. It is true only when a user was
        // already signed in with the same uid. For example, signing in uid 42 twice keeps the
        // token, while a first sign-in or a different uid clears it.
        keepToken = user != null && user.uid.equals(newUser.uid);
        user = newUser;
        userEvents.publish(new UserEvent(true, newUser));
        loginEvents.publish(new LoginEvent(newUser.uid));
    }

    void signOut() {
        User old = user;
        user = null;
        keepToken = false;
        // The user event carries the previous user, which is null if nobody was signed in. The
        // login event carries an empty uid.
        userEvents.publish(new UserEvent(false, old));
        loginEvents.publish(new LoginEvent(""));
    }

    private static class Events extends Observable {
        void publish(Object event) {
            // Observable ignores notifyObservers unless setChanged was called first, so each
            // publish marks the change itself.
            setChanged();
            notifyObservers(event);
        }
    }
}
