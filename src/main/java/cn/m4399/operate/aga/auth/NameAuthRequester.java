/*
 * Fetches the real-name form details for the current session user and passes the parsed
 * NameAuthInfo to the callback.
 */
package cn.m4399.operate.aga.auth;

import cn.m4399.operate.Callback;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.support.network.HttpClient;

/** 取实名认证表单 */
public class NameAuthRequester {
    static final String INFO_URL = "https://operate.m4399.example/operate/auth/info";

    public static void request(Callback<NameAuthInfo> callback) {
        // The uid is read from the session user at the moment of the call.
        HttpClient.instance().url(INFO_URL).param("uid", OperateSession.instance().user().uid)
                .send(NameAuthInfo.class, callback);
    }
}
