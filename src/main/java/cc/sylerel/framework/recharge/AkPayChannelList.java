/*
 * Static holder for the channel names sent by the server, which AkRechargeSelectActivity lists; it
 * starts empty, not null.
 */
package cc.sylerel.framework.recharge;

import java.util.ArrayList;

/** 服务端下发的可选支付渠道 */
public class AkPayChannelList {
    private static ArrayList<String> serverPayList = new ArrayList<>();

    public static void setServerPayList(ArrayList<String> list) {
        serverPayList = list;
    }

    public static ArrayList<String> getServerPayList() {
        return serverPayList;
    }
}
