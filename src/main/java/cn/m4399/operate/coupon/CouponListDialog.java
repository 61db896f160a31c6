/*
 * Dialog titled with the coupon heading that swaps its content for a bare ListView and fills it
 * with coupon titles once the request returns. The constructor's Object argument is cast to String
 * and used as the request URL.
 */
package cn.m4399.operate.coupon;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.m4399.operate.Callback;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.support.app.AbsDialog;
import cn.m4399.operate.support.network.HttpClient;
import cn.m4399.operate.support.network.HttpResponse;

/** 当前账号的礼券 */
public class CouponListDialog extends AbsDialog {
    private final String url;
    private final CouponList coupons = new CouponList();

    public CouponListDialog(Activity activity, Object couponList) {
        super(activity, new AbsDialog.Builder().title("我的礼券"));
        url = (String) couponList;
    }

    @Override
    protected void initView() {
        final ListView list = new ListView(getContext());
        // The ListView becomes the whole content and stays empty until the reply arrives.
        setContentView(list);
        // The current user's uid is sent under the state parameter.
        HttpClient.newRequest().url(url).param("state", OperateSession.instance().user().uid)
                .execute(new Callback<HttpResponse>() {
                    @Override
                    public void onFinished(ResponseWrapper<HttpResponse> result) {
                        // Parses with all set to true, so unusable coupons are listed too.
                        coupons.parse(result.data().json(), true);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
                        // Each row shows only the coupon title.
                        for (CouponList.CouponItem item : coupons.coupons)
                            adapter.add(item.title);
                        list.setAdapter(adapter);
                    }
                });
    }
}
