/*
 * Parses dialog buttons from a JSON object or array and reads each action name through
 * ButtonAction's lenient parse.
 */
package cn.m4399.operate;

import org.json.JSONArray;
import org.json.JSONObject;

/** 对话框上的按钮：文字、动作，NEW_POPUPS 时 key 指向 extras 中的下一个弹窗 */
public class ButtonEntity {
    public String label;
    public ButtonAction action;
    public String key;

    static ButtonEntity parse(JSONObject json) {
        if (json == null) return null;
        ButtonEntity button = new ButtonEntity();
        button.label = json.optString("label");
        button.action = ButtonAction.parse(json.optString("action"));
        button.key = json.optString("key");
        return button;
    }

    /**
     * The array keeps the JSON length, and an element that is not an object leaves a null slot. A
     * null array gives null, and an empty array gives a zero-length array.
     */
    static ButtonEntity[] parseAll(JSONArray array) {
        if (array == null) return null;
        ButtonEntity[] buttons = new ButtonEntity[array.length()];
        for (int i = 0; i < buttons.length; i++)
            buttons[i] = parse(array.optJSONObject(i));
        return buttons;
    }
}
