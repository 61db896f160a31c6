/*
 * Activity that hosts one fragment, chosen by the int extra KEY_FRAGMENT_TYPE and built by
 * FragmentFactory from all the intent extras. The extra "is_ban_close" sets isBanClose, which
 * makes dispatchTouchEvent swallow touches outside the window and makes onKeyDown swallow back. A
 * BackListener registered by the hosted content receives back presses and, for fragment type 6,
 * touches outside the window.
 */
package cn.m4399.operate.deprecated;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.ActivityGuard;
import cn.m4399.operate.ResUtils;

/**
 * Activity hosts only one Fragment.
 *
 */
public class CommonActivity extends FragmentActivity {

    public static final String KEY_SHOW_CANCEL = "show_cancel";

    public static final String KEY_FRAGMENT_TYPE = "fragment_type";

    /**
     * Set from the "is_ban_close" extra in onCreate and false until then.
     */
    private boolean isBanClose;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The decor view's hit rect is the window's area; while closing is banned, a touch outside
        // it is reported as consumed and never reaches the default handling.
        Rect rect = new Rect();
        getWindow().getDecorView().getHitRect(rect);
        if (isBanClose && !rect.contains((int) ev.getX(), (int) ev.getY())) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before the extras are read and again after the theme is set; returning at either
        // point leaves the activity with no content view.
        if (ActivityGuard.isBlocked(this)) {
            return;
        }

        final Bundle extras = getIntent().getExtras();
        int fragmentType = extras.getInt(KEY_FRAGMENT_TYPE, -1);
        if (fragmentType == 6) {
            // 窗口外的触摸事件不被本窗口拦截
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // 接收窗口外触摸的 ACTION_OUTSIDE 通知
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        // The theme is set after super.onCreate but before setContentView, so it applies to the
        // inflated layout.
        setTheme(ResUtils.style("m4399FullscreenTheme"));
        if (ActivityGuard.isBlocked(this)) {
            return;
        }

        int containerId = ResUtils.id("frag_content");
        // The requested orientation comes from the SDK configuration.
        setRequestedOrientation(OperateCenter.getInstance().getConfig().getOrientation());
        setContentView(ResUtils.layout("m4399_ope_common_activity"));
        isBanClose = extras.getBoolean("is_ban_close", false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();
        tx.replace(
                containerId,
                FragmentFactory.create(
                        fragmentType, extras));
        // Allows the commit even if state was already saved, at the cost that the transaction may
        // be lost on restore.
        tx.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuper = true;
        // When closing is banned, back is consumed and ignored. Otherwise, once a listener is set,
        // back calls onBack and is consumed; other keys go on to the system.
        if (!isBanClose || keyCode != KeyEvent.KEYCODE_BACK) {
            if (backListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
                backListener.onBack();
            } else {
                isSuper = super.onKeyDown(keyCode, event);
            }
        }
        // isSuper starts as true, so a banned back press, or one handed to the listener, returns
        // true and is consumed.
        return isSuper;
    }

    /**
     * Null until setBackListener is called; while it is null, back goes to the default activity
     * handling.
     */
    private BackListener backListener;

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives only when FLAG_WATCH_OUTSIDE_TOUCH was set, which happens for
        // fragment type 6.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction() && backListener != null) {
            backListener.onBack();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public interface BackListener {

        void onBack();
    }
}
