/*
 * Fragment host: Starter puts a fragment class name and argument bundle into the Intent, and
 * onCreate builds that class by reflection into the content container on first creation.
 * addFragment places more pages, and Back is offered to the top AbsFragment first.
 */
package cn.m4399.operate.support.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.m4399.operate.ResUtils;

/** 承载运营页面（AbsFragment）的界面，页面类与参数由启动它的 Intent 给出 */
public class AbsActivity extends FragmentActivity {
    static final String KEY_FRAGMENT = "AbsActivity.KEY_FRAGMENT";
    static final String KEY_ARGUMENTS = "AbsActivity.KEY_ARGUMENTS";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout("m4399_ope_common_activity"));
        String name = getIntent().getStringExtra(KEY_FRAGMENT);
        // On recreation, savedInstanceState is non-null and the fragment manager restores the
        // page, so adding it again would duplicate it; with no class name the container stays
        // empty.
        if (savedInstanceState == null && name != null) {
            try {
                Class<? extends AbsFragment> c = (Class<? extends AbsFragment>) Class.forName(name);
                // The first page is not put on the back stack, so Back closes the activity instead
                // of leaving an empty container.
                addFragment(AbsFragment.newInstance(c, getIntent().getBundleExtra(KEY_ARGUMENTS)), false);
            } catch (ClassNotFoundException e) {
                // A class name that cannot be loaded finishes the activity rather than showing an
                // empty page.
                finish();
            }
        }
    }

    /** 放入页面；swipeable 的页面压在当前页面之上，返回键移除它 */
    public void addFragment(AbsFragment fragment, boolean swipeable) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction()
                .add(ResUtils.id("frag_content"), fragment);
        // Back-stacked pages are popped by the default Back handling, which returns to the page
        // below.
        if (swipeable)
            tx.addToBackStack(null);
        // commitAllowingStateLoss still commits after state has been saved, at the risk of losing
        // this add if the activity is later restored.
        tx.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // findFragmentById returns the most recently added fragment in the container, which is the
        // top page.
        Fragment top = getSupportFragmentManager().findFragmentById(ResUtils.id("frag_content"));
        // A fragment that is not an AbsFragment, or one returning false, falls through to the
        // default: pop the back stack or finish.
        if (!(top instanceof AbsFragment) || !((AbsFragment) top).onBackPressed())
            super.onBackPressed();
    }

    /**
     * Typical chain: with(parent, cls).fragment(F.class).arguments(bundle).start().
     */
    public static Starter with(Activity parent, Class<? extends AbsActivity> activityClass) {
        return new Starter(parent, activityClass);
    }

    public static class Starter {
        private final Activity parent;
        private final Intent intent;

        Starter(Activity parent, Class<? extends AbsActivity> activityClass) {
            this.parent = parent;
            intent = new Intent(parent, activityClass);
        }

        public Starter fragment(Class<? extends AbsFragment> fragmentClass) {
            // Stores the class name, not the class, so the Intent can carry it; onCreate loads it
            // back with Class.forName.
            intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
            return this;
        }

        public Starter arguments(Bundle arguments) {
            intent.putExtra(KEY_ARGUMENTS, arguments);
            return this;
        }

        public void start() {
            parent.startActivity(intent);
        }
    }
}
