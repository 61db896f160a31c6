/*
 * Base DialogFragment for operation pages. Each subclass gives a layout id, which onCreateView
 * inflates before calling initView to wire the views. Pages are created by class through
 * newInstance with an arguments Bundle, and getTitle reads the title stored there under
 * KEY_FRAGMENT_TITLE.
 */
package cn.m4399.operate.support.app;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** 运营页面的基类：可作为对话框显示，也可放在 AbsActivity 中 */
public abstract class AbsFragment extends DialogFragment {
    public static final String KEY_FRAGMENT_TITLE = "AbsFragment.KEY_FRAGMENT_TITLE";

    protected View rootView;
    protected View fragmentView;

    /**
     * The class needs a public no-argument constructor. Any reflection failure is rethrown as
     * IllegalArgumentException carrying the class name.
     */
    public static AbsFragment newInstance(Class<? extends AbsFragment> fragmentClass, Bundle arguments) {
        try {
            AbsFragment fragment = fragmentClass.newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(fragmentClass.getName(), e);
        }
    }

    protected abstract int getLayoutId();

    protected boolean initArguments() {
        return true;
    }

    protected void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        fragmentView = rootView;
        initView();
        return rootView;
    }

    protected View findView(int id) {
        // Works only after onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    /** 标题以字符串或字符串资源 id 保存在参数中 */
    protected String getTitle() {
        Object title = getArguments() == null ? null : getArguments().get(KEY_FRAGMENT_TITLE);
        // An Integer is resolved as a string resource. Having no arguments, or no value under the
        // key, gives null.
        return title instanceof Integer ? getString((Integer) title) : (String) title;
    }

    protected void finish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    /** 返回 true 表示页面自己处理了返回键 */
    public boolean onBackPressed() {
        return false;
    }
}
