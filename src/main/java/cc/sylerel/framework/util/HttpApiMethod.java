/*
 * Runs the ID card check for the current user with the uid and token held in AkSDKConfig, and
 * forwards the outcome to the host's result callback through HostMethodConfig with code 103. The
 * instance follows the same lazy singleton pattern as HostMethodConfig.
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.AkSDKConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** 接口返回后调用宿主方法 */
public class HttpApiMethod {
    private static HttpApiMethod instance;
    private static byte[] lock = new byte[0];


    public static HttpApiMethod getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpApiMethod();
                }
            }
        }
        return instance;
    }

    public void onDestroy() {
        if (instance != null) {
            instance = null;
        }
    }

    public void CheckCPIdCard() {

        // Success and failure are handled the same way: optInt gives 0 and optString gives an
        // empty string when status or bind_time is absent, so the callback always receives both
        // keys.
        dkmHttp.SdkCheckIdCard(AkSDKConfig.sNewUid, AkSDKConfig.sSdkToken, new dkmHttp.HttpCallback() {
            public void onSuccess(JSONObject json) {
                try {
                    JSONObject js = new JSONObject();
                    js.put("status", json.optInt("status"));
                    js.put("bind_time", json.optString("bind_time"));
                    HostMethodConfig.getInstance().getAKsdk_getResultCallback(103, js);
                    // Clearing the singleton here means the next getInstance call returns a new
                    // object.
                    HttpApiMethod.this.onDestroy();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFail(JSONObject json) {
                try {
                    JSONObject js = new JSONObject();
                    js.put("status", json.optInt("status"));
                    js.put("bind_time", json.optString("bind_time"));
                    HostMethodConfig.getInstance().getAKsdk_getResultCallback(103, js);
                    HttpApiMethod.this.onDestroy();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onMessage(String msg) {
            }

            public void onComplete() {
            }
        });
    }

}
