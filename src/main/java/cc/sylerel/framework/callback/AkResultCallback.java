/*
 * Set through AkSDK.setResultCallback; shown callers use code 3 for login, 9 for paid and 13 for
 * cancelled.
 */
package cc.sylerel.framework.callback;

import org.json.JSONObject;

/** SDK 向游戏回调的所有结果（code 1-14） */
public interface AkResultCallback {
    void onResult(int code, JSONObject data);
}
