/*
 * Parses coupon entries from a response body into one reused list, which each parse clears first.
 */
package cn.m4399.operate.coupon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 礼券列表 */
public class CouponList {
    public ArrayList<CouponItem> coupons = new ArrayList<>();

    /** 读取正文 result.coupons；all 为 false 时只保留本次可用的礼券 */
    public void parse(JSONObject json, boolean all) {
        coupons.clear();
        // A null body, or a missing result or coupons entry, yields an empty list rather than an
        // error.
        JSONObject result = json == null ? null : json.optJSONObject("result");
        JSONArray array = result == null ? null : result.optJSONArray("coupons");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // When all is false, an entry without usable counts as unusable, because optBoolean
            // defaults to false.
            if (all || o.optBoolean("usable")) {
                CouponItem item = new CouponItem();
                item.id = o.optString("id");
                item.title = o.optString("title");
                // A missing money or min value becomes 0.
                item.money = o.optInt("money");
                item.min = o.optInt("min");
                coupons.add(item);
            }
        }
    }

    public static class CouponItem {
        public String id;
        public String title;
        public int money;
        public int min;
    }
}
