/*
 * Turns payment calls into events for EventUtil.trackEventForParam. payment builds the common map
 * of order id, channel, currency and price. gamePayment adds role id and server id when a role is
 * given, then product name and count. Start and finish calls differ only in the event name.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;

import java.util.SortedMap;
import java.util.TreeMap;

/** 支付统计：作为事件发到 SDK 服务端 */
public class AKStatistics {
    private static final AKStatistics instance = new AKStatistics();

    public static AKStatistics getInstance() {
        return instance;
    }

    public void setPaymentStart(String orderId, String channel, String currency, float price) {
        EventUtil.trackEventForParam("payment_start", payment(orderId, channel, currency, price));
    }

    public void setPayment(String orderId, String channel, String currency, float price) {
        EventUtil.trackEventForParam("payment", payment(orderId, channel, currency, price));
    }

    /**
     * Builds the same event fields as setGamePayment, under the name game_payment_start.
     */
    public void setGamePaymentStart(AkRoleParam role, AkPayParam param, String orderId, String channel, String currency, float price, int i, String productName, int count) {
        EventUtil.trackEventForParam("game_payment_start", gamePayment(role, orderId, channel, currency, price, productName, count));
    }

    public void setGamePayment(AkRoleParam role, AkPayParam param, String orderId, String channel, String currency, float price, int i, String productName, int count) {
        EventUtil.trackEventForParam("game_payment", gamePayment(role, orderId, channel, currency, price, productName, count));
    }

    /**
     * The TreeMap keeps keys sorted, so fields come out as channel, currency, order_id, price.
     */
    private SortedMap<String, String> payment(String orderId, String channel, String currency, float price) {
        SortedMap<String, String> map = new TreeMap<>();
        map.put("order_id", orderId);
        map.put("channel", channel);
        map.put("currency", currency);
        // String.valueOf on a float: 6 becomes "6.0" and 0.1f becomes "0.1".
        map.put("price", String.valueOf(price));
        return map;
    }

    private SortedMap<String, String> gamePayment(AkRoleParam role, String orderId, String channel, String currency, float price, String productName, int count) {
        SortedMap<String, String> map = payment(orderId, channel, currency, price);
        // With a null role the event simply has no role_id or server_id keys.
        if (role != null) {
            map.put("role_id", role.getRoleId());
            map.put("server_id", role.getServerId());
        }
        map.put("product_name", productName);
        map.put("count", String.valueOf(count));
        return map;
    }
}
