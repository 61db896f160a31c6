/*
 * Immutable values for one payment; the card serial and password are private behind getters, while
 * the rest are public.
 */
package cn.m4399.operate.recharge.model;

/** 一次充值：订单号、渠道、金额、充值卡卡号密码和所选礼券 */
public class RechargeOrder {
    public final String orderId;
    public final int channel;
    public final int money;
    private final String serial;
    private final String password;
    public final String couponId;

    public RechargeOrder(String orderId, int channel, int money, String serial, String password, String couponId) {
        this.orderId = orderId;
        this.channel = channel;
        this.money = money;
        this.serial = serial;
        this.password = password;
        // RechargeDialog passes an empty string here when no coupon is selected.
        this.couponId = couponId;
    }

    public String getSerial() {
        return serial;
    }

    public String getPassword() {
        return password;
    }
}
