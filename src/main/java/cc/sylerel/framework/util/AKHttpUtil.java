/*
 * Wraps the operate module's HttpClient for SDK server calls. send delivers the parsed body, or an
 * empty object when there is none. post splits that body on code into success with the data object
 * or failure with msg. authLogin and SdkParentOrderId build their params, add game ids with
 * withGame and post; authLogin also stores the user fields before calling back.
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.openapi.AkSDK;

import cn.m4399.operate.Callback;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.support.network.HttpClient;
import cn.m4399.operate.support.network.HttpResponse;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/** SDK 服务端请求：后台线程发送，主线程回调；code 为 0 时成功 */
public class AKHttpUtil {
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /** 校验渠道登录结果，成功后保存 SDK 用户并回调游戏 code 3 */
    public static void authLogin(SortedMap<String, String> param, final SuccessCallback callback) {
        post(AKHttpApi.LOGIN_CHECK, withGame(param), new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString yields "" for a missing key, so a response without userid stores an
                // empty string, not null.
                AkSDKConfig.sUid = data.optString("userid");
                AkSDKConfig.sAccount = data.optString("account");
                AkSDKConfig.sToken = data.optString("token");
                // The new uid and SDK token are copies of uid and token from the same response.
                AkSDKConfig.sNewUid = AkSDKConfig.sUid;
                AkSDKConfig.sSdkToken = AkSDKConfig.sToken;
                // The caller's callback runs before the game's code 3 result.
                callback.onSuccess(data);
                AkSDK.getInstance().getResultCallback().onResult(3, data);
            }

            @Override
            public void onFaile(String msg) {
                callback.onFaile(msg);
            }
        });
    }

    /** 向服务端下单 */
    public static void SdkParentOrderId(Object unused, AkPayParam param, SuccessCallback callback) {
        SortedMap<String, String> map = new TreeMap<>();
        // Uses the stored login user; before the login check or after logout these are null.
        map.put("uid", AkSDKConfig.sUid);
        map.put("token", AkSDKConfig.sToken);
        map.put("cp_bill", param.getCpBill());
        map.put("product_id", param.getProductId());
        map.put("product_name", param.getProductName());
        map.put("server_id", param.getServerId());
        map.put("role_id", param.getRoleId());
        map.put("price", String.valueOf(param.getPrice()));
        map.put("extension", param.getExtension());
        post(AKHttpApi.CREATE_ORDER, withGame(map), callback);
    }

    /**
     * Writes the three game ids into the given map and returns that same map, so the caller's map
     * changes in place. Any existing game_id, partner_id or channel_id is overwritten.
     */
    static SortedMap<String, String> withGame(SortedMap<String, String> param) {
        param.put("game_id", AkSDKConfig.AK_GAMEID);
        param.put("partner_id", AkSDKConfig.AK_PARTNERID);
        param.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
        return param;
    }

    public static void post(String url, Map<String, String> params, final SuccessCallback callback) {
        send(url, params, new BodyCallback() {
            @Override
            public void onBody(JSONObject json) {
                // A missing code counts as -1, a failure. {"code":0} with no data gives onSuccess
                // an empty object, and {"code":2} with no msg gives onFaile the default message.
                if (json.optInt("code", -1) == 0)
                    callback.onSuccess(json.optJSONObject("data") != null ? json.optJSONObject("data") : new JSONObject());
                else
                    callback.onFaile(json.optString("msg", "网络异常"));
            }
        });
    }

    interface BodyCallback {
        void onBody(JSONObject body);
    }

    /** 经运营模块的 HttpClient 在后台发送、主线程回调正文；请求失败时正文为空对象 */
    static void send(String url, Map<String, String> params, final BodyCallback callback) {
        HttpClient.newRequest().url(url).params(params).execute(new Callback<HttpResponse>() {
            @Override
            public void onFinished(ResponseWrapper<HttpResponse> result) {
                JSONObject body = result.data().json();
                callback.onBody(body != null ? body : new JSONObject());
            }
        });
    }
}
