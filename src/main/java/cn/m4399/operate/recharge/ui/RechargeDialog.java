/*
 * Non-cancelable payment dialog titled with the product name and price. The constructor picks the
 * starting channel by name; initView builds one radio button per channel and shows the card fields
 * only for card channels; loadCoupons fills a one-choice checkbox list. pay builds a
 * RechargeOrder, validates card input and posts it. Every exit, whether the close button or a
 * reply, goes through finish, which dismisses the dialog and notifies the listener at most once.
 */
package cn.m4399.operate.recharge.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.m4399.operate.Callback;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.RechargeChannels;
import cn.m4399.operate.RechargeInputValidator;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.coupon.CouponList;
import cn.m4399.operate.coupon.pay.PayCouponList;
import cn.m4399.operate.recharge.model.RechargeChannel;
import cn.m4399.operate.recharge.model.RechargeOrder;
import cn.m4399.operate.support.app.AbsDialog;
import cn.m4399.operate.support.network.HttpClient;
import cn.m4399.operate.support.network.HttpResponse;

import org.json.JSONObject;

/** 充值对话框：选渠道，充值卡渠道填卡号密码，可选礼券，然后支付 */
public class RechargeDialog extends AbsDialog {
    static final String PAY_URL = "https://operate.m4399.example/operate/recharge";
    public static final int CODE_CANCEL = 2;

    private final int price;
    private final String orderId;
    private final OperateCenter.OnRechargeFinishedListener listener;
    private final PayCouponList coupons = new PayCouponList();
    /**
     * Starts as the first channel, and the constructor overrides it when a channel's name equals
     * channelName.
     */
    private int channel = RechargeChannels.ALL[0].id;
    private boolean finished;

    public RechargeDialog(Activity activity, int price, String orderId, String productName,
                          OperateCenter.OnRechargeFinishedListener listener, String channelName) {
        super(activity, new AbsDialog.Builder().layout(ResUtils.layout("m4399_rec_dialog"))
                .title(productName + " ￥" + price).cancelable(false));
        this.price = price;
        this.orderId = orderId;
        this.listener = listener;
        // An unknown or null channelName keeps the default; if names repeat, the last match wins.
        for (RechargeChannel c : RechargeChannels.ALL)
            if (c.info.name.equals(channelName)) channel = c.id;
    }

    /**
     * Generic lookup, so each caller gets the view type it assigns to without writing a cast.
     */
    private <T extends View> T view(String id) {
        return findViewById(ResUtils.id(id));
    }

    @Override
    protected void initView() {
        final View card = view("m4399_rec_card");
        RadioGroup group = view("m4399_rec_channels");
        for (RechargeChannel c : RechargeChannels.ALL) {
            RadioButton button = new RadioButton(getContext());
            // generateViewId gives each button a distinct id that RadioGroup can track, while the
            // channel id travels in the tag.
            button.setId(View.generateViewId());
            button.setText(c.info.name);
            button.setTag(c.id);
            group.addView(button);
            // The starting channel is checked before the change listener is attached, so that
            // listener does not run for it.
            if (c.id == channel) group.check(button.getId());
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                // The tag holds the channel id boxed as an Integer, set when the button was built.
                channel = (Integer) g.findViewById(checkedId).getTag();
                card.setVisibility(RechargeChannels.isCard(channel) ? View.VISIBLE : View.GONE);
            }
        });
        // Sets the starting channel's card visibility by hand, because the listener reacts only to
        // later changes.
        card.setVisibility(RechargeChannels.isCard(channel) ? View.VISIBLE : View.GONE);
        view("m4399_rec_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        view("m4399_rec_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports failure with CODE_CANCEL through the same once-only path as a
                // payment reply.
                finish(false, CODE_CANCEL, "取消充值");
            }
        });
        loadCoupons();
    }

    private void loadCoupons() {
        final LinearLayout list = view("m4399_rec_coupons");
        // The price is sent as a string, so coupons can be fetched for this amount.
        coupons.loadCoupons(String.valueOf(price), new Callback<CouponList>() {
            @Override
            public void onFinished(ResponseWrapper<CouponList> result) {
                // Clears earlier rows so a repeat load does not duplicate them.
                list.removeAllViews();
                for (final CouponList.CouponItem item : coupons.getCoupons()) {
                    final CheckBox box = new CheckBox(getContext());
                    box.setText(item.title);
                    box.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking stores this coupon's id, and unchecking stores "-3"
                            // instead.
                            coupons.selectedId = box.isChecked() ? item.id : "-3";
                            // Unchecks every other box so at most one coupon stays checked;
                            // setChecked does not fire click listeners, so those boxes cannot
                            // overwrite selectedId.
                            for (int i = 0; i < list.getChildCount(); i++)
                                if (list.getChildAt(i) != box) ((CheckBox) list.getChildAt(i)).setChecked(false);
                        }
                    });
                    list.addView(box);
                }
            }
        });
    }

    private void pay() {
        // Serial and password are read for every channel, but only card channels are validated
        // below.
        String serial = ((EditText) view("m4399_rec_serial")).getText().toString().trim();
        String password = ((EditText) view("m4399_rec_password")).getText().toString().trim();
        CouponList.CouponItem coupon = coupons.findSelected();
        // With no selected coupon, the order carries an empty coupon id.
        RechargeOrder order = new RechargeOrder(orderId, channel, price, serial, password, coupon == null ? "" : coupon.id);
        // If card validation fails, pay returns without a request and the dialog stays open.
        if (RechargeChannels.isCard(channel) && !new RechargeInputValidator().validateOrder(getContext(), order, channel))
            return;
        HttpClient.newRequest().url(PAY_URL)
                .param("order_id", order.orderId)
                .param("channel", String.valueOf(order.channel))
                .param("money", String.valueOf(order.money))
                .param("serial", order.getSerial())
                .param("password", order.getPassword())
                .param("coupon", order.couponId)
                .param("server_id", OperateCenter.getInstance().getServer())
                .param("uid", OperateSession.instance().user() == null ? "" : OperateSession.instance().user().uid)
                .execute(new Callback<HttpResponse>() {
                    @Override
                    public void onFinished(ResponseWrapper<HttpResponse> result) {
                        JSONObject json = result.data().json();
                        // Success needs a successful response, a result object, and result.paid
                        // set to true; a successful response with paid false is reported as
                        // failure with the server message.
                        JSONObject paid = json == null ? null : json.optJSONObject("result");
                        // A reply whose body has no JSON reports a fixed network-error message.
                        String message = json == null ? "网络异常" : json.optString("message");
                        finish(result.success() && paid != null && paid.optBoolean("paid"), result.code(), message);
                    }
                });
    }

    private void finish(boolean success, int code, String message) {
        // The flag turns later calls into no-ops, so a reply that arrives after cancelling, or a
        // second tap, notifies the listener only once.
        if (finished) return;
        finished = true;
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        dismiss();
        listener.onRechargeFinished(success, code, message);
    }
}
