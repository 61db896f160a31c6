/*
 * A lazy singleton that the game calls for everything; most methods forward to the user or pay
 * plugin and do nothing while it is null. init stores the Activity and copies the game ids from
 * config. Unless dkmInitData holds is_show_agree as "true", init stops at the agreement dialog.
 * agreementinit requests the configured permissions, and granted or never-ask-again leads to
 * initPlugins, which builds both plugins by reflection. showLogo shows splash images one at a time
 * through a queue on the main handler.
 */
package cc.sylerel.openapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.framework.dialog.CPIdCardDialog;
import cc.sylerel.framework.plugin.IPayPlugin;
import cc.sylerel.framework.permissions.DkmPermissionAsk;
import cc.sylerel.framework.permissions.DmPermissionsUtil;
import cc.sylerel.framework.permissions.PermissionCallback;
import cc.sylerel.framework.permissions.ShowAgreementDialog;
import cc.sylerel.framework.plugin.IUserPlugin;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.HttpApiMethod;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.utils.x;
import cc.sylerel.simpleAct.myapplication.dialog.IdcardDialog;

import com.quanenex.web.TipsAgeDialog;

import java.io.InputStream;
import java.util.ArrayDeque;

/** SDK 对游戏的统一入口：初始化、登录、支付、角色、生命周期都经这里转给渠道插件 */
public class AkSDK {
    private static AkSDK instance;

    /**
     * Bound to the main Looper, so runOnMainThread and the logo timers always run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init. Plugins are constructed with this Activity, and a later init replaces it, but
     * existing plugins keep the one they were built with.
     */
    private Activity mActivity;
    private AkResultCallback resultCallback;
    private IUserPlugin userPlugin;
    private IPayPlugin payPlugin;
    /**
     * When true, onBackPressed stops passing back presses to the user plugin.
     */
    private boolean isCpExitGame = false;

    // showLogo 的请求依次显示，前一个结束后才显示下一个
    private final ArrayDeque<Runnable> logoQueue = new ArrayDeque<>();
    /**
     * True while a queued logo is running or waiting on its timer; a new request starts the queue
     * only when this is false.
     */
    private boolean logoShowing = false;

