/*
 * Checks the play-time watcher after login, using the Demo driver and its SdkServerStub. Each test
 * sets server fields such as allowanceSeconds, warnSeconds and realNameRequired before
 * demo.login(). It then polls with demo.until for dialogs, bubbles and the play seconds the server
 * has counted. The helpers read the newest Robolectric dialog and search the game window for the
 * bubble by its content description, so each check waits on what the UI shows. Every test gets its
 * own Demo from start() and stops the server in stop().
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;

import cn.m4399.operate.OperateSession;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.aga.anti.AddictionDialog;
import cn.m4399.operate.aga.anti.PopupDialog;
import cn.m4399.operate.aga.anti.VisitorDialog;
import cn.m4399.operate.aga.auth.NameAuthDialog;
import cn.m4399.operate.support.app.ConfirmDialog;
import cn.m4399.operate.support.app.HtmlDialog;
import cn.m4399.operate.support.app.AbsDialog;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Play-time heartbeat, its dialogs, bubbles, countdown and name check. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private Demo demo;

    @Before
    public void start() throws Exception {
        demo = Demo.start(false);
        // Set before any login so every test in this class runs with an interval of 5. With it, a
        // 16000 ms run spans several intervals, so the play-time checks can tell counting from not
        // counting.
        demo.server.heartbeatInterval = 5;
    }

    @After
    public void stop() {
        demo.server.stop();
    }

    /**
     * Polls until the newest Robolectric dialog is of type and showing. When text is not null, its
     * tip TextView must also contain text. The assertion message is the class's simple name. The
     * dialog is read again on return, so the result is whatever is newest after the wait.
     */
    private Dialog awaitDialog(Class<?> type, String text) throws Exception {
        assertTrue(type.getSimpleName(), demo.until(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()
                && (text == null || ((TextView) ShadowDialog.getLatestDialog().findViewById(ResUtils.id("m4399_ope_id_tv_tip"))).getText().toString().contains(text))));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Searches the game's decor view by content description; findViewsWithText matches on
     * contained text, and the first match is taken, or null when no bubble is attached.
     */
    private View bubble() {
        ArrayList<View> found = new ArrayList<>();
        demo.game.getWindow().getDecorView().findViewsWithText(found, "m4399_anti_bubble", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean awaitBubble(String text) throws Exception {
        // Keeps waiting while no bubble is attached or while the bubble shows some other text.
        return demo.until(() -> bubble() != null && ((TextView) bubble()).getText().toString().contains(text));
    }

    private void click(Dialog dialog, String id) {
        dialog.findViewById(ResUtils.id(id)).performClick();
    }

    @Test
    public void heartbeatsCountPlayTimeOnlyWhileNothingCoversTheGame() throws Exception {
        // Three phases. First, 16 s uncovered must count at least 11 seconds, which leaves slack
        // for a heartbeat still pending at the end. Next, 16 s under a showing dialog must add
        // nothing. Last, 11 s after dismissal must add some.
        String uid = demo.login();
        demo.run(16000);
        int played = demo.server.playSeconds(uid);
        assertTrue(String.valueOf(played), played >= 11);
        // A plain ConfirmDialog is shown only to cover the game.
        Dialog cover = new ConfirmDialog(demo.game, new AbsDialog.Builder());
        cover.show();
        demo.run(16000);
        assertEquals(played, demo.server.playSeconds(uid));
        cover.dismiss();
        demo.run(11000);
        assertTrue(demo.server.playSeconds(uid) > played);
    }

    @Test
    public void countdownShowsEachLevelThenTheDialogAndTheForcedOne() throws Exception {
        // With an allowance of 30 and a warning threshold of 20, the bubbles carrying 10 and then
        // 5 must appear in that order before the forced AddictionDialog.
        demo.server.allowanceSeconds = 30;
        demo.server.warnSeconds = 20;
        demo.login();
        assertTrue(awaitBubble("还可以玩10秒"));
        assertTrue(awaitBubble("还可以玩5秒"));
        awaitDialog(AddictionDialog.class, "已用完");
    }

    @Test
    public void forcedDialogExitLogsOutAndEndsTheGame() throws Exception {
        // An allowance of 0 makes the forced dialog appear right after login.
        demo.server.allowanceSeconds = 0;
        demo.login();
        final Dialog forced = awaitDialog(AddictionDialog.class, "已用完");
        // The left button must end the process, as checked by GameStartTest.exits. Then the logout
        // code 7 must arrive, the game activity must be finishing and the config must report no
        // login.
        assertTrue(GameStartTest.exits(() -> click(forced, "m4399_ope_id_btn_left")));
        assertTrue(demo.awaitCode(7));
        assertTrue(demo.game.isFinishing());
        assertFalse(AkSDKConfig.getInstance().isLogin());
    }

    @Test
    public void forcedDialogSwitchStartsPlayTimeForTheNewUser() throws Exception {
        demo.server.allowanceSeconds = 0;
        String first = demo.login();
        Dialog forced = awaitDialog(AddictionDialog.class, "已用完");
        // Raised before the switch, so the account signed in afterwards has time left and its
        // heartbeats are counted instead of forcing the dialog again.
        demo.server.allowanceSeconds = 3600;
        click(forced, "m4399_ope_id_btn_right");
        // Code 7 marks the logout of the first account. The session then holds a different uid,
        // whose play seconds must start rising.
        assertTrue(demo.awaitCode(7));
        String second = OperateSession.instance().user().uid;
        assertNotEquals(first, second);
        assertFalse(forced.isShowing());
        assertTrue(demo.until(() -> demo.server.playSeconds(second) > 0));
    }

    @Test
    public void guestPopupLeadsToVisitorDialogBubbleAndCloses() throws Exception {
        // realNameRequired brings the PopupDialog after login. Its right button opens the
        // VisitorDialog and closes the popup, and the visitor dialog's right button closes it and
        // leaves a bubble.
        demo.server.realNameRequired = true;
        demo.login();
        Dialog popup = awaitDialog(PopupDialog.class, "游客");
        click(popup, "m4399_ope_id_btn_right");
        Dialog visitor = awaitDialog(VisitorDialog.class, null);
        assertFalse(popup.isShowing());
        click(visitor, "m4399_ope_id_btn_right");
        assertTrue(awaitBubble("实名认证后解除"));
        assertFalse(visitor.isShowing());
    }

    @Test
    public void closingThePopupResumesTickingAndShowsTheWaitingBubble() throws Exception {
        demo.server.realNameRequired = true;
        String uid = demo.login();
        click(awaitDialog(PopupDialog.class, "游客"), "m4399_ope_id_btn_right");
        Dialog visitor = awaitDialog(VisitorDialog.class, null);
        // Play seconds read while the visitor dialog covers the game. After its left button closes
        // it, ticking must resume and rise above this value.
        int covered = demo.server.playSeconds(uid);
        click(visitor, "m4399_ope_id_btn_left");
        assertFalse(visitor.isShowing());
        assertTrue(awaitBubble("游客模式下"));
        assertTrue(demo.until(() -> demo.server.playSeconds(uid) > covered));
    }

    @Test
    public void nameCheckMakesAnAdultAndStopsWatching() throws Exception {
        // Passing the check on the NameAuthDialog must turn the account into an adult, so play
        // seconds stop growing.
        demo.server.realNameRequired = true;
        String uid = demo.login();
        click(awaitDialog(PopupDialog.class, "游客"), "m4399_ope_id_btn_left");
        Dialog auth = awaitDialog(NameAuthDialog.class, "真实身份");
        ((EditText) auth.findViewById(ResUtils.id("m4399_ope_id_edt_name"))).setText("张三");
        ((EditText) auth.findViewById(ResUtils.id("m4399_ope_id_edt_id"))).setText("11010519491231002X");
        click(auth, "m4399_ope_id_btn_right");
        assertTrue(demo.until(() -> !auth.isShowing()));
        // The newest dialog after the form closes is dismissed so it no longer covers the game.
        // Otherwise a flat count could come from covering rather than from the watcher stopping.
        ShadowDialog.getLatestDialog().dismiss();
        // 11 s first lets heartbeats already under way settle; after that, a 16 s run must leave
        // the count unchanged.
        demo.run(11000);
        int played = demo.server.playSeconds(uid);
        demo.run(16000);
        assertEquals(played, demo.server.playSeconds(uid));
    }

    @Test
    public void nameCheckFormClosesBeforeAHeartbeatDialog() throws Exception {
        demo.server.realNameRequired = true;
        demo.login();
        click(awaitDialog(PopupDialog.class, "游客"), "m4399_ope_id_btn_left");
        Dialog auth = awaitDialog(NameAuthDialog.class, "真实身份");
        // The close.secondary.dialog local broadcast must close the open name-check form.
        LocalBroadcastManager.getInstance(demo.game).sendBroadcast(new Intent("close.secondary.dialog"));
        assertTrue(demo.until(() -> !auth.isShowing()));
    }

    @Test
    public void logoutStopsWatchingAndABubbleOpensItsPage() throws Exception {
        // The guest ends up with the bubble from the visitor dialog, and clicking it must open an
        // HtmlDialog. After logout (code 7), a 6 s run lets any last heartbeat land, and a further
        // 16 s must add no play seconds for the guest.
        demo.server.realNameRequired = true;
        String guest = demo.login();
        Dialog popup = awaitDialog(PopupDialog.class, "游客");
        click(popup, "m4399_ope_id_btn_right");
        click(awaitDialog(VisitorDialog.class, null), "m4399_ope_id_btn_right");
        assertTrue(awaitBubble("实名认证后解除"));
        bubble().performClick();
        assertTrue(demo.until(() -> ShadowDialog.getLatestDialog() instanceof HtmlDialog));
        ShadowDialog.getLatestDialog().dismiss();
        demo.tap("testdemo_logout");
        assertTrue(demo.awaitCode(7));
        demo.run(6000);
        int played = demo.server.playSeconds(guest);
        demo.run(16000);
        assertEquals(played, demo.server.playSeconds(guest));
    }
}
