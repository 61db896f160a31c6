/*
 * The endpoints are built from BASE_URL at class initialization, so changing BASE_URL later does
 * not update them.
 */
package cc.sylerel.framework.util;

/** SDK 服务端接口地址（HostMethodConfig.getAKHttpApiKey 按字段名读取） */
public class AKHttpApi {
    public static String BASE_URL = "https://sdk.sylerel.example";
    public static String LOGIN_CHECK = BASE_URL + "/sdk/login/check";
    public static String CREATE_ORDER = BASE_URL + "/sdk/pay/order";
    public static String ORDER_STATUS = BASE_URL + "/sdk/pay/status";
    /**
     * Used by EventUtil for all events.
     */
    public static String EVENT = BASE_URL + "/sdk/event";
}
