/*
 * Turns a heartbeat reply into a token, the next interval, several dialogs, a bubble, countdown
 * bubbles and a keyed map of extra popups. parse fills all these fields from one JSON object. The
 * nested BubbleLevels pairs each countdown level with its bubble. Any 2xx HTTP status counts as
 * success, whatever the body holds.
 */
package cn.m4399.operate;

import cn.m4399.operate.support.network.JsonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 防沉迷心跳的回复 */
public class HeartbeatResponse implements JsonModel {
    public String token;
    public int interval;
    public DialogEntity dialog;
    public AntiDialogEntity antiDialog;
    public BubbleEntity bubble;
    /** extras 中的 key 对应一个弹窗、气泡或游客对话框（按 type 区分） */
    public Map<String, Object> extras = new HashMap<>();
    public DialogEntity levelDialog;
    public BubbleLevels bubbleLevels;
    public int levelTimeout;

    @Override
    public void parse(JSONObject json) {
        token = json.optString("token");
        interval = json.optInt("interval");
        dialog = DialogEntity.parse(json.optJSONObject("dialog"));
        antiDialog = AntiDialogEntity.parse(json.optJSONObject("anti_dialog"));
        bubble = BubbleEntity.parse(json.optJSONObject("bubble"));
        levelDialog = DialogEntity.parse(json.optJSONObject("level_dialog"));
        levelTimeout = json.optInt("level_timeout");
        JSONObject levels = json.optJSONObject("bubble_levels");
        if (levels != null) {
            bubbleLevels = new BubbleLevels();
            JSONArray keys = levels.optJSONArray("levels");
            // Levels are kept in JSON order. The null check on keys lets a bubble_levels object
            // with no levels array give an empty BubbleLevels.
            for (int i = 0; keys != null && i < keys.length(); i++) {
                int key = keys.optInt(i);
                bubbleLevels.levels.add(key);
                // Each level number is looked up as a string key, so level 60 reads bubbles["60"].
                // A missing entry stores null for that level.
                bubbleLevels.bubbles.put(key, BubbleEntity.parse(levels.optJSONObject("bubbles").optJSONObject(String.valueOf(key))));
            }
        }
        JSONObject more = json.optJSONObject("extras");
        // The iterator is null when extras is absent, so the loop body never runs.
        for (Iterator<String> it = more == null ? null : more.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            JSONObject o = more.optJSONObject(key);
            String type = o.optString("type");
            // Type bubble gives a BubbleEntity and visitor gives a VisitorDialogEntity. Any other
            // or missing type gives an AntiDialogEntity, so readers of extras must check the
            // runtime class.
            extras.put(key, "bubble".equals(type) ? BubbleEntity.parse(o)
                    : "visitor".equals(type) ? VisitorDialogEntity.parse(o) : AntiDialogEntity.parse(o));
        }
    }

    @Override
    public boolean isSuccess(int status, JSONObject json) {
        // Only the HTTP status decides success. For example, 204 passes, while 302 and 500 fail.
        return status >= 200 && status < 300;
    }

    /** 倒计时各档（剩余秒数）要显示的气泡 */
    public static class BubbleLevels {
        public List<Integer> levels = new ArrayList<>();
        public Map<Integer, BubbleEntity> bubbles = new HashMap<>();
    }
}
