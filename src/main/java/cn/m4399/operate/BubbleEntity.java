/*
 * Parses a tip bubble's text and optional linked page from JSON, and returns null when the object
 * itself is absent.
 */
package cn.m4399.operate;

import org.json.JSONObject;

/** 悬浮 logo 旁的提示气泡 */
public class BubbleEntity {
    public String text;
    public DialogActionEntity action;

    static BubbleEntity parse(JSONObject json) {
        if (json == null) return null;
        BubbleEntity bubble = new BubbleEntity();
        bubble.text = json.optString("text");
        bubble.action = DialogActionEntity.parse(json.optJSONObject("action"));
        return bubble;
    }
}
