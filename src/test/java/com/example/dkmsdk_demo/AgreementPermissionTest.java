/*
 * Robolectric tests of the demo game's startup. They cover the user agreement dialog, which
 * accepts only once its page has loaded, and the runtime permission flow through
 * PermissionFragmentActivity and its re-ask dialog. Most tests launch or start the demo, and stop
 * shuts its server down afterwards. The helpers open the screen the SDK started and feed a
 * permission result back the way the framework does. Success shows up as code 1 arriving in
 * demo.codes.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import cc.sylerel.framework.permissions.DkmPermissionAsk;
import cc.sylerel.framework.permissions.DmPermissionsUtil;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.permissions.ShowAgreementDialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The user agreement and the runtime permissions at init. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPermissionTest {
    private Demo demo;

    @After
    public void stop() {
        // demo stays null in the test that never launches it, or when a test fails before
        // launching.
        if (demo != null) demo.server.stop();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void click(ShowAgreementDialog dialog, String id) {
        // Looks the view id up by name in the app's package, since the ids come from resources.
        dialog.findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName())).performClick();
    }

    /** Opens the permission screen the SDK started and answers the system's request with results. */
    private Activity answerPermissions(int result, boolean rationale) throws Exception {
        // Expects the SDK to have started PermissionFragmentActivity from the game; the screen is
        // then built from that intent.
        Intent intent = shadowOf(demo.game).getNextStartedActivity();
        assertEquals(PermissionFragmentActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PermissionFragmentActivity.class, intent).setup().get();
        // Sets the rationale answer for every requested permission. The tests use true for a
        // denial that may be asked again and false for never ask again.
        for (String p : shadowOf(screen).getLastRequestedPermission().requestedPermissions)
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        deliver(screen, result);
        return screen;
    }

    /** Answers the screen's last request the way Android does, through the activity's result dispatch. */
    private void deliver(Activity screen, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // A grant is also recorded in the app's permission state, so later permission checks agree
        // with the delivered result.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app()).grantPermissions(request.requestedPermissions);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The @android:requestPermissions: prefix and the two extras are how Activity routes a
        // permission result to onRequestPermissionsResult, so the screen handles it as it would on
        // a device.
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void agreementFirstStartThenNeverAgain() throws Exception {
        // Permissions are granted up front so that only the agreement stands in the way of init.
        shadowOf(app()).grantPermissions(Demo.PERMISSIONS);
        demo = Demo.launch(false);
        ShowAgreementDialog dialog = (ShowAgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing before the page has loaded only shows a toast and keeps the dialog open.
        click(dialog, "tv_agree");
        demo.run(100);
        assertTrue(demo.toasts.contains("请先阅读用户协议及隐私政策"));
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(app().getResources().getIdentifier("webView", "id", app().getPackageName()));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(demo.server.url()));
        // Reporting the page as loaded lets the next agree close the dialog and finish init with
        // code 1.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        click(dialog, "tv_agree");
        assertTrue(demo.awaitCode(1));
        assertFalse(dialog.isShowing());
        demo.codes.clear();
        // A second init after agreeing reports code 1 again without any new agreement dialog.
        demo.tap("testdemo_initBtn");
        assertTrue(demo.awaitCode(1));
        assertFalse(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof ShowAgreementDialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreementShowsOnARecreatedGame() throws Exception {
        shadowOf(app()).grantPermissions(Demo.PERMISSIONS);
        demo = Demo.launch(false);
        Dialog old = ShadowDialog.getLatestDialog();
        // A new game activity shows a fresh agreement dialog, since the user has not agreed yet.
        Robolectric.buildActivity(AkSDK_Game_Activity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() instanceof ShowAgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusingTheAgreementEndsTheApp() throws Exception {
        demo = Demo.launch(false);
        final ShowAgreementDialog dialog = (ShowAgreementDialog) ShadowDialog.getLatestDialog();
        // Refusing must end the app, as GameStartTest.exits checks, and must finish the game
        // activity.
        assertTrue(GameStartTest.exits(() -> click(dialog, "tv_refuse")));
        assertTrue(demo.game.isFinishing());
    }

    @Test
    public void permissionsGrantedAtOnceShowNoScreen() throws Exception {
        demo = Demo.start(false);
        // When the permissions are granted at once, no permission screen is started and init still
        // succeeds.
        assertNull(shadowOf(demo.game).getNextStartedActivity());
        demo.tap("testdemo_initBtn");
        assertTrue(demo.awaitCode(1));
    }

    @Test
    public void deniedPermissionsAskAgainUntilGranted() throws Exception {
        // Marks the agreement as already shown, so launching goes straight to the permission
        // request.
        app().getSharedPreferences("dkmInitData", 0).edit().putString("is_show_agree", "true").commit();
        demo = Demo.launch(false);
        // A denial with rationale finishes the screen and shows the DkmPermissionAsk dialog, and
        // init does not complete.
        Activity screen = answerPermissions(PackageManager.PERMISSION_DENIED, true);
        assertTrue(screen.isFinishing());
        DkmPermissionAsk ask = (DkmPermissionAsk) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(demo.codes.contains(1));
        // Confirming hides the dialog and requests the permissions again.
        ask.findViewById(app().getResources().getIdentifier("btn_sure_ask", "id", app().getPackageName())).performClick();
        assertFalse(ask.isShowing());
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        // A cancelled result with no data brings the dialog back.
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_CANCELED, null);
        assertTrue(ask.isShowing());
        // Confirming again and waiting still gives no code 1 until a grant is delivered.
        ask.findViewById(app().getResources().getIdentifier("btn_sure_ask", "id", app().getPackageName())).performClick();
        demo.run(300);
        assertFalse(demo.codes.contains(1));
        // The granted answer finally lets init report code 1.
        deliver(screen, PackageManager.PERMISSION_GRANTED);
        assertTrue(demo.awaitCode(1));
    }

    @Test
    public void neverAskAgainGoesOnWithoutThem() throws Exception {
        app().getSharedPreferences("dkmInitData", 0).edit().putString("is_show_agree", "true").commit();
        demo = Demo.launch(false);
        // A denial without rationale lets init finish without the permissions.
        answerPermissions(PackageManager.PERMISSION_DENIED, false);
        assertTrue(demo.awaitCode(1));
    }

    @Test
    public void permissionNamesAreShortenedAndJoined() {
        // Each name loses its android.permission. prefix, and the names are joined with commas and
        // no spaces.
        assertEquals("CAMERA,READ_PHONE_STATE", DmPermissionsUtil.toString(Arrays.asList("android.permission.CAMERA", "android.permission.READ_PHONE_STATE")));
    }
}
