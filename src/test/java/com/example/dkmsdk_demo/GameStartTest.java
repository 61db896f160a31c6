/*
 * Drives the demo game's start-up paths under Robolectric: the splash hand-off, init, game info,
 * logo dialogs, role calls and quitting. Each test gets a fresh Demo from start(), taps demo
 * buttons by their id names, advances time with run, and then reads the toasts, codes and results
 * that Demo has collected. stop() stops that Demo's server after every test. Quitting paths call
 * System.exit, so exits traps the call and the test can assert that an exit was attempted while
 * the JVM keeps running.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.raltato.game4399.plugin.SplashActivity1;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.openapi.AkSDK;

import cn.m4399.operate.OperateCenter;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The splash chain, init, game info, logos, role calls and quitting. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * Replaced before every test, so nothing collected in one test is seen by the next.
     */
    private Demo demo;

    @Before
    public void start() throws Exception {
        demo = Demo.start(false);
    }

    @After
    public void stop() {
        // Runs even when a test fails, so a server is never left running into the next test.
        demo.server.stop();
    }

    /** Catches System.exit so that a quitting path can be checked. */
    static boolean exits(Runnable action) {
        // One-element array, so the anonymous manager can write the flag that this method returns.
        final boolean[] exited = {false};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Throwing is what stops the exit; returning normally would let the JVM end.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // Put back even on failure, so later tests run under the usual manager.
            System.setSecurityManager(old);
        }
        return exited[0];
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void splashChainShowsTheImageForTheScreenAndEntersTheGame() throws Exception {
        // The qualifiers give a 720x1280 mdpi screen, so the image shown must match the asset
        // sized for that screen; only the width and height are compared, not the pixels.
        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        // Walks content, then its first child layout, then that layout's first child; any change
        // to the splash layout breaks this path.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeStream(splash.getAssets().open("4399s_720_1280.png"));
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getHeight(), shown.getHeight());
        // The game activity is reached only after two launches from the splash, not directly.
        assertTrue(demo.follow(demo.follow(splash)) instanceof AkSDK_Game_Activity);
    }

    @Test
    public void initOnCreateAndOnButtonSendsCodeOne() throws Exception {
        // Init already ran when Demo started, so the success toast comes first, before any tap;
        // tapping init again sends code 1 with the configured ids.
        assertTrue(demo.toasts.get(0).startsWith("初始化成功"));
        demo.tap("testdemo_initBtn");
        assertTrue(demo.awaitCode(1));
        assertEquals("1001", demo.results.get(0).getString("game_id"));
        assertEquals("2001", demo.results.get(0).getString("partner_id"));
        assertEquals("4399", demo.results.get(0).getString("channel_id"));
        assertEquals("com.example.dkmsdk_demo", demo.results.get(0).getString("game_pkg"));
        assertTrue(AkSDK.getInstance().getInitStatus());
    }

    @Test
    public void gameInfoShowsTheSettings() throws Exception {
        demo.tap("testdemo_gameInfo");
        // Gives the toast time to post; it joins the game id, the package and the partner id in
        // that order.
        demo.run(100);
        assertTrue(demo.toasts.contains("GameId:1001 GamePkg:com.example.dkmsdk_demo SdkPartnerid:2001"));
    }

    @Test
    public void showLogoShowsBothLogosInTurn() throws Exception {
        demo.tap("testdemo_ShowLogo");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Moving 3100 ms past the first logo replaces it with a second, different dialog; another
        // 3100 ms closes that one.
        demo.run(3100);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotEquals(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        demo.run(3100);
        assertFalse(second.isShowing());
    }

    @Test
    public void showLogoWithoutImageCallsBackWithError() {
        final int[] error = {0};
        // The error is read straight after the call with no run, so a missing asset must report a
        // non-zero code at once.
        AkSDK.getInstance().showLogo(demo.game, "missing.png", 3000, (message, errorCode) -> error[0] = errorCode);
        assertNotEquals(0, error[0]);
    }

    @Test
    public void enterGameHandsTheServerIdToTheChannel() throws Exception {
        demo.tap("testdemo_createRole");
        // Creating a role alone sets no server on the channel; only entering the game passes
        // server id 1 to it.
        assertNull(OperateCenter.getInstance().getServer());
        demo.tap("testdemo_enterGame");
        assertEquals("1", AkSDKConfig.onEnterRoleInfo.getServerId());
        assertEquals("1", OperateCenter.getInstance().getServer());
        // Level update runs once the server is set and is only checked not to throw.
        demo.tap("testdemo_levelUpdate");
    }

    @Test
    public void backAsksToQuitAndCancelKeepsTheGame() throws Exception {
        demo.game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Processes the click; the negative button only closes the dialog and leaves the game
        // running.
        demo.run(100);
        assertFalse(demo.game.isFinishing());
    }

    @Test
    public void backConfirmedQuitFinishesTheGame() throws Exception {
        demo.game.onBackPressed();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exits(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs any work posted by the click, so an exit made from posted work still
            // happens inside exits.
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(demo.game.isFinishing());
    }

    @Test
    public void backOnSplashQuits() {
        final ActivityController<SplashActivity1> splash = Robolectric.buildActivity(SplashActivity1.class).setup();
        assertTrue(exits(() -> {
            splash.get().onBackPressed();
            // Teardown is inside the lambda, so an exit made while pausing, stopping or destroying
            // the splash is caught as well.
            splash.pause().stop().destroy();
        }));
    }
}
