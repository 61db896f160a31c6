/*
 * Abstract channel-user contract. AkSDK.initPlugins creates it from the AK_USER_PLUGIN class name
 * through a public constructor that takes one Activity. AkSDK forwards each call only when the
 * plugin exists, so none of these methods is reached through AkSDK before creation succeeds.
 */
package cc.sylerel.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** 渠道用户插件：AkSDK 把登录、角色和生命周期调用转给它 */
public abstract class IUserPlugin {
    /**
     * Called by AkSDK.initPlugins after permissions settle, and called again on every later
     * initPlugins call.
     */
    public abstract void initChannelSDK();
    public abstract void login();
    public abstract void logout();
    public abstract void CheckUpdateStart();
    public abstract void CheckUpdateFinish();
    public abstract void ClickEnterGameButton();
    public abstract void createRole();
    public abstract void enterGame();
    public abstract void roleUpLevel();
    public abstract void onWindowFocusChanged(boolean hasFocus);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onStart();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onNewIntent(Intent newIntent);
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onRestart();
    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void onRestoreInstanceState(Bundle savedInstanceState);
    public abstract void onConfigurationChanged(Configuration newConfig);
    /**
     * AkSDK.onBackPressed discards the returned value and calls this only while the game has not
     * set isCpExitGame.
     */
    public abstract boolean onBackPressed();
    public abstract void showFloat();
    public abstract void closeFloat();
    public abstract void openCustomerserviceCenter();
    public abstract void attachBaseContext(Context context);
    public abstract void applicationOnCreate(Context context);
}
