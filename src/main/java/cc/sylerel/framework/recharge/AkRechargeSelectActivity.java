/*
 * The pay param is stored statically by setAkPayParam before the activity starts, and the list
 * shows the AkPayChannelList names. A tap sets that channel on OperateCenter, closes the screen
 * and hands the stored param to ProxyPluginSDK.SdkPay. Closing through finish without a tap, such
 * as with back, reports code 13.
 */
package cc.sylerel.framework.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.raltato.game4399.ProxyPluginSDK;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.openapi.AkSDK;

import cn.m4399.operate.OperateCenter;

/** 支付渠道选择界面：列出服务端下发的渠道，选中后继续支付，未选择就关闭为取消支付 */
public class AkRechargeSelectActivity extends Activity {
    private static AkPayParam akPayParam;
    private boolean chosen;

    public static void setAkPayParam(AkPayParam param) {
        akPayParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getIdentifier("dkm_pay_select_title", "string", getPackageName()));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, AkPayChannelList.getServerPayList()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before finish() so that the override below does not report a cancel for a
                // real choice.
                chosen = true;
                OperateCenter.getInstance().setRechargeChannel((String) parent.getItemAtPosition(position));
                // finish runs before SdkPay, so the selection screen is already closing when
                // payment starts.
                finish();
                ProxyPluginSDK.getInstance().SdkPay(akPayParam);
            }
        });
        setContentView(list);
    }

    @Override
    public void finish() {
        if (!chosen)
            AkSDK.getInstance().getResultCallback().onResult(13, StringUtil.toJSON("{msg:'支付取消'}"));
        super.finish();
    }
}
