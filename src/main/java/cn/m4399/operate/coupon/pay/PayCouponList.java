/*
 * Fetches the coupons usable for a payment amount and keeps them in two CouponList holders filled
 * from the same server response, one parsed with flag true (the cache) and one with flag false
 * (the fetched list). hasCoupons and findSelected look only at the cache list, while getCoupons
 * and the loadCoupons callback expose the fetched list. selectedId is public and is matched
 * against cache item ids, and clone gives an independent copy of both lists and the selection.
 */
package cn.m4399.operate.coupon.pay;

import cn.m4399.operate.Callback;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.coupon.CouponList;
import cn.m4399.operate.coupon.CouponList.CouponItem;
import cn.m4399.operate.support.network.HttpClient;
import cn.m4399.operate.support.network.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付充值礼券列表。
 *
 */
public class PayCouponList {
    private final static String payListUrl = "https://m.coupon-api.example/openapiv2/gbcoupon-payList.html";

    /**
     * 礼券列表。
     */
    private final CouponList fetched = new CouponList();
    /**
     * 缓存礼券列表。
     */
    private final CouponList cache = new CouponList();

    /**
     * 所选择礼券的 id。
     */
    public String selectedId = "-3";

    /**
     * 是否拥有礼券。
     *
     * @return true 或 false
     */
    public boolean hasCoupons() {
        return getCachedCoupons().size() > 0;
    }

    /**
     * 获取礼券列表。
     *
     * @return 礼券列表
     */
    public ArrayList<CouponItem> getCoupons() {
        return fetched.coupons;
    }

    /**
     * 获取选择的礼券。
     *
     * @return 礼券
     */
    public CouponItem findSelected() {
        // Returns the first cache item whose id equals selectedId, or null when none matches,
        // which includes the case where the cache is still empty.
        for (CouponItem item : getCachedCoupons()) {
            if (item.id.equals(selectedId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取礼券数据。
     *
     * @param amount   支付的金额
     * @param callback {@link Callback}
     */
    public void loadCoupons(final String amount, final Callback<CouponList> callback) {
        // The request carries the device, the current user's id under "state", and the amount
        // unchanged under "money".
        Map<String, String> params = new HashMap<>();
        params.put("device", OperateSession.instance().device());
        params.put("state", OperateSession.instance().user().id);
        params.put("money", amount);
        HttpClient.newRequest()
                .url(payListUrl)
                .params(params)
                .execute(new Callback<HttpResponse>() {
                    @Override
                    public void onFinished(ResponseWrapper<HttpResponse> result) {
                        if (result.success()) {
                            // Both lists are cleared before parsing, so a reload replaces earlier
                            // results instead of appending to them; this only happens on success,
                            // so a failed request keeps the previous coupons.
                            getCoupons().clear();
                            getCachedCoupons().clear();

                            cache.parse(result.data().json(), true);
                            fetched.parse(result.data().json(), false);
                            callback.onFinished(new ResponseWrapper<>(
                                    ResponseWrapper.SUCCESS,
                                    fetched));
                        } else {
                            // On failure the callback still receives the fetched holder, which
                            // holds whatever the last successful load left in it.
                            callback.onFinished(new ResponseWrapper<>(
                                    ResponseWrapper.FAILURE,
                                    fetched));
                        }
                    }
                });
    }

    /**
     * 获取缓存的礼券列表。
     *
     * @return 缓存的礼券列表
     */
    public ArrayList<CouponItem> getCachedCoupons() {
        return cache.coupons;
    }

    @Override
    public PayCouponList clone() {
        // Builds a fresh instance instead of calling Object.clone; selectedId can be shared
        // because Strings are immutable.
        final PayCouponList cloned = new PayCouponList();

        // The lists are copied, so a later loadCoupons on either instance leaves the other as it is.
        cloned.fetched.coupons = new ArrayList<>(getCoupons());
        cloned.cache.coupons = new ArrayList<>(getCachedCoupons());
        cloned.selectedId = selectedId;
        return cloned;
    }
}
