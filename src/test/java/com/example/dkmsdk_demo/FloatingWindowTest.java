/*
 * Checks the floating logo a login adds to the game window, its red dot and message bubble, and
 * the user centre dialogs opened from it. The logo is found by its content description; the bubble
 * and red dot are found by their place next to it, so the helpers depend on that view tree. Waits
 * go through Demo.until and the newest Robolectric dialog. The personal info tests open the user
 * centre and then its personal item, and drive the form through editors found inside each row
 * container. start() logs in, so every test begins with a logo in place.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.coupon.CouponListDialog;
import cn.m4399.operate.deprecated.CommonActivity;
import cn.m4399.operate.deprecated.FragmentFactory;
import cn.m4399.operate.extension.index.UserCenterDialog;
import cn.m4399.operate.extension.index.UserCenterHtmlDialog;
import cn.m4399.operate.support.app.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The floating window after sign-in, the user centre, personal info and the coupon list. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private Demo demo;

    @Before
    public void start() throws Exception {
        demo = Demo.start(false);
        demo.login();
    }

    @After
    public void stop() {
        demo.server.stop();
    }

    private List<View> logos() {
        List<View> found = new ArrayList<>();
        // findViewsWithText needs an ArrayList, so the List is cast through List<?>. Matching is
        // on contained content description text.
        demo.game.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, "m4399_pop_logo", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    private TextView bubble() {
        // The logo sits in a FrameLayout inside a LinearLayout, and the bubble is that
        // LinearLayout's second child. Changing this layout breaks both this helper and redDot.
        return (TextView) ((LinearLayout) ((FrameLayout) logos().get(0).getParent()).getParent()).getChildAt(1);
    }

    private TextView redDot() {
        // The red dot is the FrameLayout's second child, next to the logo.
        return (TextView) ((FrameLayout) logos().get(0).getParent()).getChildAt(1);
    }

    private void awaitBubble(String text) throws Exception {
        // Waits until the bubble is visible and shows text; the text is also the assertion
        // message.
        assertTrue(text, demo.until(() -> bubble().getVisibility() == View.VISIBLE && bubble().getText().toString().contains(text)));
    }

    private Dialog awaitDialog(Class<?> type) throws Exception {
        assertTrue(demo.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logoShowsUnreadAndItsMessagesOpenTheirPages() throws Exception {
        assertEquals(1, logos().size());
        // The unread count of 1 must show before any message is read.
        assertTrue(demo.until(() -> "1".equals(redDot().getText().toString()) && redDot().getVisibility() == View.VISIBLE));
        awaitBubble("领取礼券");
        bubble().performClick();
        awaitDialog(CouponListDialog.class).dismiss();
        awaitBubble("新消息");
        bubble().performClick();
        awaitDialog(UserCenterHtmlDialog.class).dismiss();
        assertEquals(View.GONE, redDot().getVisibility());
        awaitBubble("新版本已上线");
        bubble().performClick();
        Intent notice = shadowOf(demo.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        assertTrue(notice.getDataString().startsWith(demo.server.url()) && notice.getDataString().contains("notice="));
        for (String event : new String[]{"3", "4"})
            assertTrue(demo.until(() -> demo.server.events.stream().anyMatch(e -> event.equals(e.get("event")))));
        demo.tap("testdemo_logout");
        demo.login();
        awaitBubble("领取礼券");
        bubble().performClick();
        demo.run(3000);
        assertFalse(bubble().getVisibility() == View.VISIBLE && bubble().getText().toString().contains("新版本已上线"));
    }

    @Test
    public void logoutRemovesTheLogoAndLoginBuildsOneAgain() throws Exception {
        awaitBubble("领取礼券");
        bubble().performClick();
        awaitDialog(CouponListDialog.class).dismiss();
        awaitBubble("新消息");
        bubble().performClick();
        demo.tap("testdemo_logout");
        assertTrue(demo.awaitCode(7));
        assertTrue(logos().isEmpty());
        awaitDialog(UserCenterHtmlDialog.class);
        demo.login();
        assertEquals(1, logos().size());
    }

    /**
     * Opens the user centre from the logo and then its personal item, waiting for a newest dialog
     * that is not the centre and is showing.
     */
    private Dialog openPersonalInfo() throws Exception {
        logos().get(0).performClick();
        Dialog center = awaitDialog(UserCenterDialog.class);
        center.findViewById(ResUtils.id("m4399_ope_id_uc_personal")).performClick();
        // A one-element array lets the polling lambda store the dialog it found.
        final Dialog[] info = {null};
        assertTrue(demo.until(() -> (info[0] = ShadowDialog.getLatestDialog()) != center && info[0].isShowing()));
        // Lets the form settle before its rows are read.
        demo.run(300);
        return info[0];
    }

    private EditText row(Dialog dialog, String container) {
        // Each row holds an editor with the same id, so the search is scoped to the row's
        // container.
        return ((ViewGroup) dialog.findViewById(ResUtils.id(container))).findViewById(ResUtils.id("m4399_ope_id_vip_item_editor"));
    }

    private void submit(Dialog dialog) {
        dialog.findViewById(ResUtils.id("m4399_operate_nav_right")).performClick();
    }

    private String toast(String name) {
        // Resolves the string resource, so toasts are compared with the app's own wording.
        return ResUtils.getString(ResUtils.string(name));
    }

    @Test
    public void personalInfoIsSavedAndLoadedAgain() throws Exception {
        Dialog dialog = openPersonalInfo();
        row(dialog, "m4399_ope_id_vip_real_name_container").setText("张三");
        row(dialog, "m4399_ope_id_vip_birthday_container").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based: updateDate(1990, 4, 6) picks the fifth month,
        // shown as 1990-05-06.
        picker.updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        demo.run(100);
        assertEquals("1990-05-06", row(dialog, "m4399_ope_id_vip_birthday_container").getText().toString());
        row(dialog, "m4399_ope_id_vip_qq_account_container").setText("12345@qq.com");
        row(dialog, "m4399_ope_id_vip_phone_no_container").setText("13800138000");
        submit(dialog);
        assertTrue(demo.until(() -> !dialog.isShowing()));
        // Neither the real name nor the phone number may appear in any log message.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("张三") || log.msg.contains("13800138000")));
        // A second open must load the saved values back into the rows.
        Dialog again = openPersonalInfo();
        assertEquals("张三", row(again, "m4399_ope_id_vip_real_name_container").getText().toString());
        assertEquals("1990-05-06", row(again, "m4399_ope_id_vip_birthday_container").getText().toString());
        assertEquals("13800138000", row(again, "m4399_ope_id_vip_phone_no_container").getText().toString());
    }

    @Test
    public void personalInfoChecksRunInOrderAndBadInputIsRefused() throws Exception {
        // Each submit stops at the first failing field, each with its own toast: nothing filled,
        // then birthday, then QQ, then phone.
        Dialog dialog = openPersonalInfo();
        submit(dialog);
        assertEquals(toast("m4399_ope_perfect_info_nothing_to_submit"), ShadowToast.getTextOfLatestToast());
        row(dialog, "m4399_ope_id_vip_real_name_container").setText("张三");
        submit(dialog);
        assertEquals(toast("m4399_ope_perfect_info_birthday_length_wrong"), ShadowToast.getTextOfLatestToast());
        row(dialog, "m4399_ope_id_vip_birthday_container").setText("1990-05-06");
        submit(dialog);
        assertEquals(toast("m4399_ope_perfect_info_qq_length_wrong"), ShadowToast.getTextOfLatestToast());
        EditText qq = row(dialog, "m4399_ope_id_vip_qq_account_container");
        qq.setText("12345");
        // A letter appended to the QQ field is refused at once: the text stays 12345 and the QQ
        // toast appears without a submit.
        qq.append("A");
        assertEquals("12345", qq.getText().toString());
        assertEquals(toast("m4399_ope_perfect_qq_wrong"), ShadowToast.getTextOfLatestToast());
        EditText phone = row(dialog, "m4399_ope_id_vip_phone_no_container");
        phone.setText("138");
        // A letter is refused in the phone field too, leaving 138, whose length then fails on
        // submit.
        phone.append("x");
        assertEquals("138", phone.getText().toString());
        submit(dialog);
        assertEquals(toast("m4399_ope_perfect_info_phone_length_wrong"), ShadowToast.getTextOfLatestToast());
        // The nav back button must ask with a ConfirmDialog and keep the form open.
        dialog.findViewById(ResUtils.id("m4399_nav_back")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        confirm.dismiss();
        // A back key press, down then up, must show a new ConfirmDialog rather than the dismissed
        // one, and the form must stay open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void userCentreOpensCustomerService() throws Exception {
        // The customer item must start CommonActivity with the customer service fragment type.
        logos().get(0).performClick();
        awaitDialog(UserCenterDialog.class).findViewById(ResUtils.id("m4399_ope_id_uc_customer")).performClick();
        Intent intent = shadowOf(demo.game).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from a set type.
        assertEquals(FragmentFactory.TYPE_CUSTOMER_SERVICE, intent.getIntExtra(CommonActivity.KEY_FRAGMENT_TYPE, -1));
    }
}
