/*
 * Contract for the checks run before a recharge: one on the order for a chosen channel, and one on
 * a card's serial and password.
 */
package cn.m4399.operate;

import android.content.Context;

import cn.m4399.operate.recharge.model.RechargeOrder;

/** 充值前检查订单和卡号密码 */
public interface RechargeValidator {
    boolean validateOrder(Context context, RechargeOrder order, int channel);

    boolean validateInput(Context context, String serial, String password);
}
