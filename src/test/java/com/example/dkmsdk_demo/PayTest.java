/*
 * Exercises payment end to end: tapping pay places an order on the server, and the server's
 * payType decides whether the recharge dialog opens (the tests that leave it unset), a channel
 * picker activity starts (2), or nothing more happens (3). Helpers open the dialog, pick a channel
 * radio by its label and fill the card serial and password before pressing pay. Tests swap single
 * server routes to capture parameters or force errors, and they read server.events for reported
 * events. Result codes come from demo.codes, and results are looked up at the same index as their
 * code.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.HostMethodConfig;

import cn.m4399.operate.Callback;
import cn.m4399.operate.RechargeInputValidator;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.coupon.CouponList;
import cn.m4399.operate.coupon.pay.PayCouponList;
import cn.m4399.operate.recharge.model.RechargeOrder;
import cn.m4399.operate.recharge.ui.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SdkServerStub;

/** The order, the channel choice, the recharge dialog with card check and coupons, billing. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Demo demo;

    @Before
    public void start() throws Exception {
        // The tests that use the recharge dialog call demo.login() first; the first test relies on
        // this start not having logged in.
        demo = Demo.start(false);
    }

    @After
    public void stop() {
        demo.server.stop();
    }

    /**
     * Remembers the latest dialog before tapping, because a RechargeDialog left from an earlier
     * open in the same test would otherwise end the wait at once. It waits until a different
     * RechargeDialog is the latest one.
     */
    private RechargeDialog openRecharge() throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        demo.tap("testdemo_pay");
        assertTrue(demo.until(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog && ShadowDialog.getLatestDialog() != before));
        return (RechargeDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks every radio whose label equals channel; if no label matches, nothing is clicked and
     * the current choice stays.
     */
    private void choose(Dialog dialog, String channel) {
        RadioGroup group = dialog.findViewById(ResUtils.id("m4399_rec_channels"));
        for (int i = 0; i < group.getChildCount(); i++)
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(channel))
                group.getChildAt(i).performClick();
    }

    /**
     * Sets both fields even when they are empty, so text typed on an earlier try is always
     * overwritten.
     */
    private void pay(Dialog dialog, String serial, String password) {
        ((EditText) dialog.findViewById(ResUtils.id("m4399_rec_serial"))).setText(serial);
        ((EditText) dialog.findViewById(ResUtils.id("m4399_rec_password"))).setText(password);
        dialog.findViewById(ResUtils.id("m4399_rec_pay")).performClick();
    }

    /**
     * True once any server event has an "event" value equal to name; false if demo.until gives up
     * first.
     */
    private boolean event(String name) throws Exception {
        return demo.until(() -> demo.server.events.stream().anyMatch(e -> name.equals(e.get("event"))));
    }

    @Test
    public void payBeforeLoginOrAfterLogoutLogsInInstead() throws Exception {
        // null runs the first pass with no earlier step, before any login; the second pass logs
        // out first. Codes are cleared on each pass, so awaitCode(3) sees only this pass's code.
        // Pay then runs a login that reports 3, and no recharge dialog opens.
        for (String before : new String[]{null, "testdemo_logout"}) {
            if (before != null) demo.tap(before);
            demo.codes.clear();
            demo.tap("testdemo_pay");
            assertTrue(demo.awaitCode(3));
            assertFalse(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        }
    }

    @Test
    public void rechargeCarriesTheRoleServer() throws Exception {
        demo.login();
        demo.tap("testdemo_enterGame");
        final String[] server = {null};
        // Captures the server_id sent with the recharge and answers 200 with the unpaid message;
        // the role entered the game with server 1.
        demo.server.route("/operate/recharge", p -> {
            server[0] = p.get("server_id");
            return SdkServerStub.operate(200, "未支付", null);
        });
        pay(openRecharge(), "", "");
        // The unpaid answer ends the payment with code 11, the same code that a failed order
        // gives.
        assertTrue(demo.awaitCode(11));
        assertEquals("1", server[0]);
    }

    @Test
    public void payTypeOneChecksTheCardAndBillingAnswersUnpaidUntilMarkedPaid() throws Exception {
        demo.login();
        RechargeDialog dialog = openRecharge();
        // Both start events are reported as soon as the dialog opens.
        assertTrue(event("payment_start") && event("game_payment_start"));
        // Choosing the card channel shows the serial and password fields.
        choose(dialog, "联通充值卡");
        assertEquals(View.VISIBLE, dialog.findViewById(ResUtils.id("m4399_rec_card")).getVisibility());
        // With both fields empty, the validator's empty-fields string is shown.
        pay(dialog, "", "");
        assertEquals(ResUtils.getString(ResUtils.string("m4399_rec_empty_serial_passwd")), ShadowToast.getTextOfLatestToast());
        // A 4-digit serial is refused with a toast that names the card and the length 17; the
        // 17-digit serial on the next try passes.
        pay(dialog, "1234", "123456789012345678");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("联通充值卡") && ShadowToast.getTextOfLatestToast().contains("17"));
        pay(dialog, "12345678901234567", "123456789012345678");
        // Valid card data goes to the server, which answers unpaid: code 11, the dialog closes and
        // the failure toast appears.
        assertTrue(demo.awaitCode(11));
        assertFalse(dialog.isShowing());
        assertTrue(demo.until(() -> demo.toasts.contains("支付失败")));

        RechargeDialog second = openRecharge();
        // The second order is marked paid before paying, so billing reports it paid: code 9 and
        // both payment events.
        demo.server.markPaid(demo.server.lastOrderId());
        choose(second, "支付宝");
        pay(second, "", "");
        assertTrue(demo.awaitCode(9));
        assertTrue(event("payment") && event("game_payment"));
    }

    @Test
    public void payTypeTwoShowsTheChannelsAndClosingCancels() throws Exception {
        demo.login();
        // Pay type 2 starts the channel picker activity instead of opening the dialog.
        demo.server.payType = 2;
        demo.tap("testdemo_pay");
        assertTrue(demo.until(() -> shadowOf(demo.game).peekNextStartedActivity() != null));
        Intent intent = shadowOf(demo.game).getNextStartedActivity();
        // The started intent is only recorded, so the picker is built from it by hand.
        AkRechargeSelectActivity select = Robolectric.buildActivity(AkRechargeSelectActivity.class, intent).setup().get();
        ListView list = (ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // One list row per server channel; row 1 is the label checked below.
        assertEquals(demo.server.payChannels.size(), list.getAdapter().getCount());
        assertEquals("微信支付", list.getAdapter().getItem(1));
        // Picking a row finishes the picker and opens the recharge dialog with that channel
        // already checked; no cancel code 13 is sent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(select.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(ResUtils.id("m4399_rec_channels"));
        assertEquals("微信支付", ((RadioButton) dialog.findViewById(group.getCheckedRadioButtonId())).getText().toString());
        assertFalse(demo.codes.contains(13));

        demo.tap("testdemo_pay");
        assertTrue(demo.until(() -> shadowOf(demo.game).peekNextStartedActivity() != null));
        // Finishing the picker with no choice sends the cancel code 13.
        Robolectric.buildActivity(AkRechargeSelectActivity.class, shadowOf(demo.game).getNextStartedActivity()).setup().get().finish();
        assertTrue(demo.awaitCode(13));
    }

    @Test
    public void failedOrderEndsThePayment() throws Exception {
        demo.login();
        // The order route is forced to an SDK error, so the payment ends with code 11 before any
        // dialog opens.
        demo.server.route("/sdk/pay/order", p -> SdkServerStub.sdkError("下单失败"));
        demo.tap("testdemo_pay");
        assertTrue(demo.awaitCode(11));
    }

    @Test
    public void payTypeThreeDoesNothingMore() throws Exception {
        demo.login();
        demo.server.payType = 3;
        demo.tap("testdemo_pay");
        assertTrue(demo.until(() -> demo.server.lastOrderId() != null));
        // Type 3 stops once the order exists: even after 300 ms no recharge dialog is open and no
        // activity was started.
        demo.run(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        assertNull(shadowOf(demo.game).getNextStartedActivity());
    }

    @Test
    public void couponsFitTheAmount() throws Exception {
        demo.login();
        RechargeDialog dialog = openRecharge();
        demo.run(300);
        // The dialog's coupon area stays empty for this order.
        assertEquals(0, ((ViewGroup) dialog.findViewById(ResUtils.id("m4399_rec_coupons"))).getChildCount());
        final PayCouponList coupons = new PayCouponList();
        final boolean[] done = {false};
        // Loading the coupons directly for amount "10" gives exactly one coupon that fits it.
        coupons.loadCoupons("10", new Callback<CouponList>() {
            @Override
            public void onFinished(ResponseWrapper<CouponList> result) {
                done[0] = result.success();
            }
        });
        assertTrue(demo.until(() -> done[0]));
        assertEquals(1, coupons.getCoupons().size());
        assertEquals("满10元减1元", coupons.getCoupons().get(0).title);
        assertTrue(coupons.hasCoupons());
    }

    @Test
    public void pendingOrderIsReportedOnceItIsPaid() throws Exception {
        demo.login();
        demo.server.payType = 3;
        demo.tap("testdemo_pay");
        assertTrue(demo.until(() -> demo.server.lastOrderId() != null));
        String orderId = demo.server.lastOrderId();
        AkPayParam param = new AkPayParam();
        param.setCpBill("cp-1");
        param.setPrice(6f);
        HostMethodConfig bridge = HostMethodConfig.getInstance();
        // Registers the pending order with cp bill cp-1 and price 6. Status polls while the server
        // says unpaid send no code 9.
        bridge.getCheckOrderId_addOrderId(demo.game, orderId, param);
        bridge.getCheckOrderId_checkOderIdStatus();
        demo.run(500);
        assertFalse(demo.codes.contains(9));
        demo.server.markPaid(orderId);
        // After markPaid, the state check reports code 9 with cpOrderNo cp-1. indexOf(9) finds
        // that code's result because codes and results share positions.
        bridge.getCheckOrderId_checkState();
        assertTrue(demo.awaitCode(9));
        assertEquals("cp-1", demo.results.get(demo.codes.indexOf(9)).getString("cpOrderNo"));
        demo.codes.clear();
        // A further poll sends nothing, so a paid order is reported only once.
        bridge.getCheckOrderId_checkOderIdStatus();
        demo.run(500);
        assertFalse(demo.codes.contains(9));
    }

    @Test
    public void validatorRules() throws Exception {
        demo.login();
        RechargeInputValidator v = new RechargeInputValidator();
        // A null order is refused with the order error toast.
        assertFalse(v.validateOrder(demo.game, null, 160));
        assertEquals(ResUtils.getString(ResUtils.string("m4399_rec_error_order")), ShadowToast.getTextOfLatestToast());
        // For each order, the second argument is repeated as the last argument. With 160 and an
        // empty serial, the order is refused.
        assertFalse(v.validateOrder(demo.game, new RechargeOrder("o", 160, 1, "", "x", ""), 160));
        // With 161, a 17-digit serial and a 1-character password, the order is refused with a
        // toast that mentions the password.
        assertFalse(v.validateOrder(demo.game, new RechargeOrder("o", 161, 1, "12345678901234567", "1", ""), 161));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
        // An unchanged toast count shows that 999 is refused without any toast.
        int toasts = ShadowToast.shownToastCount();
        assertFalse(v.validateOrder(demo.game, new RechargeOrder("o", 999, 1, "1", "1", ""), 999));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With 1, one-character fields pass; with 162, a 15-digit serial and a 19-digit password
        // pass.
        assertTrue(v.validateOrder(demo.game, new RechargeOrder("o", 1, 1, "1", "1", ""), 1));
        assertTrue(v.validateOrder(demo.game, new RechargeOrder("o", 162, 1, "123456789012345", "1234567890123456789", ""), 162));
    }
}
