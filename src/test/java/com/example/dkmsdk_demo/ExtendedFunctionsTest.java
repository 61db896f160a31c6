/*
 * Calls AkSDK.ExtendedFunctions by name after a login and checks what each call does: the
 * real-name check with its form and simulate dialogs, age tips, the customer service page and the
 * HostMethodConfig bridge. Results arrive through the callback that Demo records. Tests wait in
 * lastResult for a code, 103 or 104 here, and read the JSON paired with its last occurrence.
 * Dialog views are looked up by resource name in the game package. start() clears the login's
 * codes so each test sees only its own.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Real-name check and dialogs, age tips, customer service and the reflection bridge. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedFunctionsTest {
    private Demo demo;

    @Before
    public void start() throws Exception {
        demo = Demo.start(false);
        demo.login();
        demo.codes.clear();
        demo.results.clear();
    }

    @After
    public void stop() {
        demo.server.stop();
    }

    private <T extends View> T view(Dialog dialog, String id) {
        // The SDK dialogs here use resources of the game package, so ids are resolved by name
        // against it.
        return dialog.findViewById(demo.game.getResources().getIdentifier(id, "id", demo.game.getPackageName()));
    }

    private JSONObject lastResult(int code) throws Exception {
        assertTrue(demo.awaitCode(code));
        // codes and results are parallel lists, so the index of the last matching code gives its
        // JSON.
        return demo.results.get(demo.codes.lastIndexOf(code));
    }

    private Dialog idCardDialog(String name, String number) throws Exception {
        // Relies on the form being the newest dialog right after the call, with no looper steps in
        // between.
        AkSDK.getInstance().ExtendedFunctions("showIdCardDialog", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "et_user_real_name")).setText(name);
        ((EditText) view(dialog, "et_user_real_code")).setText(number);
        view(dialog, "btn_dialog_positive").performClick();
        return dialog;
    }

    @Test
    public void checkIdCardIsUnboundThenBoundAfterACheck() throws Exception {
        // Unbound first (status 0 with code 103). A passed check then gives 104 with status 2, and
        // a new query reports 2 with a non-empty bind_time.
        AkSDK.getInstance().ExtendedFunctions("checkIdCard", "");
        assertEquals(0, lastResult(103).getInt("status"));
        idCardDialog("张三", "11010519491231002X");
        assertEquals(2, lastResult(104).getInt("status"));
        // Cleared so awaitCode(103) waits for the new reply instead of returning at once on the
        // earlier one.
        demo.codes.clear();
        demo.results.clear();
        AkSDK.getInstance().ExtendedFunctions("checkIdCard", "");
        JSONObject bound = lastResult(103);
        assertEquals(2, bound.getInt("status"));
        assertFalse(bound.getString("bind_time").isEmpty());
    }

    @Test
    public void idCardDialogShowsTheExplanationAndRefusesBadInput() throws Exception {
        // An empty name with a full number must stop at a toast without sending 104. A 15-digit
        // number then gets status 3 and a failure toast.
        Dialog dialog = idCardDialog("", "11010519491231002X");
        // Toasts reach demo.toasts only through Demo.report during run or until, so this step is
        // needed before the toast assertion.
        demo.run(300);
        // The explanation text must include the signed-in uid.
        assertTrue(((TextView) view(dialog, "dialog_content")).getText().toString().contains(AkSDKConfig.sUid));
        assertTrue(demo.toasts.contains("请输入完整的实名认证信息"));
        assertFalse(demo.codes.contains(104));
        dialog.dismiss();
        idCardDialog("张三", "110105194912310");
        assertEquals(3, lastResult(104).getInt("status"));
        assertTrue(demo.toasts.contains("实名认证失败"));
    }

    @Test
    public void idCardDialogCloseSendsCloseZero() throws Exception {
        AkSDK.getInstance().ExtendedFunctions("showIdCardDialog", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button sends 104 with close set to 0 and dismisses the form.
        view(dialog, "btn_dialog_negative").performClick();
        assertEquals(0, lastResult(104).getInt("close"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void idCardSimulateButtonsSendTheirStatus() throws Exception {
        // Clickable TextViews in view order map to statuses: the first sends 1, the second 2 and
        // the third 0.
        int[] expected = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            // Cleared each round so lastResult waits for this click's 104.
            demo.codes.clear();
            demo.results.clear();
            AkSDK.getInstance().ExtendedFunctions("showIdCardSimulate", "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<TextView> buttons = new ArrayList<>();
            collectClickable(dialog.getWindow().getDecorView(), buttons);
            buttons.get(i).performClick();
            JSONObject result = lastResult(104);
            assertEquals(expected[i], result.getInt("status"));
            if (expected[i] == 2)
                assertTrue(Math.abs(result.getLong("bind_time") - System.currentTimeMillis() / 1000) < 60);
        }
        demo.codes.clear();
        demo.results.clear();
        AkSDK.getInstance().ExtendedFunctions("showIdCardSimulate", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back sends status 0, and the next call must build a new dialog instead of reusing the
        // dismissed one.
        dialog.onBackPressed();
        assertEquals(0, lastResult(104).getInt("status"));
        AkSDK.getInstance().ExtendedFunctions("showIdCardSimulate", "");
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogsOpenOnARecreatedGame() throws Exception {
        // For each function, a new AkSDK_Game_Activity is built after the first dialog. The second
        // call must then show a different dialog, and that dialog must be showing.
        for (String name : new String[]{"showAgeTips", "showIdCardSimulate", "showIdCardDialog"}) {
            AkSDK.getInstance().ExtendedFunctions(name, "");
            Dialog old = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(AkSDK_Game_Activity.class).setup();
            AkSDK.getInstance().ExtendedFunctions(name, "");
            assertNotSame(name, old, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Depth-first with the parent before its children, so the list follows the layout order that
     * idCardSimulateButtonsSendTheirStatus indexes into.
     */
    private static void collectClickable(View v, List<TextView> out) {
        if (v instanceof TextView && v.hasOnClickListeners()) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectClickable(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void ageTipsShowTheTextAndOnlyTheButtonCloses() throws Exception {
        // The argument string becomes the dialog text unchanged. Back must leave the dialog open;
        // only the positive button closes it.
        AkSDK.getInstance().ExtendedFunctions("showAgeTips", "本游戏适合16岁以上玩家");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("本游戏适合16岁以上玩家", ((TextView) view(dialog, "dialog_content")).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        view(dialog, "btn_dialog_positive").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customerServiceOpensTheAddress() throws Exception {
        AkSDK.getInstance().ExtendedFunctions("openCustomerService", "");
        // The started intent is built into AkCustomerAct here. The first child of its content must
        // be a WebView that loaded the server url plus /sdk/customer.
        Intent intent = shadowOf(demo.game).getNextStartedActivity();
        AkCustomerAct act = Robolectric.buildActivity(AkCustomerAct.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(demo.server.url() + "/sdk/customer", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bridgeReachesItsTargets() throws Exception {
        HostMethodConfig bridge = HostMethodConfig.getInstance();
        // The bridge must hand back the running game and report init as done.
        assertSame(demo.game, bridge.getActivity());
        assertTrue(bridge.getInitStatus());
        assertEquals(AKHttpApi.LOGIN_CHECK, bridge.getAKHttpApiKey("LOGIN_CHECK"));
        // Arguments come in name and value pairs, each setting that static field of dkmHttp.
        bridge.setDkmHttpKey("Key", "k1", "Key3", "k3");
        assertEquals("k1", dkmHttp.Key);
        assertEquals("k3", dkmHttp.Key3);
        final boolean[] ran = {false};
        // The runnable runs only when the main looper is stepped, so ran is checked inside until,
        // together with the event reaching the server with its level parameter.
        bridge.getAKsdk_RunOnMainThread(() -> ran[0] = true);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("level", "5");
        bridge.getEventUtil_TrackEventForParam("bridge_event", params);
        assertTrue(demo.until(() -> ran[0] && demo.server.events.stream()
                .anyMatch(e -> "bridge_event".equals(e.get("event")) && "5".equals(e.get("level")))));
        // Logout through the bridge ends with the usual code 7.
        bridge.getAksdk_logout();
        assertTrue(demo.awaitCode(7));
    }
}
