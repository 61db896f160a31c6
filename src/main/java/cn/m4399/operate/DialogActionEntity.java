/*
 * Parses a linked page from JSON: a title, a url, and a router id with its parameter.
 */
package cn.m4399.operate;

import org.json.JSONObject;

/** 对话框或气泡链接的页面 */
public class DialogActionEntity {
    public String title;
    public String url;
    public int routerId;
    public String routerParam;

    static DialogActionEntity parse(JSONObject json) {
        if (json == null) return null;
        DialogActionEntity action = new DialogActionEntity();
        action.title = json.optString("title");
        action.url = json.optString("url");
        // optInt gives 0 when router_id is missing or not a number, and optString gives an empty
        // string for the string fields.
        action.routerId = json.optInt("router_id");
        action.routerParam = json.optString("router_param");
        return action;
    }
}
