/*
 * Builds and drives the floating logo overlay on the activity's content view. The constructor
 * assembles a horizontal row that holds the logo, with a corner red-dot badge, and a message
 * bubble, ordered by the configured side. show() attaches the row, pause/resume/restore toggle its
 * visibility, and dismiss() detaches it and drops pending work. Messages go through a queue so
 * that one bubble shows at a time, and timed hides run on a main-looper Handler. Logo taps reach
 * the Listener as single or long clicks.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

/** 游戏界面上的悬浮 logo，带红点、未读数和消息气泡 */
public class PopWindow {
    /**
     * How long a non-sticky message stays before the auto-hide check runs, in milliseconds.
     */
    private static final int TIP_MILLIS = 5000;

    private final PopWindowConfig.Builder config;
    private final LinearLayout root;
    private final ImageView logo;
    private final TextView redDot;
    private final TextView bubble;
    private PopWindowConfig.Listener listener;
    /**
     * Set by pause() so that restore() does not undo an explicit pause.
     */
    private boolean paused;
    /**
     * Holds deferred showMessage calls that wait for the bubble to become free; hideBubble drains
     * them one at a time.
     */
    private final java.util.ArrayDeque<Runnable> queue = new java.util.ArrayDeque<>();
    /**
     * Bound to the main looper so that delayed hides touch views on the UI thread.
     */
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    public PopWindow(PopWindowConfig.Builder builder) {
        config = builder;
        Activity activity = builder.activity;
        // The sizes below are given in dp and multiplied by density to get pixels.
        float dp = activity.getResources().getDisplayMetrics().density;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        FrameLayout logoFrame = new FrameLayout(activity);
        // The logo side grows by 8 dp per style ordinal: ordinal 0 gives 40 dp and ordinal 1 gives
        // 48 dp. At density 2.0 that is 80 or 96 px.
        int size = (int) ((40 + 8 * builder.style.ordinal()) * dp);
        logo = new ImageView(activity);
        logo.setImageDrawable(logoDrawable(activity));
        logo.setContentDescription("m4399_pop_logo");
        logoFrame.addView(logo, new FrameLayout.LayoutParams(size, size));
        redDot = new TextView(activity);
        redDot.setTextColor(Color.WHITE);
        redDot.setTextSize(10);
        redDot.setGravity(Gravity.CENTER);
        redDot.setBackgroundColor(Color.RED);
        redDot.setMinWidth((int) (12 * dp));
        redDot.setVisibility(View.GONE);
        logoFrame.addView(redDot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        bubble = new TextView(activity);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(0xCC333333);
        bubble.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
        bubble.setVisibility(View.GONE);

        // On the left side the logo comes first and the bubble opens to its right; on any other
        // side the bubble sits to the left of the logo, so it opens inward.
        boolean left = builder.position == OperateCenterConfig.PopWinPosition.POS_LEFT.ordinal();
        root.addView(left ? logoFrame : bubble);
        root.addView(left ? bubble : logoFrame);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLogoClick(false);
            }
        });
        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onLogoClick(true);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    /** 按下时换成按下的图片；图片从 assets 读取 */
    private Drawable logoDrawable(Activity activity) {
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first matching entry and the empty set matches every state. An asset that fails
        // to load is skipped, which leaves that state with no image.
        StateListDrawable states = new StateListDrawable();
        Drawable pressed = asset(activity, config.logoPressed);
        if (pressed != null) states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        Drawable normal = asset(activity, config.logo);
        if (normal != null) states.addState(new int[0], normal);
        return states;
    }

    private static Drawable asset(Activity activity, String name) {
        // Any failure, including a missing asset, is logged and gives null instead of throwing.
        try (InputStream in = activity.getAssets().open(name)) {
            return new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Logger.warn("pop logo %s: %s", name, e);
            return null;
        }
    }

    public void show() {
        // The content view is a FrameLayout, so FrameLayout params with gravity place the row at
        // mid height on the left or right edge.
        ViewGroup content = config.activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
                | (config.position == OperateCenterConfig.PopWinPosition.POS_LEFT.ordinal() ? Gravity.START : Gravity.END));
        content.addView(root, lp);
    }

    public void dismiss() {
        // The queue and all handler callbacks are cleared first, so queued messages and pending
        // hides cannot touch a detached view.
        queue.clear();
        handler.removeCallbacksAndMessages(null);
        if (root.getParent() != null)
            ((ViewGroup) root.getParent()).removeView(root);
    }

    public void resume() {
        paused = false;
        root.setVisibility(View.VISIBLE);
    }

    public void pause() {
        // INVISIBLE rather than GONE, so the row keeps its layout space.
        paused = true;
        root.setVisibility(View.INVISIBLE);
    }

    /** 让 logo 重新显示出来，好让提示有位置可依 */
    public void restore() {
        // Brings the row back after it was hidden elsewhere, but only when it is not paused.
        if (!paused) root.setVisibility(View.VISIBLE);
    }

    public void setListener(PopWindowConfig.Listener listener) {
        this.listener = listener;
    }

    public void setRedDot(boolean on) {
        // The flag is persisted first so it outlives this view. Turning the dot off also clears
        // any count text.
        new PopWindowPrefs().setRedDot(on);
        redDot.setVisibility(on ? View.VISIBLE : View.GONE);
        if (!on) redDot.setText("");
    }

    public void setUnreadCount(int count) {
        redDot.setText(count > 0 ? String.valueOf(count) : "");
        // A positive count shows the badge. A count of zero clears the text but leaves visibility
        // as it was, so a dot turned on by setRedDot stays visible as a blank dot.
        redDot.setVisibility(count > 0 ? View.VISIBLE : redDot.getVisibility());
    }

    /** logo 在屏幕上的位置 */
    public Pair<Integer, Integer> getPosition() {
        int[] xy = new int[2];
        // Screen coordinates of the logo's top-left corner.
        logo.getLocationOnScreen(xy);
        return new Pair<>(xy[0], xy[1]);
    }

    /** 显示消息气泡，一次一条，后来的排队；可点的消息点击后回调，非 sticky 的消息数秒后消失 */
    public void showMessage(final PopWindowConfig.Message message, final PopWindowConfig.OnMessageClick onClick) {
        // A visible bubble means another message is showing. This one is then wrapped in a
        // Runnable that calls showMessage again once hideBubble polls it.
        if (bubble.getVisibility() == View.VISIBLE) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    showMessage(message, onClick);
                }
            });
            return;
        }
        // With a title, the bubble shows the title and the content on two lines; without one, it
        // shows the content alone.
        bubble.setText(message.title == null ? message.content : message.title + "\n" + message.content);
        bubble.setVisibility(View.VISIBLE);
        // Non-clickable messages clear any listener left over from the previous message.
        bubble.setOnClickListener(!message.clickable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBubble();
                if (onClick != null) onClick.onClick();
            }
        });
        if (!message.sticky) {
            // The hide check compares against this text, so an old timer does not hide a later
            // message that took the bubble in the meantime. Two messages with identical text would
            // still match.
            final CharSequence shown = bubble.getText();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bubble.getVisibility() == View.VISIBLE && shown.equals(bubble.getText())) hideBubble();
                }
            }, TIP_MILLIS);
        }
    }

    private void hideBubble() {
        bubble.setVisibility(View.GONE);
        // Showing the next queued message right after hiding keeps messages in arrival order.
        Runnable next = queue.poll();
        if (next != null) next.run();
    }

    public void showTip(PopWindowConfig.Message message) {
        showMessage(message, null);
    }
}
