/*
 * Implements the framework's user plugin by forwarding login, role, update-check and most
 * lifecycle events to the shared ProxyPluginSDK singleton. Constructing the plugin initializes
 * that SDK, so it is set up before any forwarded call can reach it. Saved-state, configuration,
 * permission, focus, floating-window and application callbacks are accepted but do nothing here.
 */
package cc.raltato.game4399.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cc.sylerel.framework.plugin.IUserPlugin;
import cc.raltato.game4399.ProxyPluginSDK;

public class ProxyUserPlugin extends IUserPlugin {

    /**
     * init() runs on every construction, not once per process; initChannelSDK is a separate call
     * and is not triggered here.
     */
    public ProxyUserPlugin(Activity activity) {
        //初始化渠道sdk
        ProxyPluginSDK.getInstance().init();
    }


    @Override
    public void initChannelSDK() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    @Override
    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    @Override
    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    @Override
    public void CheckUpdateStart() {
        ProxyPluginSDK.getInstance().CheckUpdateStart();
    }

    @Override
    public void CheckUpdateFinish() {
        ProxyPluginSDK.getInstance().CheckUpdateFinish();
    }

    @Override
    public void ClickEnterGameButton() {
        ProxyPluginSDK.getInstance().ClickEnterGameButton();
    }


    @Override
    public void createRole() {
        ProxyPluginSDK.getInstance().createRole();
    }

    @Override
    public void enterGame() {
        ProxyPluginSDK.getInstance().enterGame();
    }



    @Override
    public void roleUpLevel() {
        ProxyPluginSDK.getInstance().roleUpLevel();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * onCreate is ignored because SDK setup already happened in the constructor; onStart is the
     * first lifecycle event passed on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        ProxyPluginSDK.getInstance().onStart();
    }

    @Override
    public void onPause() {
        ProxyPluginSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        ProxyPluginSDK.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        ProxyPluginSDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        ProxyPluginSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        ProxyPluginSDK.getInstance().onRestart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * The SDK's boolean is handed back to the caller unchanged.
     */
    @Override
    public boolean onBackPressed() {
        return ProxyPluginSDK.getInstance().onBackPressed();
    }

    /**
     * Floating-window requests are ignored, so nothing is shown or closed.
     */
    @Override
    public void showFloat() {
    }

    @Override
    public void closeFloat() {
    }

    @Override
    public void openCustomerserviceCenter() {
        ProxyPluginSDK.getInstance().openCustomerserviceCenter();
    }

    /**
     * Neither application-level hook reaches the SDK, so its setup rests only on the constructor.
     */
    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void applicationOnCreate(Context context) {

    }
}
