/*
 * Parses a JSON object into a visitor dialog model with a text, two buttons and a linked page,
 * using the nested parsers for each part.
 */
package cn.m4399.operate;

import org.json.JSONObject;

/** 游客弹窗：内容和两个按钮 */
public class AntiDialogEntity {
    public boolean firstInstall;
    public String content;
    public ButtonEntity firstButton;
    public ButtonEntity secondButton;
    public DialogActionEntity action;

    /**
     * Returns null only for a null object. Missing fields read as an empty string or false, and a
     * nested entity stays null when its sub-object is absent.
     */
    static AntiDialogEntity parse(JSONObject json) {
        if (json == null) return null;
        AntiDialogEntity dialog = new AntiDialogEntity();
        dialog.firstInstall = json.optBoolean("first_install");
        dialog.content = json.optString("content");
        dialog.firstButton = ButtonEntity.parse(json.optJSONObject("first_button"));
        dialog.secondButton = ButtonEntity.parse(json.optJSONObject("second_button"));
        dialog.action = DialogActionEntity.parse(json.optJSONObject("action"));
        return dialog;
    }
}
