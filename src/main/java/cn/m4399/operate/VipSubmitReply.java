/*
 * Parses the reply's message text and counts the reply as successful only when status is 200,
 * whatever the JSON body holds.
 */
package cn.m4399.operate;

import cn.m4399.operate.support.network.JsonModel;

import org.json.JSONObject;

/** 提交个人信息的回复 */
public class VipSubmitReply implements JsonModel {
    public String message;

    @Override
    public void parse(JSONObject json) {
        message = json.optString("message");
    }

    @Override
    public boolean isSuccess(int status, JSONObject json) {
        return status == 200;
    }
}
