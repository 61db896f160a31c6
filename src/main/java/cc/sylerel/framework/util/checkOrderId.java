/*
 * Keeps pending orders in a private SharedPreferences file keyed by order id, each value a JSON
 * string of cpOrderNo, amount and extension. checkState queries only when something is stored.
 * checkOderIdStatus posts one ORDER_STATUS request per stored id. A status of 1 removes the entry
 * and reports the stored JSON, with uid, account and orderNo added, to the game as code 9.
 */
package cc.sylerel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;

import java.util.TreeMap;

import org.json.JSONObject;

/** 待确认的订单（保存在本地，重启后仍在）：向服务端查询状态，已支付的回调 code 9 后移除 */
public class checkOrderId {
    private static final String FILE = "dkmPendingOrders";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Adding the same order id a second time replaces the stored JSON.
     */
    public static void addOrderId(Context context, String orderId, AkPayParam param) {
        try {
            JSONObject order = new JSONObject()
                    .put("cpOrderNo", param.getCpBill())
                    .put("amount", String.valueOf(param.getPrice()))
                    .put("extension", param.getExtension());
            prefs(context).edit().putString(orderId, order.toString()).apply();
        } catch (Exception e) {
            // Nothing is saved on failure, so this order is never checked.
            AKLogUtil.e("addOrderId: " + e);
        }
    }

    /** 有待确认的订单时查询 */
    public static void checkState() {
        if (!prefs(x.app()).getAll().isEmpty())
            checkOderIdStatus();
    }

    public static void checkOderIdStatus() {
        // Each stored id gets its own request and callback, so answers can arrive in any order.
        for (final String orderId : prefs(x.app()).getAll().keySet()) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("order_id", orderId);
            AKHttpUtil.post(AKHttpApi.ORDER_STATUS, AKHttpUtil.withGame(params), new AKHttpUtil.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    // Read again in the callback: if an earlier answer already removed this id,
                    // stored is null and no second code 9 is sent.
                    String stored = prefs(x.app()).getString(orderId, null);
                    if (data.optInt("status") != 1 || stored == null)
                        return;
                    prefs(x.app()).edit().remove(orderId).apply();
                    JSONObject result = StringUtil.toJSON(stored);
                    try {
                        result.put("uid", AkSDKConfig.sUid).put("account", AkSDKConfig.sAccount).put("orderNo", orderId);
                    } catch (Exception e) {
                        AKLogUtil.e("checkOderIdStatus: " + e);
                    }
                    AkSDK.getInstance().getResultCallback().onResult(9, result);
                }

                @Override
                public void onFaile(String msg) {
                    AKLogUtil.e("订单 " + orderId + " 查询失败: " + msg);
                }
            });
        }
    }
}
