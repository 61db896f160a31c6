/*
 * Wraps the JSON body from execute; it is null when the request or parsing failed.
 */
package cn.m4399.operate.support.network;

import org.json.JSONObject;

/** 服务端返回的 JSON 正文 */
public class HttpResponse {
    private final JSONObject json;

    public HttpResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject json() {
        return json;
    }

    public JSONObject getJson() {
        return json;
    }
}
