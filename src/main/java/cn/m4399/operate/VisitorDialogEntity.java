/*
 * Parses the dialog's content text and its buttons array through ButtonEntity.parseAll; a missing
 * content key gives an empty string.
 */
package cn.m4399.operate;

import org.json.JSONObject;

/** 游客说明对话框 */
public class VisitorDialogEntity {
    public String content;
    public ButtonEntity[] buttons;

    static VisitorDialogEntity parse(JSONObject json) {
        VisitorDialogEntity dialog = new VisitorDialogEntity();
        dialog.content = json.optString("content");
        dialog.buttons = ButtonEntity.parseAll(json.optJSONArray("buttons"));
        return dialog;
    }
}
