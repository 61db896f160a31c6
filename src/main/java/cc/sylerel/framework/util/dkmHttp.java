/*
 * Three real-name requests share one path. params puts uid, token, Key and Key3 in a sorted map,
 * and request adds game ids and sends it to a URL built from BASE_URL. Each answer calls onSuccess
 * with data, or onMessage and then onFail, and always ends with onComplete.
 */
package cc.sylerel.framework.util;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/** 实名认证相关的 SDK 服务端请求 */
public class dkmHttp {
    /** 请求携带的密钥，可由宿主经 HostMethodConfig.setDkmHttpKey 设置 */
    public static String Key = "";
    /**
     * Sent as key3 next to Key in every request built by params.
     */
    public static String Key3 = "";

    static String ID_CARD_STATUS;
    static String ID_CARD_SHOW;
    static String ID_CARD_CHECK;

    static {
        // Runs when the class is first used, so the URLs use BASE_URL as it was then; call initURL
        // again after changing BASE_URL.
        initURL();
    }

    public interface HttpCallback {
        void onSuccess(JSONObject json);

        void onFail(JSONObject json);

        void onMessage(String msg);

        void onComplete();
    }

    /** 按当前的 AKHttpApi.BASE_URL 生成接口地址 */
    public static void initURL() {
        ID_CARD_STATUS = AKHttpApi.BASE_URL + "/sdk/idcard/status";
        ID_CARD_SHOW = AKHttpApi.BASE_URL + "/sdk/idcard/show";
        ID_CARD_CHECK = AKHttpApi.BASE_URL + "/sdk/idcard/check";
    }

    /** 查询实名状态 */
    public static void SdkCheckIdCard(String uid, String token, HttpCallback cb) {
        request(ID_CARD_STATUS, params(uid, token), cb);
    }

    /** 获取实名弹窗的说明文字 */
    public static void SdkIdCardShow(String uid, String token, HttpCallback cb) {
        request(ID_CARD_SHOW, params(uid, token), cb);
    }

    /** 提交姓名和身份证号 */
    public static void SdkIdCheck(String uid, String token, String name, String idCard, HttpCallback cb) {
        SortedMap<String, String> map = params(uid, token);
        map.put("name", name);
        map.put("idcard", idCard);
        request(ID_CARD_CHECK, map, cb);
    }

    private static SortedMap<String, String> params(String uid, String token) {
        SortedMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("key", Key);
        map.put("key3", Key3);
        return map;
    }

    private static void request(String url, SortedMap<String, String> params, final HttpCallback cb) {
        AKHttpUtil.send(url, AKHttpUtil.withGame(params), new AKHttpUtil.BodyCallback() {
            @Override
            public void onBody(JSONObject body) {
                // data falls back to an empty object, so onSuccess and onFail never receive null.
                JSONObject data = body.optJSONObject("data") != null ? body.optJSONObject("data") : new JSONObject();
                if (body.optInt("code", -1) == 0) {
                    cb.onSuccess(data);
                } else {
                    // Example: {"code":1,"msg":"x"} calls onMessage("x"), then onFail with an
                    // empty object, then onComplete. A failed request gives code -1 and the
                    // default message.
                    cb.onMessage(body.optString("msg", "网络异常"));
                    cb.onFail(data);
                }
                cb.onComplete();
            }
        });
    }
}
