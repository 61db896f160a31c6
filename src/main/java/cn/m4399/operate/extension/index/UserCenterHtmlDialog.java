/*
 * Web page dialog with a caller-given title and the shared HTML fragment layout; the 0 argument is
 * passed to HtmlDialog as is.
 */
package cn.m4399.operate.extension.index;

import android.app.Activity;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.support.app.AbsDialog;
import cn.m4399.operate.support.app.HtmlDialog;

/** 用户中心里带标题的网页 */
public class UserCenterHtmlDialog extends HtmlDialog {
    public UserCenterHtmlDialog(Activity activity, String title, String url) {
        super(activity, url, 0, new AbsDialog.Builder()
                .layout(ResUtils.layout("m4399_ope_support_fragment_html")).title(title));
    }
}
