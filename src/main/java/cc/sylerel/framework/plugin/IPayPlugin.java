/*
 * AkSDK builds it from AK_PAY_PLUGIN and forwards pay here.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.bean.AkPayParam;

/** 渠道支付插件 */
public interface IPayPlugin {
    void pay(AkPayParam params);
}
