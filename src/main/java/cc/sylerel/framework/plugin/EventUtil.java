/*
 * Sends named events to the EVENT address through AKHttpUtil.post. Both public entry points go
 * through send, and they differ only in the kind field, track or log.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/** 事件上报到 SDK 服务端 */
public class EventUtil {
    public static void trackEventForParam(String event, SortedMap params) {
        send("track", event, params);
    }

    public static void uploadSDKEventLog(String event, SortedMap params) {
        send("log", event, params);
    }

    @SuppressWarnings("unchecked")
    static void send(String kind, final String event, SortedMap params) {
        SortedMap<String, String> map = new TreeMap<>();
        if (params != null)
            for (Object k : params.keySet())
                map.put(String.valueOf(k), String.valueOf(params.get(k)));
        // These are put after the copied params, so kind and event override any params with the
        // same names.
        map.put("kind", kind);
        map.put("event", event);
        // Success is ignored; a failure is only logged with the event name.
        AKHttpUtil.post(AKHttpApi.EVENT, map, new AKHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFaile(String msg) {
                AKLogUtil.e("event " + event + ": " + msg);
            }
        });
    }
}
