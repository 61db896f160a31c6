/*
 * Adapts the framework's payment plugin interface by handing each payment request, unchanged, to
 * the shared ProxyPluginSDK singleton's localpay.
 */
package cc.raltato.game4399.plugin;

import android.app.Activity;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.plugin.IPayPlugin;
import cc.raltato.game4399.ProxyPluginSDK;

public class ProxyPayPlugin implements IPayPlugin {
    private Activity mActivity;

    public ProxyPayPlugin(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public void pay(AkPayParam params) {
        ProxyPluginSDK.getInstance().localpay(params);
    }
}
