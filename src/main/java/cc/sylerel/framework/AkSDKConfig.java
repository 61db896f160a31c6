/*
 * Keeps SDK-wide state in static fields, with a lazily created singleton holding only the init and
 * login flags. AkSDK.init fills the game parameters, login checking fills the user fields, and
 * enterGame stores the role.
 */
package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;

/** SDK 运行时的全局状态：配置中的游戏参数、登录校验后的用户信息、进入游戏的角色 */
public class AkSDKConfig {
    /**
     * Empty until AkSDK.init copies them from platform config; AKHttpUtil.withGame adds all three
     * to each request.
     */
    public static String AK_GAMEID = "";
    public static String AK_PARTNERID = "";
    public static String AK_CHANNEL_ID = "";

    // 登录校验成功后由 AKHttpUtil.authLogin 写入
    public static String sUid;
    public static String sToken;
    public static String sAccount;
    public static String sNewUid;
    public static String sSdkToken;

    public static AkRoleParam onEnterRoleInfo;

    private static AkSDKConfig instance;

    private boolean isInit = false;
    private boolean isLogin = false;

    public static AkSDKConfig getInstance() {
        if (instance == null)
            instance = new AkSDKConfig();
        return instance;
    }

    public void setIsInit(boolean b) {
        isInit = b;
    }

    public boolean isInit() {
        return isInit;
    }

    /** 清除登录标记（登出、切换账号）时，登录校验写入的用户信息一并清除 */
    public void setIsLogin(boolean b) {
        isLogin = b;
        if (!b)
            sUid = sToken = sAccount = sNewUid = sSdkToken = null;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
