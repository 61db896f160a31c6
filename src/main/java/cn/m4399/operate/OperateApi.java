/*
 * Builds requests to the operate server with the current account and game key attached. It then
 * runs them either without reading the reply, or with the body's result object handed to a
 * ResultCallback.
 */
package cn.m4399.operate;

import cn.m4399.operate.support.network.HttpClient;
import cn.m4399.operate.support.network.HttpResponse;

/** 运营服务端的请求：带上当前账号，code 为 200 时成功，回调正文中的 result */
class OperateApi {
    static final String BASE = "https://operate.m4399.example/operate";

    static HttpClient request(String path) {
        User user = OperateSession.instance().user();
        OperateCenterConfig config = OperateCenter.getInstance().getConfig();
        return HttpClient.newRequest().url(BASE + path)
                .param("uid", user == null ? "" : user.uid)
                .param("gid", config == null ? "" : config.getGameKey());
    }

    /** 只报告给服务端、不看回答的请求 */
    static void report(HttpClient request) {
        // The empty callback drops the reply and any error.
        request.execute(new Callback<HttpResponse>() {
            @Override
            public void onFinished(ResponseWrapper<HttpResponse> result) {
            }
        });
    }

    static void fetch(HttpClient request, final ResultCallback<JsonData> callback) {
        request.execute(new Callback<HttpResponse>() {
            @Override
            public void onFinished(ResponseWrapper<HttpResponse> result) {
                // The success flag needs both a successful request and a JsonData that holds a
                // JSON object. Otherwise data may be null and the flag false, and the code is
                // passed through either way.
                JsonData data = result.success() ? new JsonData(result.data().json().optJSONObject("result")) : null;
                callback.onResult(new Result<>(result.code(), data, data != null && data.getJson() != null));
            }
        });
    }
}
