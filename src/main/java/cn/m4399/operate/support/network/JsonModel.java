/*
 * HttpClient.send creates it by reflection, calls parse, then calls isSuccess with the reply's
 * code.
 */
package cn.m4399.operate.support.network;

import org.json.JSONObject;

/** 可由服务端 JSON 解析出的数据模型 */
public interface JsonModel {
    void parse(JSONObject json);

    boolean isSuccess(int status, JSONObject json);
}