    public static AkSDK getInstance() {
        if (instance == null)
            instance = new AkSDK();
        return instance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public AkResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(AkResultCallback cb) {
        resultCallback = cb;
    }

    public boolean getInitStatus() {
        return AkSDKConfig.getInstance().isInit();
    }

    public void init(Activity activity) {
        mActivity = activity;
        x.init(activity);
        PlatformConfig config = PlatformConfig.getInstance();
        AkSDKConfig.AK_GAMEID = config.getData("AK_GAMEID", "");
        AkSDKConfig.AK_PARTNERID = config.getData("AK_PARTNERID", "");
        AkSDKConfig.AK_CHANNEL_ID = config.getData("AK_CHANNEL_ID", "");
        // 首次启动须先同意用户协议，同意后经 HostMethodConfig 回到 agreementinit()
        if (!"true".equals(SharePreferencesHelper.getInstance().getCommonPreferences(activity, Context.MODE_PRIVATE, "dkmInitData", "is_show_agree", ""))) {
            ShowAgreementDialog.getInstance(activity, config.getData("AK_AGREEMENT_URL", "")).show();
            // Returns here, so permissions and plugins wait until the user agrees.
            return;
        }
        agreementinit();
    }

    /** 用户同意协议后继续初始化：申请配置中的权限，然后初始化渠道 */
    public void agreementinit() {
        String permissions = PlatformConfig.getInstance().getData("AK_PERMISSIONS", "");
        DmPermissionsUtil.with(mActivity)
                .permisson(permissions.isEmpty() ? new String[0] : permissions.split(","))
                .callback(new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        initPlugins();
                    }

                    @Override
                    public void permissionDenied() {
                        // Denial stops the flow at the DkmPermissionAsk prompt; plugins are not
                        // created on this path.
                        DkmPermissionAsk.getInstance(mActivity).show();
                    }

                    @Override
                    public void permissionNeverAskAgain() {
                        initPlugins();
                    }
                }).request();
    }

    /** 创建配置中的插件并初始化渠道 */
    private void initPlugins() {
        try {
            // Plugins are created once; later calls reuse them and only rerun initChannelSDK.
            if (userPlugin == null) {
                userPlugin = (IUserPlugin) newPlugin("AK_USER_PLUGIN");
                // If creating this plugin throws, userPlugin stays set and payPlugin stays null,
                // and initChannelSDK is skipped. Later calls then skip creation, because
                // userPlugin is no longer null.
                payPlugin = (IPayPlugin) newPlugin("AK_PAY_PLUGIN");
            }
            userPlugin.initChannelSDK();
        } catch (Exception e) {
            AKLogUtil.e("插件创建失败: " + e);
        }
    }

    private Object newPlugin(String key) throws Exception {
        String name = PlatformConfig.getInstance().getData(key, "");
        // The configured class needs a public constructor taking one Activity. An empty or unknown
        // name throws ClassNotFoundException, which initPlugins catches.
        return Class.forName(name).getConstructor(Activity.class).newInstance(mActivity);
    }

    public void runOnMainThread(Runnable r) {
        // Posts to the main queue even when already on the main thread, so r always runs later,
        // never inline.
        mainHandler.post(r);
    }

    public void login() {
        if (userPlugin != null) userPlugin.login();
    }

    public void logout() {
        if (userPlugin != null) userPlugin.logout();
    }

    public void pay(AkPayParam param) {
        if (payPlugin != null) payPlugin.pay(param);
    }

    public void createRole(AkRoleParam role) {
        if (userPlugin != null) userPlugin.createRole();
    }

    public void enterGame(AkRoleParam role) {
        // Stored even when there is no user plugin, so it always holds the last role the game
        // entered.
        AkSDKConfig.onEnterRoleInfo = role;
        if (userPlugin != null) userPlugin.enterGame();
    }

    public void roleUpLevel(AkRoleParam role) {
        if (userPlugin != null) userPlugin.roleUpLevel();
    }

    public void closeFloat() {
        if (userPlugin != null) userPlugin.closeFloat();
    }

    /**
     * Read from config on each call, unlike AkSDKConfig.AK_GAMEID, which init copies once.
     */
    public String getGameId() {
        return PlatformConfig.getInstance().getData("AK_GAMEID", "");
    }

    public String getGamePkg() {
        return PlatformConfig.getInstance().getData("AK_GAME_PKG", "");
    }

    public String getSdkPartnerid() {
        return PlatformConfig.getInstance().getData("AK_PARTNERID", "");
    }

    /** 扩展功能：实名、适龄提示、客服；本渠道未提供的功能只记录日志 */
    public void ExtendedFunctions(String name, String arg) {
        // A null name throws NullPointerException in the String switch; unknown names fall through
        // to the log line.
        switch (name) {
            case "checkIdCard":
                HttpApiMethod.getInstance().CheckCPIdCard();
                break;
            case "showIdCardDialog":
                CPIdCardDialog.getInstance(mActivity).show();
                break;
            case "showIdCardSimulate":
                IdcardDialog.getInstance(mActivity).show();
                break;
            case "showAgeTips":
                TipsAgeDialog tips = TipsAgeDialog.getInstance(mActivity);
                // arg supplies the tip text; the other cases ignore it.
                tips.setDialogText(arg);
                tips.show();
                break;
            case "openCustomerService":
                // Without a user plugin this case does nothing, not even log.
                if (userPlugin != null) userPlugin.openCustomerserviceCenter();
                break;
            default:
                AKLogUtil.d("ExtendedFunctions " + name + " 本渠道未提供");
        }
    }

    /** 全屏显示 assets 中的图片 millis 毫秒后回调；图片不存在时回调错误码 1 */
    public void showLogo(final Activity activity, final String picName, final int millis, final IShowLogoCallBack cb) {
        // Each request is queued. The runnable reads the image and shows it, and only its timer
        // callback or the missing-image branch moves on to the next one.
        logoQueue.add(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = activity.getAssets().open(picName)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    AKLogUtil.e("showLogo: " + e);
                }
                // decodeStream returns null for data it cannot decode, so a bad image takes the
                // same error path as a missing file.
                if (bitmap == null) {
                    cb.onFinished("no image " + picName, 1);
                    // Called synchronously, so several missing images in a row are reported one
                    // after another inside the same call.
                    nextLogo();
                    return;
                }
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(bitmap);
                dialog.setContentView(image);
                // Not cancelable, so back cannot close the logo early; only the timer does.
                dialog.setCancelable(false);
                dialog.show();
                // Example: with millis 2000 the image stays up about two seconds, is then
                // dismissed, and reports code 0 with picName before the next request starts.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        cb.onFinished(picName, 0);
                        nextLogo();
                    }
                }, millis);
            }
        });
        // Starts the queue only when idle; otherwise the running logo's timer reaches this request
        // later.
        if (!logoShowing)
            nextLogo();
    }

    private void nextLogo() {
        Runnable next = logoQueue.poll();
        // Cleared once the queue is empty, so the next showLogo call starts at once.
        logoShowing = next != null;
        if (next != null)
            next.run();
    }

    public void CheckUpdateStart() {
        if (userPlugin != null) userPlugin.CheckUpdateStart();
    }

    public void CheckUpdateFinish() {
        if (userPlugin != null) userPlugin.CheckUpdateFinish();
    }

    public void ClickEnterGameButton() {
        if (userPlugin != null) userPlugin.ClickEnterGameButton();
    }

    public void setIsCpExitGame(boolean b) {
        isCpExitGame = b;
    }

    /**
     * Lifecycle methods forward the host Activity's calls unchanged; any call made before
     * initPlugins has created a plugin is dropped.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (userPlugin != null) userPlugin.onCreate(savedInstanceState);
    }

    public void onStart() {
        if (userPlugin != null) userPlugin.onStart();
    }

    public void onPause() {
        if (userPlugin != null) userPlugin.onPause();
    }

    public void onResume() {
        if (userPlugin != null) userPlugin.onResume();
    }

    public void onNewIntent(Intent intent) {
        if (userPlugin != null) userPlugin.onNewIntent(intent);
    }

    public void onStop() {
        if (userPlugin != null) userPlugin.onStop();
    }

    public void onDestroy() {
        if (userPlugin != null) userPlugin.onDestroy();
    }

    public void onRestart() {
        if (userPlugin != null) userPlugin.onRestart();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (userPlugin != null) userPlugin.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (userPlugin != null) userPlugin.onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (userPlugin != null) userPlugin.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (userPlugin != null) userPlugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (userPlugin != null) userPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** 游戏未自行处理退出时，交给渠道询问是否退出 */
    public void onBackPressed() {
        // Back presses reach the plugin only while isCpExitGame is false and a plugin exists;
        // otherwise nothing happens here.
        if (!isCpExitGame && userPlugin != null)
            userPlugin.onBackPressed();
    }
}
