/*
 * Robolectric tests that start the demo server before each test and stop it after. One test calls
 * the private findBubbleLevel of AntiAddictionController's inner CountDown by reflection and
 * checks which level each remaining-seconds count maps to. The other feeds a HeartbeatSession a
 * sequence of response codes and JSON bodies. It then checks which host callbacks fire, recorded
 * as words in calls.
 */
package cn.m4399.operate.aga.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.dkmsdk_demo.Demo;

import cn.m4399.operate.AntiDialogEntity;
import cn.m4399.operate.BubbleEntity;
import cn.m4399.operate.DialogEntity;
import cn.m4399.operate.HeartbeatResponse;
import cn.m4399.operate.ResponseWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The countdown's bubble windows and HeartbeatSession's answer to each code. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatRulesTest {
    private Demo demo;
    private final List<String> calls = new ArrayList<>();

    /**
     * Fake host that records each callback as a word in calls, telling forced and plain dialogs
     * apart. getTickCount is fixed at 1.
     */
    private final AntiAddictionHost host = new AntiAddictionHost() {
        public void stopWatching() { calls.add("stop"); }
        public void dismissNotice() { calls.add("dismiss"); }
        public int getTickCount() { return 1; }
        public void finishSession() { calls.add("finish"); }
        public void setDialogVisible(boolean shown) { }
        public void onBubbleShow(BubbleEntity bubble) { calls.add("bubble"); }
        public void onDialogShow(DialogEntity dialog) { calls.add(dialog.forceShow ? "forced" : "dialog"); }
        public void onDialogShow(AntiDialogEntity dialog, Map<String, Object> actions) { calls.add("popup"); }
        public void startCountdown(DialogEntity dialog, HeartbeatResponse.BubbleLevels bubbles, int seconds) { calls.add("countdown " + seconds); }
        public void onTimeout() { calls.add("timeout"); }
    };

    @Before
    public void start() throws Exception {
        demo = Demo.start(false);
    }

    @After
    public void stop() {
        demo.server.stop();
    }

    @Test
    public void bubbleLevelWindows() throws Exception {
        Class<?> countDown = Class.forName("cn.m4399.operate.aga.anti.AntiAddictionController$CountDown");
        Constructor<?> ctor = null;
        for (Constructor<?> c : countDown.getDeclaredConstructors())
            if (!c.isSynthetic()) ctor = c;
        ctor.setAccessible(true);
        AntiAddictionController controller = new AntiAddictionController(new java.util.Observable());
        Object cd = ctor.newInstance(controller, null, null, 30);
        Method find = countDown.getDeclaredMethod("findBubbleLevel", int.class, List.class);
        find.setAccessible(true);
        // With levels 30, 15 and 5, a count maps to a level when it equals that level or is up to
        // four seconds below it: 30 and 26 give 30, 11 gives 15, and 1 gives 5. 25 and 40 fall
        // outside every window and give -1. Any count of 0 or below gives 0.
        List<Integer> levels = Arrays.asList(30, 15, 5);
        assertEquals(0, find.invoke(cd, 0, levels));
        assertEquals(0, find.invoke(cd, -3, levels));
        assertEquals(30, find.invoke(cd, 30, levels));
        assertEquals(30, find.invoke(cd, 26, levels));
        assertEquals(-1, find.invoke(cd, 25, levels));
        assertEquals(15, find.invoke(cd, 11, levels));
        assertEquals(5, find.invoke(cd, 1, levels));
        assertEquals(-1, find.invoke(cd, 40, levels));
    }

    private HeartbeatResponse response(String json) throws Exception {
        HeartbeatResponse r = new HeartbeatResponse();
        r.parse(new JSONObject(json));
        return r;
    }

    /**
     * Clears calls and feeds the session one result with the given code and a parsed body, which
     * is null when json is null. Returns a copy of the calls that result caused.
     */
    private List<String> answer(HeartbeatSession session, int code, String json) throws Exception {
        calls.clear();
        session.onFinished(new ResponseWrapper<>(code, json == null ? null : response(json)));
        return new ArrayList<>(calls);
    }

    @Test
    public void answersByCode() throws Exception {
        HeartbeatSession session = new HeartbeatSession(host);
        // Code 100 makes the host time out and then dismiss its notice.
        assertEquals(Arrays.asList("timeout", "dismiss"), answer(session, 100, "{}"));
        // Code 200 only dismisses the notice and takes the heartbeat interval from the body, 5
        // here.
        assertEquals(Arrays.asList("dismiss"), answer(session, 200, "{\"token\":\"t1\",\"interval\":5}"));
        assertEquals(5, session.heartbeatInterval);
        // Code 201 with an anti_dialog shows only the popup and marks the dialog shown. The bubble
        // in the same body appears only when the session is finished, before the dismiss.
        assertEquals(Arrays.asList("popup"), answer(session, 201, "{\"anti_dialog\":{\"content\":\"c\"},\"bubble\":{\"text\":\"b\"}}"));
        assertTrue(session.dialogShown);
        assertEquals(Arrays.asList("bubble", "dismiss"), finish(session));
        // Code 202 with force_show true times out and shows a forced dialog.
        assertEquals(Arrays.asList("timeout", "forced"), answer(session, 202, "{\"dialog\":{\"force_show\":true}}"));
        session.reset();
        // A 202 with a level dialog starts a countdown of level_timeout seconds, 19 here, then
        // dismisses.
        assertEquals(Arrays.asList("countdown 19", "dismiss"), answer(session, 202,
                "{\"level_dialog\":{\"tip\":\"t\"},\"bubble_levels\":{\"levels\":[10],\"bubbles\":{\"10\":{\"text\":\"x\"}}},\"level_timeout\":19}"));
        // Repeating it with 14 seconds makes no host call at all, neither a new countdown nor a
        // dismiss.
        assertEquals(Arrays.asList(), answer(session, 202,
                "{\"level_dialog\":{\"tip\":\"t\"},\"bubble_levels\":{\"levels\":[10],\"bubbles\":{\"10\":{\"text\":\"x\"}}},\"level_timeout\":14}"));
        // Code 203 dismisses and stops watching.
        assertEquals(Arrays.asList("dismiss", "stop"), answer(session, 203, "{}"));
        // A 402 is answered without checking the calls it makes.
        answer(session, 402, "{}");
        // A later 200 still just dismisses.
        assertEquals(Arrays.asList("dismiss"), answer(session, 200, "{\"token\":\"t2\"}"));
    }

    private List<String> finish(HeartbeatSession session) {
        calls.clear();
        session.finishSession();
        return new ArrayList<>(calls);
    }
}
