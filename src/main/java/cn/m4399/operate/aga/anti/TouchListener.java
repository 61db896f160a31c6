/*
 * Callback that PopupDialog invokes with each touch event before normal dispatch.
 */
package cn.m4399.operate.aga.anti;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent event);
}
