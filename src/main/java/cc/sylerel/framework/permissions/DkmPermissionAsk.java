/*
 * Shows a one-button permission prompt held as a process-wide singleton. Pressing the button calls
 * PermissionFragmentActivity.requestMyPermission and then only hides the dialog. onCreate uses the
 * static mContext for its layout and view lookups, so getInstance must run before show.
 * DestoryInstance clears both statics, so the next getInstance builds a new dialog.
 */
package cc.sylerel.framework.permissions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cc.sylerel.framework.dialog.BaseDialog;
import cc.sylerel.framework.util.ResourcesUtil;

public class DkmPermissionAsk extends BaseDialog {
	private static DkmPermissionAsk sDialog = null;
	/**
	 * Reassigned by every getInstance call, even when the existing dialog is returned, so lookups
	 * use the latest context.
	 */
	private static Context mContext;
	public boolean mHasCallLoginMethod = false;
	Button btn_sure_ask;

	public DkmPermissionAsk(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_permission_ask"));

		initView();
		setListener();
	}

	// 单例方式获取
	public static DkmPermissionAsk getInstance(Context context) {
		mContext = context;
		// A null context returns the existing dialog, or null, and never creates one.
		if (sDialog == null && context != null) {
			synchronized (DkmPermissionAsk.class) {
				if (sDialog == null) {
					sDialog = new DkmPermissionAsk(context);
				}
			}
		}
		return sDialog;
	}

	// 隐藏权限申请对话框
	public static void DismissInstance() {
		if (sDialog != null) {
			sDialog.dismiss();
		}
	}

	// 销毁权限申请对话框，防止内存泄露
	public static void DestoryInstance() {
		if (sDialog != null) {
			sDialog.dismiss();
			sDialog = null;
		}
		mContext = null;
	}

	protected void initView() {
		// Outside taps do not close the prompt.
		setCanceledOnTouchOutside(false);

		btn_sure_ask = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_sure_ask"));
	}

	public void setListener() {
		btn_sure_ask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				permissionAsk();
			}
		});

	}

	/**
	 * 权限申请处理
	 */
	private void permissionAsk() {
		PermissionFragmentActivity.requestMyPermission();
		// DismissInstance keeps sDialog, so a later getInstance returns this same hidden dialog.
		DismissInstance();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
