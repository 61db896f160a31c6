/*
 * Collects a real name and an ID number in a dialog that the back key cannot close, and shows
 * explanatory text fetched from the server as soon as the dialog is created. Submitting sends the
 * pair for checking. A server success, a server failure and the negative button each report a JSON
 * result under code 104 through HostMethodConfig's result callback, then clear the static instance
 * and dismiss. Get the dialog through getInstance: the reset in destory or destoryDismiss is what
 * lets the next call build a fresh one.
 */
package cc.sylerel.framework.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.dkmHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class CPIdCardDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Kept for one context until destory or destoryDismiss resets this to null, or getInstance gets
	 * another context.
	 */
	private static CPIdCardDialog instance; // 当前唯一实例
	/**
	 * Zero-length array used only as the monitor for getInstance.
	 */
	private static byte[] lock = new byte[0]; // 加锁对象
	private String mTitle = "亲爱的玩家:";
	/**
	 * Filled from the "explain" field by initDate's success callback.
	 */
	private String mContent; // 服务端获取的说明

	EditText ed_name, ed_idcard;

	View newAuthView;
	private TextView mDialogTitle;
	private TextView mDialogContent;
	private TextView mDialogPositiveButton;
	private TextView mDialogNegativeButton;

	public CPIdCardDialog(Context context) {
		super(context);
	}

	// 获取唯一实例
	public static CPIdCardDialog getInstance(Context context) {
		// Double-checked creation on the shared lock. The field is not volatile, so the locked
		// re-check is what stops two threads from each creating a dialog.
		// Another context (the old activity destroyed or recreated) gets a new dialog.
		if (instance == null || instance.mContext != context) {
			synchronized (lock) {
				if (instance == null || instance.mContext != context) {
					instance = new CPIdCardDialog(context);
				}
			}
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at run time, so a resource with exactly this name must
		// exist.
		int id = ResourcesUtil.getLayoutId(mContext, "dkm_cp_id_card_dialog");

		newAuthView = View.inflate(mContext, id, null);

		setContentView(newAuthView);
		// Must run after setContentView, because findViewById searches the content set there; the
		// title and listener lines below use the fields it fills.
		findViews();
		// 不能返回键点击消失
		setCancelable(false);

		mDialogTitle.setText(mTitle);
		mDialogPositiveButton.setOnClickListener(this);

		mDialogNegativeButton.setOnClickListener(this);

		// Runs after findViews because its success callback writes into mDialogContent.
		initDate();
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the two button references kept by findViews.
		if (v == mDialogPositiveButton) {
			authentication();
		} else if (v == mDialogNegativeButton) {
			destoryDismiss();
		}

	}

	private void findViews() {

		mDialogTitle = (TextView) findViewById(ResourcesUtil.getViewID(
				mContext, "dialog_title"));
		mDialogContent = (TextView) findViewById(ResourcesUtil.getViewID(
				mContext, "dialog_content"));

		ed_name = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_user_real_name"));
		ed_idcard = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_user_real_code"));

		mDialogPositiveButton = (TextView) findViewById(ResourcesUtil
				.getViewID(mContext, "btn_dialog_positive"));
		mDialogNegativeButton = (TextView) findViewById(ResourcesUtil
				.getViewID(mContext, "btn_dialog_negative"));

		mDialogPositiveButton.setOnClickListener(this);
		mDialogNegativeButton.setOnClickListener(this);

	}

	/**
	 * 实名认证
	 */
	private void authentication() {
		// Both fields are trimmed, so input made only of spaces counts as empty and stops the
		// request.
		String str_name = ed_name.getText().toString().trim();
		String str_idcard = ed_idcard.getText().toString().trim();
		if (str_name.equals("")) {
			ToastUtil.showToast(mContext, "请输入完整的实名认证信息");
			return;
		}
		if (str_idcard.equals("")) {
			ToastUtil.showToast(mContext, "请输入完整的实名认证信息");
			return;
		}
		// Sends the uid and token held in AkSDKConfig; the dialog stays open until a callback
		// arrives.
		dkmHttp.SdkIdCheck(AkSDKConfig.sNewUid, AkSDKConfig.sSdkToken, str_name,
				str_idcard, new dkmHttp.HttpCallback() {

					@Override
					public void onSuccess(JSONObject json) {
						try {
							JSONObject obj = new JSONObject();
							// optInt gives 0 when the server omits "status".
							obj.put("status", json.optInt("status"));
							obj.put("bind_time",
									json.optString("bind_time"));
							HostMethodConfig.getInstance()
									.getAKsdk_getResultCallback(104, obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even if building the JSON threw, so a success reply always closes
						// the dialog.
						destory();
						
					}

					@Override
					public void onFail(JSONObject json) {
						// Reports the same status and bind_time shape as success, so the receiver
						// of code 104 must read status to tell the two apart.
						ToastUtil.showToast(mContext, "实名认证失败");
						try {
							JSONObject obj = new JSONObject();
							obj.put("status", json.optInt("status"));
							obj.put("bind_time",
									json.optString("bind_time"));
							HostMethodConfig.getInstance()
									.getAKsdk_getResultCallback(104, obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						destory();
					}

					@Override
					public void onMessage(String msg) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 获取展示数据
	 */
	private void initDate() {
		dkmHttp.SdkIdCardShow(AkSDKConfig.sNewUid, AkSDKConfig.sSdkToken,
				new dkmHttp.HttpCallback() {

					@Override
					public void onSuccess(JSONObject json) {
						mContent = json.optString("explain");
						mDialogContent.setText(mContent);
					}

					@Override
					public void onFail(JSONObject json) {
						// On failure the content text keeps whatever the layout set, and the
						// dialog stays usable.
						ToastUtil.showToast(mContext, "获取数据失败");

					}

					@Override
					public void onMessage(String msg) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	@Override
	public void show() {
		// Guards the shared instance against being shown twice.
		if (!isShowing()) { // 如果未显示
			super.show();
		}
	}

	private void destoryDismiss() {
		// 实名_回调 (主动关闭)
				try {
					JSONObject obj = new JSONObject();
					// A manual close reports zeros plus a "close" key that neither server path
					// sets, which lets the receiver tell this case from a server reply.
					obj.put("status", 0);
					obj.put("bind_time", 0);
					obj.put("close", 0);
					HostMethodConfig.getInstance().getAKsdk_getResultCallback(104,
							obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
		if (instance != null) {
			// Clearing the field makes the next getInstance build a new dialog, even for the same
			// context.
			instance = null;
		}
		dismiss();
	}

	/**
	 * Same teardown as destoryDismiss but without a callback, because the server reply has already
	 * been reported.
	 */
	private void destory() {
		if (instance != null) {
			instance = null;
		}
		dismiss();
	}

}
