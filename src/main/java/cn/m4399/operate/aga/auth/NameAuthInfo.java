/*
 * JSON model for the form's title and content; optString turns a missing key into an empty string,
 * and only HTTP status 200 counts as success.
 */
package cn.m4399.operate.aga.auth;

import cn.m4399.operate.support.network.JsonModel;

import org.json.JSONObject;

/** 实名认证表单的标题和说明 */
public class NameAuthInfo implements JsonModel {
    public final Info info = new Info();

    @Override
    public void parse(JSONObject json) {
        info.title = json.optString("title");
        info.content = json.optString("content");
    }

    @Override
    public boolean isSuccess(int status, JSONObject json) {
        return status == 200;
    }

    public static class Info {
        public String title;
        public String content;
    }
}
