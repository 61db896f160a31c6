/*
 * Payment channel with a numeric id and a display name; RechargeDialog matches channels by that
 * name.
 */
package cn.m4399.operate.recharge.model;

/** 充值渠道 */
public class RechargeChannel {
    public final int id;
    public final Info info = new Info();

    public RechargeChannel(int id, String name) {
        this.id = id;
        info.name = name;
    }

    public static class Info {
        public String name;
    }
}
