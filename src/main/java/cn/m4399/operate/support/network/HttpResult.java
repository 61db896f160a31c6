/*
 * Adds nothing to HttpResponse; it only passes the JSON on.
 */
package cn.m4399.operate.support.network;

import org.json.JSONObject;

/** HttpResponse 的另一个名字 */
public class HttpResult extends HttpResponse {
    public HttpResult(JSONObject json) {
        super(json);
    }
}
