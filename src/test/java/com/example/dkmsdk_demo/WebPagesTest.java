/*
 * Checks the operate package's web surfaces after a login in start(): an HtmlDialog with its own
 * JsInterface, an HtmlFragment both in an activity and as a dialog, the customer service page, and
 * the m4399Bridge JS bridge. Robolectric loads no real pages, so tests call the shadow's
 * WebViewClient directly to start, finish or fail a page. Loaded URLs keep PAGE's path but start
 * with demo.server.url(). Timeouts are reached by idling the main looper for 31 seconds.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.deprecated.CommonActivity;
import cn.m4399.operate.deprecated.FragmentFactory;
import cn.m4399.operate.support.app.AbsActivity;
import cn.m4399.operate.support.app.AbsDialog;
import cn.m4399.operate.support.app.HtmlDialog;
import cn.m4399.operate.support.app.HtmlFragment;
import cn.m4399.operate.support.component.webview.AlWebView;
import cn.m4399.operate.support.component.webview.JsInterface;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The operate package's web pages and the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * As the assertions show, the path is kept and the origin becomes demo.server.url() when the
     * page is loaded.
     */
    private static final String PAGE = "https://operate.m4399.example/operate/page";
    private Demo demo;

    @Before
    public void start() throws Exception {
        demo = Demo.start(false);
        // Logging in first gives the pages a user; the customer page puts that user's id in its
        // user agent.
        demo.login();
    }

    @After
    public void stop() {
        demo.server.stop();
    }

    /**
     * Shows an HtmlDialog on PAGE titled 公告 whose only JS interface matches keyword. That
     * interface stores the URL it handles in handled[0], a one-element array the test can read.
     */
    private HtmlDialog dialog(final String keyword, final String[] handled) {
        HtmlDialog dialog = new HtmlDialog(demo.game, PAGE, 0,
                new AbsDialog.Builder().layout(ResUtils.layout("m4399_ope_support_fragment_html")).title("公告")) {
            @Override
            protected JsInterface[] createJsInterfaces() {
                return new JsInterface[]{new JsInterface() {
                    @Override
                    public String getKeyword() {
                        return keyword;
                    }

                    @Override
                    public void handle(WebView view, String url) {
                        handled[0] = url;
                    }
                }};
            }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void htmlDialogLoadsAndFollowsThePageHistory() {
        HtmlDialog dialog = dialog("m4399bbs", new String[1]);
        AlWebView web = dialog.findViewById(ResUtils.id("m4399_webview_parent"));
        assertEquals(demo.server.url() + "/operate/page", shadowOf(web).getLastLoadedUrl());
        assertEquals("公告", ((TextView) dialog.findViewById(ResUtils.id("m4399_nav_title"))).getText().toString());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two pages are loaded with canGoBack set to true, so back steps once through the web
        // history instead of closing.
        client.onPageStarted(web, PAGE, null);
        client.onPageFinished(web, PAGE);
        shadowOf(web).setCanGoBack(true);
        client.onPageStarted(web, PAGE + "/2", null);
        client.onPageFinished(web, PAGE + "/2");
        dialog.findViewById(ResUtils.id("m4399_nav_back")).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // Close dismisses the dialog whatever the history holds.
        dialog.findViewById(ResUtils.id("m4399_nav_close")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadErrorShowsTheErrorViewAndTimeoutToo() {
        HtmlDialog dialog = dialog("m4399bbs", new String[1]);
        AlWebView web = dialog.findViewById(ResUtils.id("m4399_webview_parent"));
        // Load error -2 shows the error view and hides the web view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", PAGE);
        View error = dialog.findViewById(ResUtils.id("m4399_webview_error_view_container"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The header of the error view opens the system settings.
        dialog.findViewById(ResUtils.id("m4399_webview_error_view_header")).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(demo.game).getNextStartedActivity().getAction());
        // Clicking the error view shows the web view again and reloads PAGE from the server.
        error.performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(demo.server.url() + "/operate/page", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        // A page that starts but never finishes times out within 31 seconds of idling, and the
        // error view shows again.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void clientHandlesSmsApkAndJsInterfaceLinks() {
        String[] handled = new String[1];
        HtmlDialog dialog = dialog("m4399bbs", handled);
        AlWebView web = dialog.findViewById(ResUtils.id("m4399_webview_parent"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An sms: link is handled as a SENDTO intent with an smsto: address.
        assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086"));
        Intent sms = shadowOf(demo.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        // An .apk link is queued as one DownloadManager request.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://cdn.example/game.apk"));
        DownloadManager dm = (DownloadManager) demo.game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        client.onPageStarted(web, PAGE, null);
        // A URL containing the keyword goes to the JsInterface, which receives the full URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://bbs.example/m4399bbs?tid=1"));
        assertEquals("https://bbs.example/m4399bbs?tid=1", handled[0]);
        // After the keyword link is handled, idling past the timeout still leaves the web view
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void htmlFragmentOpensInAnActivityAndAsADialog() {
        // startIn hosts the fragment in an AbsActivity; once the page has finished and there is no
        // history, back finishes the host.
        HtmlFragment.newBuilder().setEntryUrl(PAGE).setTitle("活动").setNavigation(0).startIn(demo.game, AbsActivity.class);
        Intent intent = shadowOf(demo.game).getNextStartedActivity();
        AbsActivity host = Robolectric.buildActivity(AbsActivity.class, intent).setup().get();
        AlWebView web = host.findViewById(ResUtils.id("m4399_webview_parent"));
        assertEquals(demo.server.url() + "/operate/page", shadowOf(web).getLastLoadedUrl());
        assertEquals("活动", ((TextView) host.findViewById(ResUtils.id("m4399_nav_title"))).getText().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        host.findViewById(ResUtils.id("m4399_nav_back")).performClick();
        assertTrue(host.isFinishing());

        AbsActivity parent = Robolectric.buildActivity(AbsActivity.class).setup().get();
        // show(parent) adds the fragment as a dialog under its class name tag; idling lets that
        // transaction run.
        HtmlFragment.newBuilder().setEntryUrl(PAGE + "/dialog").setNavigation(2).show(parent);
        shadowOf(Looper.getMainLooper()).idle();
        HtmlFragment shown = (HtmlFragment) parent.getSupportFragmentManager().findFragmentByTag(HtmlFragment.class.getName());
        assertTrue(shown.getDialog().isShowing());
    }

    @Test
    public void customerServicePageSendsQuestionsToThePage() {
        // The game config asks for landscape; the customer page asks for portrait while it is
        // shown.
        OperateCenter.getInstance().setConfig(new OperateCenterConfig.Builder(demo.game)
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).setGameKey("demo-game-key").build());
        Intent intent = new Intent(demo.game, CommonActivity.class).putExtra(CommonActivity.KEY_FRAGMENT_TYPE, FragmentFactory.TYPE_CUSTOMER_SERVICE);
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        CommonActivity page = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals("客服中心", ((TextView) page.findViewById(ResUtils.id("m4399_nav_title"))).getText().toString());
        AlWebView web = page.findViewById(ResUtils.id("m4399_webview_parent"));
        assertEquals(demo.server.url() + "/operate/customer", shadowOf(web).getLastLoadedUrl());
        String ua = web.getSettings().getUserAgentString();
        // The user agent carries the signed-in user's id and the configured game key.
        assertTrue(ua.contains("State/" + OperateSession.instance().user().id) && ua.contains("GameKey/demo-game-key"));
        EditText editor = page.findViewById(ResUtils.id("m4399_ope_id_edt_question"));
        View send = page.findViewById(ResUtils.id("m4399_ope_id_tv_send"));
        // Text of only spaces keeps send disabled; any real text, quotes included, enables it.
        editor.setText("   ");
        assertFalse(send.isEnabled());
        editor.setText("充值\"没到账");
        assertTrue(send.isEnabled());
        // Sending calls the page script without reloading, then clears the editor and disables
        // send again.
        send.performClick();
        assertEquals(demo.server.url() + "/operate/customer", shadowOf(web).getLastLoadedUrl());
        assertEquals("window.editorInputStatus();", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals("", editor.getText().toString());
        assertFalse(send.isEnabled());
        final int[] backs = {0};
        page.setBackListener(() -> backs[0]++);
        // Only back is consumed, and it goes to the listener; other keys return false.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, backs[0]);
        // Removing the customer fragment puts back the landscape orientation from the config.
        page.getSupportFragmentManager().beginTransaction()
                .remove(page.getSupportFragmentManager().findFragmentById(ResUtils.id("frag_content"))).commitNow();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    /**
     * Calls postMessage reflectively on the object that the shadow registered as m4399Bridge, runs
     * 100 ms, and returns the last script evaluated. The result can be null or can come from an
     * earlier call.
     */
    private String bridgeCall(AlWebView web, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("m4399Bridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, json);
        demo.run(100);
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void bridgeToastCallsBackAndErrorsGetTheirCodes() throws Exception {
        AlWebView web = new AlWebView(demo.game);
        // The toast shows at once, but toastCallBack for c1 is not evaluated within the first 100
        // ms; it is waited for separately.
        String callback = bridgeCall(web, "{\"clientId\":\"c1\",\"func\":\"toast\",\"bundleName\":\"b\",\"param\":{\"content\":\"领取成功\",\"duration\":3000}}");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(callback != null && callback.contains("toastCallBack"));
        assertTrue(demo.until(() -> shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().contains("toastCallBack") && shadowOf(web).getLastEvaluatedJavascript().contains("c1")));
        // An empty func answers error 2 for c2; the quotes are escaped because the JSON sits
        // inside a script string.
        callback = bridgeCall(web, "{\"clientId\":\"c2\",\"func\":\"\",\"bundleName\":\"b\",\"param\":{}}");
        assertTrue(callback.contains("c2") && callback.contains("\\\"error\\\":2"));
        // A param that is not an object, with no bundleName, answers error 3 for c3.
        callback = bridgeCall(web, "{\"clientId\":\"c3\",\"func\":\"toast\",\"param\":\"not an object\"}");
        assertTrue(callback.contains("c3") && callback.contains("\\\"error\\\":3"));
    }
}
