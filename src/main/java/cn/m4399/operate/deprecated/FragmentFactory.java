/*
 * Picks the fragment class for a type code. The customer-service type gets
 * CustomerServiceWebFragment with a default URL and title filled in; every other code gets
 * HtmlFragment with the extras as given.
 */
package cn.m4399.operate.deprecated;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.extension.ics.CustomerServiceWebFragment;
import cn.m4399.operate.support.app.AbsFragment;
import cn.m4399.operate.support.app.HtmlFragment;

/** CommonActivity 按类型创建页面 */
public class FragmentFactory {
    public static final int TYPE_HTML = 1;
    public static final int TYPE_CUSTOMER_SERVICE = 2;
    public static final String CUSTOMER_SERVICE_URL = "https://operate.m4399.example/operate/customer";

    /** 客服页面打开客服地址，标题为客服中心；网页页面打开 extras 中的 HtmlFragment.KEY_ENTRY_URL */
    public static Fragment create(int fragmentType, Bundle extras) {
        if (fragmentType == TYPE_CUSTOMER_SERVICE) {
            // Defaults only fill gaps, so an entry URL or title already in extras wins; extras
            // must not be null for this type.
            if (!extras.containsKey(HtmlFragment.KEY_ENTRY_URL))
                extras.putString(HtmlFragment.KEY_ENTRY_URL, CUSTOMER_SERVICE_URL);
            if (!extras.containsKey(AbsFragment.KEY_FRAGMENT_TITLE))
                extras.putInt(AbsFragment.KEY_FRAGMENT_TITLE, ResUtils.string("m4399_ope_usercenter_customer"));
            return AbsFragment.newInstance(CustomerServiceWebFragment.class, extras);
        }
        // Any other code, including TYPE_HTML and unknown values, ends up here.
        return AbsFragment.newInstance(HtmlFragment.class, extras);
    }
}
