/*
 * Signs in through the demo and checks the outcome against the server's records: the same device
 * keeps its userid, the stored token maps back to that user, and logout or an account switch
 * reports code 7. Code 3 marks a sign-in and code 4 a failed one. A verify call with forged
 * parameters, or a login while the server is stopped, must produce no code 3. One test calls the
 * HTTP client directly on a path that has no route.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cc.raltato.game4399.ProxyPluginSDK;
import cc.sylerel.framework.AkSDKConfig;

import cn.m4399.operate.Callback;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.UserEvent;
import cn.m4399.operate.account.AccountActions;
import cn.m4399.operate.support.network.HttpClient;
import cn.m4399.operate.support.network.HttpResponse;

import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, the login check, logout and account switch against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Demo demo;

    @Before
    public void start() throws Exception {
        demo = Demo.start(false);
    }

    @After
    public void stop() {
        demo.server.stop();
    }

    @Test
    public void loginGivesTheSameUserForTheSameDevice() throws Exception {
        demo.login();
        String userid = demo.results.get(0).getString("userid");
        assertTrue(demo.toasts.contains("userid:" + userid + " account:" + demo.results.get(0).getString("account")
                + " token:" + demo.results.get(0).getString("token")));
        // The server resolves the SDK's stored token to the same user that the result named.
        assertEquals(userid, demo.server.userOf(AkSDKConfig.sToken));
        // The login flag is set later than the result, so it is waited for.
        assertTrue(demo.until(() -> AkSDKConfig.getInstance().isLogin()));
        // A second login on the same device gives the first result again with that userid.
        demo.login();
        assertEquals(userid, demo.results.get(0).getString("userid"));
        assertTrue(demo.until(() -> demo.server.events.stream().anyMatch(e -> "open_user_win_success".equals(e.get("event")))));
    }

    @Test
    public void refusedCheckLogsInNobody() throws Exception {
        TreeMap<String, String> forged = new TreeMap<>();
        forged.put("cp_state", "not-issued");
        forged.put("cp_uid", "10000");
        // The state was never issued by the server, so verification is refused: after 500 ms there
        // is no code 3 and no login.
        ProxyPluginSDK.getInstance().loginVerifyToken(forged);
        demo.run(500);
        assertFalse(demo.codes.contains(3));
        assertFalse(AkSDKConfig.getInstance().isLogin());
    }

    @Test
    public void failedSignInSendsCodeFour() throws Exception {
        // With the server stopped before the tap, the login request fails: code 4, and never 3.
        demo.server.stop();
        demo.tap("testdemo_login");
        assertTrue(demo.awaitCode(4));
        assertFalse(demo.codes.contains(3));
    }

    @Test
    public void clientGivesFailureForABodyThatIsNotJson() throws Exception {
        final ResponseWrapper<?>[] answer = {null};
        // No route answers this path, so the body is not JSON; the client gives a FAILURE answer
        // through the callback instead of throwing.
        HttpClient.newRequest().url("https://operate.m4399.example/no/such/path").execute(new Callback<HttpResponse>() {
            @Override
            public void onFinished(ResponseWrapper<HttpResponse> result) {
                answer[0] = result;
            }
        });
        assertTrue(demo.until(() -> answer[0] != null));
        assertFalse(answer[0].success());
        assertEquals(ResponseWrapper.FAILURE, answer[0].code());
    }

    @Test
    public void logoutSendsCodeSevenWithTheLastUser() throws Exception {
        demo.login();
        String userid = demo.results.get(0).getString("userid");
        assertTrue(demo.until(() -> AkSDKConfig.getInstance().isLogin()));
        demo.tap("testdemo_logout");
        assertTrue(demo.awaitCode(7));
        // The uid in the code-7 result is the user who was signed in, and the login flag is
        // cleared.
        assertEquals(userid, demo.results.get(demo.codes.indexOf(7)).getString("uid"));
        assertFalse(AkSDKConfig.getInstance().isLogin());
    }

    @Test
    public void accountSwitchSendsCodeSevenAndGivesAnotherAccount() throws Exception {
        demo.login();
        final String[] switched = {null};
        // The callback passes the new account to the global init listener, which is what sends
        // code 7.
        AccountActions.requestSwitch(demo.game, 0, new Callback<UserEvent>() {
            @Override
            public void onFinished(ResponseWrapper<UserEvent> wrapper) {
                switched[0] = wrapper.data().accountName().uid;
                OperateCenter.getInstance().getOnInitGloabListener().onSwitchUserAccountFinished(false, wrapper.data().accountName());
            }
        });
        assertTrue(demo.awaitCode(7));
        // The stored uid must differ from the switched account's uid with the prefix added.
        assertNotEquals(AkSDKConfig.sUid, "4399_" + switched[0]);
    }
}
