/*
 * Wraps the result JSON object as an HttpResponse.
 */
package cn.m4399.operate;

import cn.m4399.operate.support.network.HttpResponse;

import org.json.JSONObject;

/** 服务端正文中的 result 对象 */
public class JsonData extends HttpResponse {
    public JsonData(JSONObject json) {
        super(json);
    }
}
