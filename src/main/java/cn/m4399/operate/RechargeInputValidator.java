/*
 * Checks a card recharge order step by step: null order, empty serial or password, unknown
 * channel, then exact lengths from serialRules, showing a toast for each failure except the
 * unknown channel.
 */
package cn.m4399.operate;

import android.content.Context;

import cn.m4399.operate.recharge.model.RechargeChannel;
import cn.m4399.operate.recharge.model.RechargeOrder;
import cn.m4399.operate.recharge.ui.widget.RechargeToast;

/**
 * Verifier for the charge card.
 * <p>
 * By check the serial and password is empty or not, or the length is illegal or not to reject user.
 */
public class RechargeInputValidator implements RechargeValidator {
    /**
     * Each row is {channel, serial length, password length}; channel 161 needs a 17-character
     * serial and an 18-character password.
     */
    public static final int serialRules[][] = {
            {160, 16, 16}, {161, 17, 18}, {162, 15, 19}, {163, 19, 18}, {222, 16, 16},
    };

    @Override
    public boolean validateOrder(Context context, RechargeOrder order, int channel) {
        if (order == null) {
            RechargeToast.show(context, ResourceHelper.string(ResourceHelper.stringId("m4399_rec_error_order")), 2000);
            return false;
        }

        String cardSerialNumber = order.getSerial(), cardPwdValue = order.getPassword();
        if (TextChecker.isEmpty(cardSerialNumber) || TextChecker.isEmpty(cardPwdValue)) {
            RechargeToast.show(context, ResourceHelper.string(ResourceHelper.stringId("m4399_rec_empty_serial_passwd")), 2000);
            return false;
        }

        RechargeChannel theChannel = RechargeChannels.find(channel);
        if (theChannel == null) {
            return false;
        }

        // Only the first row for the channel is used, and a channel with no row passes once both
        // fields are non-empty. Example: channel 160 with a 15-character serial fails the serial
        // check, and the toast names both limits, 16 and 16.
        for (int i = 0; i < serialRules.length; i++) {
            if (serialRules[i][0] != channel)
                continue;
            int limitCardSnLen = serialRules[i][1], limitCardPwdLen = serialRules[i][2];

            if (limitCardSnLen != cardSerialNumber.length()) {
                RechargeToast.show(context, ResourceHelper.format(ResourceHelper.stringId("m4399_rec_error_serial"),
                        theChannel.info.name, limitCardSnLen, limitCardPwdLen), 2000);
                return false;
            }
            if (limitCardPwdLen != cardPwdValue.length()) {
                RechargeToast.show(context, ResourceHelper.format(ResourceHelper.stringId("m4399_rec_error_psword"),
                        theChannel.info.name, limitCardSnLen, limitCardPwdLen), 2000);
                return false;
            }
            break;
        }

        return true;
    }

    @Override
    public boolean validateInput(Context context, String serial, String password) {
        return true;
    }
}
