/*
 * Bridges the AkSDK framework to the OperateCenter SDK through one lazily created instance,
 * relaying init, login, account changes, payment and quit prompts back to the game as numeric
 * result codes. initAssistantFor4399 must run first: it captures the activity, opens the "sdk_sp"
 * preferences and builds and initialises mOpeCenter, which login, SdkPay, enterGame and
 * onBackPressed then use. Login runs as a chain: OperateCenter login, then a server token check in
 * loginVerifyToken that stores the uid and account for later logout reports. Payment also runs as
 * a chain: localpay asks the server for an order, then either recharges directly through SdkPay or
 * opens a channel picker.
 */
package cc.raltato.game4399;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.openapi.AkSDK;
import cc.sylerel.publicclass.dkm.event.DkmUpdataEventCls;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ProxyPluginSDK instance;

    /**
     * Indexed by getOrientation, which yields only 0 (landscape) or 1 (portrait).
     */
    public static final Integer[] ORIENTATION = {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    };

    /**
     * Indexed by the "pop_style" int kept in sdk_sp, so any stored position must be 0 to 3 or the
     * lookup throws.
     */
    public static final OperateCenterConfig.PopLogoStyle[] POP_STYLES = {
        OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE,
        OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_TWO,
        OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_THREE,
        OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_FOUR
    };

    private Activity mActivity;

    /**
     * Set in initAssistantFor4399 before the config builder runs, because getPopStylePreference
     * reads it during that build.
     */
    SharedPreferences mSp;

    //登录校验成功后保存uid和account，供注销和切换账号回调使用
    private String mUid = "";
    private String mAccount = "";

    private ProxyPluginSDK(){

    }

    public static ProxyPluginSDK getInstance(){
        if(instance == null)
            instance = new ProxyPluginSDK();
        return instance;
    }

    public void init(){

    }
    
    public void initChannelSDK() {
        initAssistantFor4399();
    }

    OperateCenter mOpeCenter;

    /**
     * Every OperateCenter call elsewhere relies on the fields set here, so this must run before
     * login, payment or back handling.
     */
    public void initAssistantFor4399() {

        mActivity = AkSDK.getInstance().getActivity();

        PlatformConfig.getInstance().getData("AK_SPLASH","false");
        PlatformConfig.getInstance().getData("orientation", "0");

        mSp = mActivity.getSharedPreferences("sdk_sp", Context.MODE_PRIVATE);

        // 从OperateCenter获取一个单例
        mOpeCenter = OperateCenter.getInstance();

        PlatformConfig.getInstance().getData("appId", "");
        String appKey = PlatformConfig.getInstance().getData("appKey", "");
        OperateCenterConfig opeConfig = new OperateCenterConfig.Builder(mActivity)
                .setDebugEnabled(false)
                // 设置横竖屏
                .setOrientation(getOrientation())
                // 设置弹窗样式类型
                .setPopLogoStyle(getPopStylePreference())
                // 设置弹出窗位于屏幕左边
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
                // 支持游戏超出手机屏幕
                .setSupportExcess(true)
                .setGameKey(appKey)
                .build();
        mOpeCenter.setConfig(opeConfig);

        // 初始化SDK
        mOpeCenter.init(mActivity, new OperateCenter.OnInitGloabListener() {

                @Override
                public void onInitFinished(boolean isLogin, User userInfo) {
                    // Marks the framework as initialised, then reports code 1 with game_id,
                    // partner_id, channel_id and game_pkg; a JSONException is only printed and the
                    // callback is skipped.
                    AkSDKConfig.getInstance().setIsInit(true);

                    JSONObject initInfo = new JSONObject();
                    try
                    {
                        initInfo.put("game_id", AkSDKConfig.AK_GAMEID);
                        initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID);
                        initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
                        initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG",""));

                        AkSDK.getInstance().getResultCallback().onResult(1, initInfo);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserAccountLogout(boolean fromUserCenter) {
                    // Only logged; both logout sources report the same way to the game.
                    String tail = (fromUserCenter) ? "从用户中心退出" : "不是从用户中心退出";
                    Log.d(ProxyPluginSDK.class.getSimpleName(), "fromUserCenter区分是否是从悬浮窗: " + tail);

                    JSONObject js = new JSONObject();
                    try
                    {
                        // mUid and mAccount stay empty until a token check succeeds, so a logout
                        // before that reports empty strings.
                        js.put("uid", mUid);
                        js.put("account", mAccount);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    AkSDKConfig.getInstance().setIsLogin(false);
                    AkSDK.getInstance().getResultCallback().onResult(7, js);
                }

                @Override
                public void onSwitchUserAccountFinished(boolean fromUserCenter, User userInfo) {
                    // The switched-to user is only logged; the game receives the same code 7 as a
                    // logout with the previous uid and account, and the login flag is cleared.
                    Log.d(ProxyPluginSDK.class.getSimpleName(), "Switch Account: " + userInfo.toString());

                    JSONObject js = new JSONObject();
                    try
                    {
                        js.put("uid", mUid);
                        js.put("account", mAccount);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    AkSDKConfig.getInstance().setIsLogin(false);
                    AkSDK.getInstance().getResultCallback().onResult(7, js);
                }
            });
        }

    public void login() {

        // When AK_GAMEID is configured as "664", the init result code 1 is sent once more before
        // the login dialog opens.
        if ( PlatformConfig.getInstance().getData("AK_GAMEID", "").equals("664")) {
            JSONObject initInfo = new JSONObject();
            try
            {
                initInfo.put("game_id", AkSDKConfig.AK_GAMEID);
                initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID);
                initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
                initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG",""));

                AkSDK.getInstance().getResultCallback().onResult(1, initInfo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        AKLogUtil.e("result4399开始登陆");
        mOpeCenter.login(mActivity, new OperateCenter.OnLoginFinishedListener() {

                @Override
                public void onLoginFinished(boolean success, int resultCode, User userInfo) {
                    if (success) {
                        // The TreeMap keeps keys ordered by name, so cp_state comes before cp_uid.
                        SortedMap<String,String> sortedMap=new TreeMap<>();
                        sortedMap.put("cp_state",userInfo.getState());
                        sortedMap.put("cp_uid",userInfo.getUid());
                        loginVerifyToken(sortedMap);
                    }
                    else {
                        // A failed OperateCenter login reports code 4 and skips the server check.
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                    }
                }
            });

        // Login finishes asynchronously, so this event fires as soon as the dialog is requested,
        // not after success.
        DkmUpdataEventCls.trackEvent("open_user_win_success", null);
    }

    /**
     * Only onSuccess changes state: it copies AkSDKConfig.sUid and sAccount into the fields used
     * by logout reports and sets the login flag; onFaile only logs and sends nothing to the game.
     */
    public void loginVerifyToken(SortedMap<String,String> param) {
        AKHttpUtil.authLogin(param, new AKHttpUtil.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
            
                    AKLogUtil.e("loginVerifyToken", "onSuccess data: " + data);

                    mUid = AkSDKConfig.sUid;
                    mAccount = AkSDKConfig.sAccount;
                    AkSDKConfig.getInstance().setIsLogin(true);
                }
          
                @Override
                public void onFaile(String msg) {
                    AKLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);
            
                }
            });
    }

    public void logout() {
        if(mOpeCenter != null)
            mOpeCenter.logout();
    }

    /**
     * With no uid or token, this starts login and returns without paying, so the game must call it
     * again after login.
     */
    public void localpay(final AkPayParam param){
        //看是否已经登录了
        if(AkSDKConfig.sUid == null || TextUtils.isEmpty(AkSDKConfig.sToken)) {
            //去登录
            login();
        } else {
            AKHttpUtil.SdkParentOrderId(null,param, new AKHttpUtil.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try
                        {
                            
                            //使用服务器生成的订单号
                            String orderid = data.has("orderId")?data.getString("orderId"):"";
                            param.setOrderID(orderid);
                            // A missing orderId becomes an empty string and a missing payType
                            // falls back to 1, a direct recharge; an unknown type also recharges
                            // directly, while type 3 does nothing.
                            int type = data.has("payType")?data.getInt("payType"):1;

                            switch (type)
                            {
                                case 1:
                                    SdkPay(param);
                                    break;
                                case 2:
                                    AKLogUtil.d(data.toString());
                                    // For example, payType 2 with payChannel ["x","y"] yields the
                                    // list [x, y], which the selection activity receives along
                                    // with the order parameters.
                                    JSONArray jsonArray = data.has("payChannel")?data.getJSONArray("payChannel"):new JSONArray();
                                    ArrayList<String> list=new ArrayList<String>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        list.add(i, (String) jsonArray.get(i));
                                    }
                                    AkPayChannelList.setServerPayList(list);
                                    Intent intent = new Intent(mActivity, AkRechargeSelectActivity.class);
                                    AkRechargeSelectActivity.setAkPayParam(param);
                                    mActivity.startActivity(intent);
                                    break;
                                case 3:
                                    break;
                                default:
                                    SdkPay(param);
                                    break;
                            }
                        }
                        catch (JSONException e)
                        {
                            // A malformed field, such as a non-integer payType, lands here, and no
                            // result code reaches the game.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFaile(String msg) {
                        // A failed order request ends the payment with result code 11.
                        Log.e(ProxyPluginSDK.class.getSimpleName(), "下单失败");
                        AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'下单失败'}"));

                    }
                });
        }
    }
    /**
     * The payment-start statistics are recorded before the recharge dialog opens; the completion
     * statistics are recorded only when the recharge succeeds.
     */
    public void SdkPay(AkPayParam param){
        AKStatistics.getInstance().setPaymentStart(param.getOrderID(), "4399", "CNY", param.getPrice());
        AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "4399", "CNY", param.getPrice(), 0, param.getProductName(), 1);
        // If the price carries a fraction, the cast drops it, so 6.99 becomes 6.
        int iPrice = (int)param.getPrice();

        mOpeCenter.recharge(mActivity, iPrice, param.getOrderID(), param.getProductName(), new OperateCenter.OnRechargeFinishedListener() {

                @Override
                public void onRechargeFinished(boolean success, int resultCode, String msg) {

                    AKLogUtil.d("resultCode:" + resultCode);
                    AKLogUtil.d("msg:" + msg);

                    if (success) {
                        AKStatistics.getInstance().setPayment(param.getOrderID(), "4399", "CNY", param.getPrice());
                        AKStatistics.getInstance().setGamePayment(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "4399", "CNY", param.getPrice(), 0, param.getProductName(), 1);
                        // Success reports code 9; failure reports code 11, the same code localpay
                        // sends when the order request fails.
                        AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
                    }
                    else
                    {
                        AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                    }
                }
            });
    }
    
    //打开客服中心
    public void openCustomerserviceCenter() {
        // Uses the framework's current activity rather than mActivity, and does nothing when it is
        // null.
        if (AkSDK.getInstance().getActivity() != null) {
            Intent intent = new Intent(AkSDK.getInstance().getActivity(), AkCustomerAct.class);
            AkSDK.getInstance().getActivity().startActivity(intent);
        }
    }

    public void CheckUpdateStart(){

    }

    public void CheckUpdateFinish(){

    }

    public void ClickEnterGameButton(){

    }

    public void createRole(){

    }

    public void enterGame(){

        // The server id is passed on only when role info exists and AK_SERVICE_FLAG is non-empty.
        if(AkSDKConfig.onEnterRoleInfo != null) {
            if(!StringUtil.isEmpty(PlatformConfig.getInstance().getData("AK_SERVICE_FLAG", "")))
                mOpeCenter.setServer(AkSDKConfig.onEnterRoleInfo.getServerId());
        }
    }

    public void roleUpLevel(){

    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }
    public void onStart(){

    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void onNewIntent(Intent newIntent) {

    }

    public void onStop(){

    }

    /**
     * After this, methods that call mOpeCenter without a null check, such as login and SdkPay,
     * need initAssistantFor4399 to run again.
     */
    public void onDestroy(){
        if(mOpeCenter != null){
            mOpeCenter = null;
        }
    }

    public void onRestart(){

    }

    public boolean onBackPressed(){
        // Always returns true so the back press is consumed, and the quit choice arrives later in
        // the callback.
        mOpeCenter.shouldQuitGame(mActivity, new OperateCenter.OnQuitGameListener() {

                @Override
                public void onQuitGame(boolean shouldQuit) {

                    // On confirmation, this finishes the activity and then ends the whole process.
                    if (shouldQuit) {
                        if(mOpeCenter != null){
                            mOpeCenter = null;
                        }

                        if(mActivity != null){
                            mActivity.finish();
                        }

                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });

        return true;
    }

    /**
     * Reads the config key "orientation": "0" maps to index 0 (landscape), and any other value,
     * including an empty one, maps to index 1 (portrait).
     */
    private int getOrientation() {
        String orientation = PlatformConfig.getInstance().getData("orientation", "");
        int pos = orientation.equals("0") ? 0 : 1;

        if (pos < 0 || pos > 3) {
            pos = 0;
        }

        return ORIENTATION[pos];
    }

    private void saveOrientation(int pos) {
        // commit writes synchronously, so the value is stored before this returns.
        mSp.edit().putInt("orientation", pos).commit();
    }
    
    private OperateCenterConfig.PopLogoStyle getPopStylePreference() {
        // Defaults to position 0 (POPLOGOSTYLE_ONE) when nothing has been saved.
        int pos = mSp.getInt("pop_style", 0);
        return POP_STYLES[pos];
    }

    private void savePopStylePreference(int pos) {
        mSp.edit().putInt("pop_style", pos).commit();
    }
}
