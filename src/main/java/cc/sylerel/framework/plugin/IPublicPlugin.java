/*
 * Every hook is abstract with no default body, so a subclass must implement all of them, even ones
 * its channel ignores. The hooks follow the flow from the start and success of init, through the
 * register and login results, to pay and logout. They also mirror the host Activity's lifecycle
 * and result callbacks.
 */
package cc.sylerel.framework.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cc.sylerel.framework.bean.AkPayParam;

import org.json.JSONObject;

/** 代理渠道插件：接收 SDK 的初始化、登录、支付和生命周期通知 */
public abstract class IPublicPlugin {
    public abstract void initstart();
    public abstract void initSuccessData(JSONObject jsObj);
    public abstract void initChannel();
    public abstract void registerSuccess(JSONObject jsonObject);
    public abstract void loginstart();
    public abstract void loginSuccess(JSONObject jsonObject);
    public abstract void logout();
    public abstract void pay(AkPayParam akPayParam);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Lifecycle hooks use the Activity's own names and arguments, so each call can be forwarded
     * unchanged.
     */
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void login();
    public abstract void onStart();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onNewIntent(Intent newIntent);
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onRestart();
    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void onConfigurationChanged(Configuration newConfig);
}
