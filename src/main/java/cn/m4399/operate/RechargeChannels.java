/*
 * Lists the fixed recharge channels with their numeric ids and display names and answers lookups
 * against that list. Whether a channel is a card channel is decided by
 * RechargeInputValidator.serialRules, not by this list.
 */
package cn.m4399.operate;

import cn.m4399.operate.recharge.model.RechargeChannel;

/** 可用的充值渠道；160-163 为充值卡渠道，卡号密码长度见 RechargeInputValidator.serialRules */
public class RechargeChannels {
    public static final RechargeChannel[] ALL = {
            new RechargeChannel(1, "支付宝"),
            new RechargeChannel(2, "微信支付"),
            new RechargeChannel(160, "移动充值卡"),
            new RechargeChannel(161, "联通充值卡"),
            new RechargeChannel(162, "电信充值卡"),
            new RechargeChannel(163, "游戏点卡"),
    };

    /**
     * Linear scan; an id that is not in ALL, such as 3, returns null.
     */
    public static RechargeChannel find(int channel) {
        for (RechargeChannel c : ALL)
            if (c.id == channel)
                return c;
        return null;
    }

    /** 需要输入卡号和密码的渠道 */
    public static boolean isCard(int channel) {
        // True when the first element of any rule equals the channel id.
        for (int[] rule : RechargeInputValidator.serialRules)
            if (rule[0] == channel)
                return true;
        return false;
    }
}
