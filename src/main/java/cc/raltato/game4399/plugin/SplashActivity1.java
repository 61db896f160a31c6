/*
 * Works like the first splash screen but asks DisplayUtil for a size-specific image name, and uses
 * its own layout and launch action. The device's current orientation chooses the "4399h" or
 * "4399s" prefix, while DisplayUtil's size suffix follows the PlatformConfig orientation setting.
 * The fade-in runs for two seconds, and then enterGame starts the activity registered for
 * "dkmpsdksdk1.MAIN" in this package. A setup exception jumps there at once, and a back press ends
 * the process through onDestroy.
 */
package cc.raltato.game4399.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import cc.sylerel.framework.util.ResourcesUtil;

import java.io.InputStream;

import com.quanenex.web.DkmUserNotchScreen;

public class SplashActivity1 extends Activity {
    public static final String TAG = "SplashActivity";
    public final int DELAY_TIME = 2000;                     //停留时长
    public final String SPLASH_ACTION = "dkmpsdksdk1.MAIN";   //进入游戏界面的动作
    public final String LANDSCAPE_PIC_NAME = "4399h";   //Assets目录下的闪屏图片名称前缀
    public final String PORTRAIT_PIC_NAME = "4399s";   //Assets目录下的闪屏图片名称前缀

    /**
     * Set only by onBackPressed, so finishing through enterGame never triggers the process exit in
     * onDestroy.
     */
    private boolean isGameExit = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉顶部信息栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaced by setContentView(SplashLayout) further down once the image view is built.
        setContentView(ResourcesUtil.getLayoutId(this,
                "activity_splash1"));

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout SplashLayout = new LinearLayout(SplashActivity1.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            SplashLayout.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(SplashActivity1.this);
            // Fills the whole screen without distorting the image, cropping whatever overflows.
            imageView.setScaleType(ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutImageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutImageParams);

            //全面屏的设置
            DkmUserNotchScreen.getInstance().setUseNotchScreen(this);

            String PIC_NAME;
            Log.i(TAG, "调用drawable之前");
            int orientation = getResources().getConfiguration().orientation;
            //根据配置获取屏幕方向
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // For example, a landscape 2400 x 1080 display whose configured orientation is not
                // "1" matches no fixed size and loads "4399h_800_480.png".
                PIC_NAME = DisplayUtil.getPicSize(LANDSCAPE_PIC_NAME,this);   //横屏

            } else {
                PIC_NAME = DisplayUtil.getPicSize(PORTRAIT_PIC_NAME,this); //竖屏

            }

            // A name with no matching asset yields null, which leads to the transparent fallback
            // below.
            Drawable draw = getBitmapDrawableFromAssets(this, PIC_NAME);
            if (draw != null) {
                // If the asset decodes to something other than a bitmap, this cast throws and the
                // catch below opens the game immediately.
                BitmapDrawable bd = (BitmapDrawable) draw;
                Bitmap bitmap = bd.getBitmap();
                imageView.setImageBitmap(bitmap);
            } else {

                // The fade still runs on the empty view, so the game opens after the same two
                // seconds.
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }

            SplashLayout.addView(imageView);
            setContentView(SplashLayout);

            AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
            // The fade lasts DELAY_TIME milliseconds, and its end callback is the normal path to
            // the game.
            aa.setDuration(DELAY_TIME);
            imageView.startAnimation(aa);
            aa.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    enterGame();
                }
            });

            Log.i(TAG, "闪屏2开始");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "闪屏2异常");
            enterGame();
        }
    }

    /**
     * 进入游戏
     *
     */
    private void enterGame() {
        Intent intent = new Intent();
        intent.setAction(SPLASH_ACTION);
        // Restricting the intent to this package keeps the action from matching another app's
        // activity.
        intent.setPackage(getPackageName());

        this.startActivity(intent);
        // Removing the splash from the back stack means back in the game cannot return to it.
        this.finish();
        // Comes after startActivity and finish so the cross-fade replaces the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }



    /**
     * 返回键退出游戏
     */
    @Override
    public void onBackPressed() {
        isGameExit = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isGameExit) {
            try {
                // Kills the process after a back press, so the app does not linger after the user
                // leaves the splash.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "闪屏结束");
    }

    /**
     * Gives null on a missing or unreadable asset or when decoding runs out of memory;
     * try-with-resources closes the stream in each case.
     */
    public Drawable getBitmapDrawableFromAssets(Context context, String resourceName) {
        Drawable drawable = null;
        try (InputStream is = context.getAssets().open(resourceName)) {
            if (null != is) drawable = Drawable.createFromStream(is, resourceName);
        } catch (Exception ex) {
            Log.e(TAG, "no resource file from assets:" + resourceName);
        } catch (OutOfMemoryError err) {
            Log.e(TAG, "out of memory:" + resourceName);
        }
        return drawable;
    }

}
