/*
 * Keeps at most one bubble view alive. create dismisses the previous bubble before building a new
 * one at the floating logo's position, and dismissCurrent closes the bubble and forgets it.
 * OperateSession.FloatingBubble.hide also calls dismissCurrent, so both paths share the static
 * field.
 */
package cn.m4399.operate.aga.anti;

import android.view.View;

import cn.m4399.operate.BubbleEntity;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.component.BubbleView;

/** 在悬浮 logo 旁显示气泡，同时只有一个 */
public class BubbleFactory {
    private static BubbleView current;

    public static BubbleView create(BubbleEntity bubble, View.OnClickListener onClick) {
        dismissCurrent();
        current = new BubbleView(OperateSession.instance().currentActivity(), bubble.text,
                OperateSession.instance().floatingBubble().bubbleOffset(), onClick);
        return current;
    }

    public static void dismissCurrent() {
        if (current != null)
            current.dismiss();
        current = null;
    }
}
