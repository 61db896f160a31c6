/*
 * Transparent activity that makes the actual runtime permission request. request stores the
 * callback statically and starts this activity in a new task, passing the permissions and the
 * request code as extras. onCreate records itself and the array in static fields, registers as
 * DcPermissionCheck's system callback and calls requestMyPermission. System results go to
 * DcPermissionCheck, which reports back through the three PermissionSystemCallback methods; each
 * of these forwards to the stored PermissionCallback and finishes. DkmPermissionAsk also calls
 * requestMyPermission, relying on the statics an earlier onCreate left behind.
 */
package cc.sylerel.framework.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cc.sylerel.framework.util.AKLogUtil;

public class PermissionFragmentActivity extends FragmentActivity implements
		PermissionSystemCallback {

	// P1:权限申请
	public static final String KEY_PERMISSIONS = "cc/sylerel/framework/permissions";
	public static String CODE_PERMISSIONS = "cc/sylerel/framework/permissions/code";
	/**
	 * The default 87 is replaced in onCreate by the extra, or by 110 if the extra is missing. The
	 * field is static and not final, so the value carries over to later requestMyPermission calls.
	 */
	public static int BASIC_PERMISSION_REQUEST_CODE = 87;

	/**
	 * Holds only one pending callback; a second request made before the first ends replaces it.
	 */
	private static PermissionCallback mPermissionCallback;

	/**
	 * 请求权限，对应{@link DcPermissionCheck#request()}
	 * 
	 * @param permissionRequestCode
	 *            请求码，用于分发授权请求结果
	 */
	public static void request(Activity activity, String[] permissions,
			int permissionRequestCode, PermissionCallback callback) {

		mPermissionCallback = callback;

		Intent intent = new Intent(activity, PermissionFragmentActivity.class);
		intent.putExtra(KEY_PERMISSIONS, permissions);
		intent.putExtra(CODE_PERMISSIONS, permissionRequestCode);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);

	}

	static Activity myActivity;
	static String[] permissons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A translucent window keeps the caller visible behind the system prompts.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		DmPermissionsUtil.setActivity(this);
		myActivity = this;
		// 权限申请
		if(getIntent().hasExtra(KEY_PERMISSIONS)){
			DcPermissionCheck.setPermissionSystemCallback(this);
			permissons = getIntent().getStringArrayExtra(
					KEY_PERMISSIONS);
			BASIC_PERMISSION_REQUEST_CODE = getIntent().getIntExtra(
					CODE_PERMISSIONS, 110);
			requestMyPermission();
		}
	}

	/*----------------------------------------------授权 ------------------------------------------------------*/
	public static void requestMyPermission() {
		AKLogUtil.d("授权弹窗00000000-需要授权的列表：" + permissons);
		if (permissons != null && permissons.length > 0) {
			DcPermissionCheck.with(myActivity)
					.addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
					.permissions(permissons).request();
		} else {
			// A missing or empty list reports granted at once and closes the activity.
			mPermissionCallback.permissionGranted();
			myActivity.finish();
		}
	}

	/*----------------------------------------------PermissionSystemCallback ------------------------------------------------------*/
	/**
	 * 授权成功
	 */
	@Override
	public void onBasicPermissionSuccess() {
		AKLogUtil.d("授权成功之后的处理");
		// 权限申请后执行代码
		mPermissionCallback.permissionGranted();
		finish();
	}

	/**
	 * 授权失败
	 */
	@Override
	public void onBasicPermissionFailed() {
		AKLogUtil.d("授权失败的处理");
		mPermissionCallback.permissionDenied();
		finish();
	}

	/**
	 * 用户拒绝了权限并且勾选了不再提醒
	 */
	@Override
	public void onBasicPermissionAgain() {
		AKLogUtil.d("用户拒绝了权限并且勾选了不在提醒的");
		mPermissionCallback.permissionNeverAskAgain();
		finish();
	}
	/*----------------------------------------------PermissionSystemCallback ------------------------------------------------------*/

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the system result to DcPermissionCheck, which picks which of the three callbacks
		// above runs.
		DcPermissionCheck.onRequestPermissionsResult(this, requestCode,
				permissions, grantResults);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
