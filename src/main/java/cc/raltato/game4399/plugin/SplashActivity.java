/*
 * Shows a full-screen splash image from the app's assets, fades it in over two seconds, then opens
 * the game activity and closes itself. onCreate picks "h.png" or "s.png" from the current
 * configuration's orientation, builds the view in code and hooks enterGame to the end of the fade.
 * Any exception during setup goes straight to enterGame, so a failed splash does not block the
 * game. Pressing back sets isGameExit, and onDestroy then ends the whole process instead of
 * continuing to the game.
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

public class SplashActivity extends Activity {
    public static final String TAG = "SplashActivity";
    public final int DELAY_TIME = 2000;                     //停留时长
    public final String SPLASH_ACTION = "dkmpsdksdk.MAIN";   //进入游戏界面的动作
    public final String LANDSCAPE_PIC_NAME = "h.png";   //Assets目录下的闪屏图片名称
    public final String PORTRAIT_PIC_NAME = "s.png";   //Assets目录下的闪屏图片名称

    /**
     * Set only by onBackPressed; leaving through enterGame keeps it false, so onDestroy does not
     * exit the process.
     */
    private boolean isGameExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉顶部信息栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This layout is shown only until setContentView(SplashLayout) below replaces it.
        setContentView(ResourcesUtil.getLayoutId(this,
                "activity_splash"));

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout SplashLayout = new LinearLayout(SplashActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            SplashLayout.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(SplashActivity.this);
            // CENTER_CROP scales the image to cover the whole view while keeping its aspect ratio,
            // trimming the overflow.
            imageView.setScaleType(ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutImageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutImageParams);

            //全面屏的设置
            DkmUserNotchScreen.getInstance().setUseNotchScreen(this);

            String PIC_NAME;
            Log.i(TAG, "调用drawable之前");
            // Every value other than landscape, including undefined, uses the portrait image.
            int orientation = getResources().getConfiguration().orientation;
            //根据配置获取屏幕方向
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                PIC_NAME = LANDSCAPE_PIC_NAME;   //横屏
            } else {
                PIC_NAME = PORTRAIT_PIC_NAME; //竖屏
            }


            Drawable draw = getBitmapDrawableFromAssets(this, PIC_NAME);
            if (draw != null) {
                // The cast assumes the asset decodes to a bitmap; a ClassCastException lands in
                // the catch below and skips to the game.
                BitmapDrawable bd = (BitmapDrawable) draw;
                Bitmap bitmap = bd.getBitmap();
                imageView.setImageBitmap(bitmap);
            } else {

                // Without an image the view stays transparent, but the fade still runs, so the
                // game opens after the same delay.
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }

            SplashLayout.addView(imageView);
            setContentView(SplashLayout);

            AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
            aa.setDuration(DELAY_TIME);
            imageView.startAnimation(aa);
            // The end callback is the normal route from the splash to the game.
            aa.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    enterGame();
                }
            });

            Log.i(TAG, "闪屏1开始");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "闪屏1异常");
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
        // Limiting the intent to this package keeps the action from resolving to another app's
        // activity.
        intent.setPackage(getPackageName());

        this.startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in the game does not
        // return here.
        this.finish();
        // Placed after startActivity and finish to replace the default switch animation with a
        // cross-fade.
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
                // Ends the whole process, so a back press during the splash closes the app rather
                // than leaving it in the background.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "闪屏结束");
    }

    /**
     * Returns null when the asset is missing, unreadable or too large to decode, logging which
     * case occurred; try-with-resources closes the stream either way.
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
