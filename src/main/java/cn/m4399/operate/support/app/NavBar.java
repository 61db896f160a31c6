/*
 * Wraps a page's navigation bar. The constructor looks up the title, back, close and tools views
 * by resource name in the given root; any of them may be absent, and then the methods using it do
 * nothing. Dummy builds one over an empty FrameLayout, so every call is a no-op and pages without
 * a bar can share the same code.
 */
package cn.m4399.operate.support.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.m4399.operate.ResUtils;

/** 页面顶部的导航栏：返回、标题、右侧工具、关闭 */
public class NavBar {
    private final TextView titleView;
    private final View back;
    private final View close;
    private final ViewGroup tools;

    public NavBar(View root) {
        titleView = root.findViewById(ResUtils.id("m4399_nav_title"));
        back = root.findViewById(ResUtils.id("m4399_nav_back"));
        close = root.findViewById(ResUtils.id("m4399_nav_close"));
        tools = root.findViewById(ResUtils.id("m4399_nav_tools"));
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public void setTitleRes(int titleRes) {
        if (titleView != null) titleView.setText(titleRes);
    }

    public NavBar title(int titleRes) {
        setTitleRes(titleRes);
        return this;
    }

    public NavBar setBackListener(View.OnClickListener l) {
        if (back != null) back.setOnClickListener(l);
        return this;
    }

    public NavBar onBack(View.OnClickListener l) {
        return setBackListener(l);
    }

    public void setCloseListener(View.OnClickListener l) {
        if (close != null) {
            // Setting a close listener also shows the close view, which hideClose hides again.
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(l);
        }
    }

    public void hideClose() {
        if (close != null) close.setVisibility(View.GONE);
    }

    /** 在右侧放入工具布局，点击它时回调 l */
    public void tools(int layoutId, View.OnClickListener l) {
        if (tools != null) {
            // Inflated with the tools container as parent for layout params but not attached, then
            // added. Each call appends one more tool after the earlier ones.
            View tool = LayoutInflater.from(tools.getContext()).inflate(layoutId, tools, false);
            tool.setOnClickListener(l);
            tools.addView(tool);
        }
    }

    /** 没有导航栏的页面用它，所有操作都不显示 */
    public static class Dummy extends NavBar {
        public Dummy(Context context) {
            super(new FrameLayout(context));
        }
    }
}
