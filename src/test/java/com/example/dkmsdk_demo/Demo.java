/*
 * Runs the whole program inside Robolectric. reset clears static singletons; launch starts
 * SdkServerStub, points the sdk.server system property at it and follows the splash chain into
 * AkSDK_Game_Activity. It then wraps the SDK result callback so every code and JSON result is
 * recorded in codes and results before the game sees it. Tests tap buttons and wait with run and
 * until, which step the main looper's clock in 50 ms slices while background threads get a little
 * real time; report logs new toasts and dialogs on each step. Call start or launch first, and stop
 * server when done.
 */
package com.example.dkmsdk_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import cc.raltato.game4399.plugin.SplashActivity1;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.openapi.AkSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SdkServerStub;

/** Drives the program as a player would: the launcher, the splash chain, the demo's buttons. */
public class Demo {
    /**
     * codes and results are filled together by the callback, so the same index pairs a code with
     * its JSON.
     */
    public final List<Integer> codes = new ArrayList<>();
    public final List<JSONObject> results = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    public SdkServerStub server;
    public AkSDK_Game_Activity game;
    /**
     * When true, say prints each step to standard output.
     */
    private boolean print;
    /**
     * The last toast count and dialog seen by report, so only changes are logged.
     */
    private int toastCount;
    private Object dialog;

    public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /** A returning player: the agreement accepted before and the permissions granted. */
    public static Demo start(boolean print) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks is_show_agree and grants the permissions before launch, so the run starts as a
        // returning player.
        app.getSharedPreferences("dkmInitData", 0).edit().putString("is_show_agree", "true").commit();
        shadowOf(app).grantPermissions(PERMISSIONS);
        return launch(print);
    }

    /** Fresh singletons, a stand-in server, and the launcher followed into the game. */
    public static Demo launch(boolean print) throws Exception {
        Demo demo = new Demo();
        demo.print = print;
        // Runs before the server starts and before any activity is built, so no singleton, static
        // field or shadow record left by an earlier test in the same JVM carries over.
        reset();
        demo.server = SdkServerStub.start();
        // Set before the first activity is built, so the program starts against this server's url.
        System.setProperty("sdk.server", demo.server.url());
        Activity splash1 = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        // follow is applied twice: splash1 leads to the next activity, and that one leads to the
        // game.
        demo.game = (AkSDK_Game_Activity) demo.follow(demo.follow(splash1));
        // The game's own callback is kept and called last, so the game still reacts to each
        // result.
        final AkResultCallback gameCallback = AkSDK.getInstance().getResultCallback();
        AkSDK.getInstance().setResultCallback(new AkResultCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                demo.codes.add(code);
                demo.results.add(data);
                demo.say("result code " + code + " " + data);
                gameCallback.onResult(code, data);
            }
        });
        // Lets the main looper run work queued during startup.
        demo.run(300);
        return demo;
    }

    /**
     * Nulls each listed static instance field, then the public static session fields of
     * AkSDKConfig and the cached sDialog of the two permission classes, and sets AbsDialog's
     * showing count to 0. A field missing from any class throws, which fails the launch.
     */
    static void reset() throws Exception {
        for (String name : new String[]{"cc.sylerel.openapi.AkSDK", "cc.sylerel.framework.AkSDKConfig",
                "cc.raltato.game4399.ProxyPluginSDK", "cn.m4399.operate.OperateCenter", "cn.m4399.operate.OperateSession"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        for (String field : new String[]{"sUid", "sToken", "sAccount", "sNewUid", "sSdkToken", "onEnterRoleInfo"})
            Class.forName("cc.sylerel.framework.AkSDKConfig").getField(field).set(null, null);
        for (String name : new String[]{"cc.sylerel.framework.permissions.ShowAgreementDialog", "cc.sylerel.framework.permissions.DkmPermissionAsk"}) {
            Field f = Class.forName(name).getDeclaredField("sDialog");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field showing = Class.forName("cn.m4399.operate.support.app.AbsDialog").getDeclaredField("showing");
        showing.setAccessible(true);
        showing.set(null, 0);
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    /** Waits for the splash fade and opens the activity its intent resolves to. */
    public Activity follow(Activity from) throws Exception {
        // 2500 ms of looper clock lets the splash delay pass before its intent is taken.
        run(2500);
        // getNextStartedActivity removes the intent it returns, so each call consumes one start.
        Intent next = shadowOf(from).getNextStartedActivity();
        ResolveInfo info = from.getPackageManager().resolveActivity(next, 0);
        say("-> " + info.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next).setup().get();
    }

    /** Taps login and waits for code 3; returns the operate account's uid. */
    public String login() throws Exception {
        // Cleared first so awaitCode(3) cannot return on a code 3 left from an earlier login.
        codes.clear();
        results.clear();
        tap("testdemo_login");
        if (!awaitCode(3)) throw new AssertionError("no login");
        return cn.m4399.operate.OperateSession.instance().user().uid;
    }

    public void tap(String idName) {
        say("tap " + idName);
        game.findViewById(game.getResources().getIdentifier(idName, "id", game.getPackageName())).performClick();
    }

    /** Runs the main looper for ms of clock time while background requests finish. */
    public void run(long ms) throws InterruptedException {
        // Steps are 50 ms and round up: run(300) makes 6 steps, while run(120) makes 3 steps, or
        // 150 ms of looper clock. Each step sleeps 5 ms of real time so background requests to the
        // server can finish and post back.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            report();
        }
    }

    /** Runs until the condition holds, at most 100 seconds of clock; returns whether it held. */
    public boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 2000 steps of 50 ms make the 100 seconds. The condition is checked before each step, so
        // one that already holds costs no clock.
        for (int i = 0; i < 2000; i++) {
            if (condition.call()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            report();
        }
        // One last check after the final step.
        return condition.call();
    }

    public boolean awaitCode(final int code) throws Exception {
        return until(() -> codes.contains(code));
    }

    private void report() {
        // Only the latest toast text is kept, so two toasts shown within one step record a single
        // entry.
        if (ShadowToast.shownToastCount() != toastCount) {
            toastCount = ShadowToast.shownToastCount();
            toasts.add(ShadowToast.getTextOfLatestToast());
            say("toast " + ShadowToast.getTextOfLatestToast());
        }
        // Compares by identity, so a new dialog of the same class is also logged.
        if (ShadowDialog.getLatestDialog() != dialog) {
            dialog = ShadowDialog.getLatestDialog();
            say("dialog " + dialog.getClass().getSimpleName());
        }
    }

    private void say(String s) {
        if (print) System.out.println(s);
    }
}
