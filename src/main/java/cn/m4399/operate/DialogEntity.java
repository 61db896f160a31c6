/*
 * Parses an anti-addiction dialog from JSON, including its list of buttons and its linked page.
 */
package cn.m4399.operate;

import org.json.JSONObject;

/** 防沉迷提示对话框 */
public class DialogEntity {
    public boolean forceShow;
    public boolean firstInstall;
    public String tip;
    public String image;
    public ButtonEntity[] buttons;
    public DialogActionEntity action;

    static DialogEntity parse(JSONObject json) {
        if (json == null) return null;
        DialogEntity dialog = new DialogEntity();
        // Missing flags read as false and missing strings as empty. buttons stays null when the
        // array is absent, and the result is null only when the object is.
        dialog.forceShow = json.optBoolean("force_show");
        dialog.firstInstall = json.optBoolean("first_install");
        dialog.tip = json.optString("tip");
        dialog.image = json.optString("image");
        dialog.buttons = ButtonEntity.parseAll(json.optJSONArray("buttons"));
        dialog.action = DialogActionEntity.parse(json.optJSONObject("action"));
        return dialog;
    }
}
