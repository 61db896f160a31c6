/*
 * Thin wrapper over a Handler bound to the main looper, so every posted Runnable runs on the UI
 * thread whatever thread posts it.
 */
package cn.m4399.operate.aga.anti;

import android.os.Handler;
import android.os.Looper;

/** 在主线程执行任务 */
public class TaskHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, int delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public void remove(Runnable r) {
        handler.removeCallbacks(r);
    }

    /**
     * Removes every pending callback and message on this handler, not just a single runnable.
     */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
