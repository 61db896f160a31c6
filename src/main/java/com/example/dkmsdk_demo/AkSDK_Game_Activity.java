/*
 * Demo activity that drives a game SDK by hand: buttons trigger init, login, logout, pay, role
 * events, logo display and info queries, and one result callback reports each outcome as a numeric
 * code. onCreate finds the buttons through resource names looked up at runtime, registers the
 * callback, starts init and sends the startup events. The isInitSuccess flag is set only by the
 * init-success code, and the login button checks it. Each lifecycle event, plus activity results,
 * permission results and back presses, goes to the SDK singleton after the framework's own
 * handling. hideBottomUIMenu reapplies fullscreen flags on create and on every resume.
 */
package com.example.dkmsdk_demo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.framework.plugin.IPublicPlugin;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the one OnClickListener for all its buttons, and onClick tells them apart by
 * reference.
 */
public class AkSDK_Game_Activity extends Activity implements View.OnClickListener{
	
	private Button initBtn, mLogin, mLogout, mPay, createRole, enterGame,levelUpdate,ShowLogo,gameInfo;
	private Button updateSuccessBtn,updateFailBtn;
	// 登录须等到初始化完成后再调用
	private boolean isInitSuccess = false;

	/**
	 * Application context, not the activity, so the reused toast does not keep this activity
	 * alive.
	 */
	private Context mContext;
	/**
	 * One toast reused by showToast, so a new message replaces the text of the shown one instead
	 * of queueing behind it.
	 */
	private Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are found by name through getIdentifier, not through R constants.
		// Each name must exist in this package: a missing one gives 0, findViewById then returns
		// null, and the setOnClickListener calls below would fail.
		setContentView(this.getResources().getIdentifier("sylerel_demotest_main", "layout", this.getPackageName()));
		mContext = getApplicationContext();
		initBtn = (Button) findViewById(getResources().getIdentifier("testdemo_initBtn", "id", this.getPackageName()));
		mLogin = (Button)findViewById(getResources().getIdentifier("testdemo_login", "id", this.getPackageName()));
		mLogout = (Button)findViewById(getResources().getIdentifier("testdemo_logout", "id", this.getPackageName()));
		mPay = (Button)findViewById(getResources().getIdentifier("testdemo_pay", "id", this.getPackageName()));
		createRole = (Button)findViewById(getResources().getIdentifier("testdemo_createRole", "id", this.getPackageName()));
		enterGame = (Button)findViewById(getResources().getIdentifier("testdemo_enterGame", "id", this.getPackageName()));
		levelUpdate = (Button)findViewById(getResources().getIdentifier("testdemo_levelUpdate", "id", this.getPackageName()));
		gameInfo = (Button)findViewById(getResources().getIdentifier("testdemo_gameInfo", "id", this.getPackageName()));
		ShowLogo = (Button)findViewById(getResources().getIdentifier("testdemo_ShowLogo", "id", this.getPackageName()));


		
		initBtn.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mPay .setOnClickListener(this);
		createRole .setOnClickListener(this);
		enterGame .setOnClickListener(this);
		levelUpdate .setOnClickListener(this);
		gameInfo .setOnClickListener(this);
		ShowLogo .setOnClickListener(this);

		
		//设置不可见的虚拟按键
		hideBottomUIMenu();

		//必须初始化监听
		AkSDK.getInstance().setResultCallback(new AkResultCallback() {
			
			@Override
			public void onResult(int code, JSONObject data) {
				// Codes outside 1 to 14 match no case and are ignored.
				switch (code) {
					case 1:

						showToast("初始化成功" + data.toString());
						try {
							String game_id = data.getString("game_id");
							String partner_id = data.getString("partner_id");
							// The flag is set only after both getString calls succeed. If either
							// key is absent, the JSONException skips this line and login stays
							// blocked.
							isInitSuccess = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					break;
					
					case 2:
						/**当初始化失败时，必须调用SDK初始化方法才能进行下一步操作*/
						showToast("初始化失败");
						AkSDK.getInstance().init(AkSDK_Game_Activity.this);
					break;

					case 3:
						showToast("登录成功:"+data.toString());
						String userid;
						try {
							// getString throws when a key is absent, so a payload without userid,
							// account or token skips the details toast and only prints the stack
							// trace.
							userid = data.getString("userid");
							String account = data.getString("account");
							String token = data.getString("token");
							// SDK登陆成功后获取用户id、账号、token
							// 即userid、account、token，CP方可根据需要做本地存储与逻辑处理
							Toast.makeText(AkSDK_Game_Activity.this, "userid:"+userid+" account:"+account+" token:"+token,
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					break;
					
					case 4:
						/**当登录失败时，必须调用SDK登录方法才能进入登录流程*/
						AkSDK.getInstance().login();
						AKLogUtil.e("demo登录失败");
					break;

					case 5:
						showToast("切换帐号成功"+data.toString());
						try {
							data.getString("userid");
							String account = data.getString("account");
							String token = data.getString("token");
							/**切换账号成功后的账号信息，CP可根据需要用于本地存储和逻辑处理*/
						} catch (JSONException e) {
							e.printStackTrace();
						}
					break;
					
					case 6:
						showToast("切换帐号失败");
					break;

					case 7:
						showToast("注销成功");
						break;
					case 8:
						showToast("注销失败");
					break;

					case 9:
						try {
							// optString returns a default instead of throwing for an absent key,
							// so the success toast after this block still runs for partial
							// payloads.
							String uid = data.optString("uid");
							String account = data.optString("account");
							String cp_order_no = data.optString("cpOrderNo");
							String order_no = data.optString("orderNo");
							String amount = data.optString("amount");
							String extension = data.optString("extension");

							/**SDK支付成功后的订单号等数据*/
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						showToast("支付成功:" + data.toString());
						break;
						
					case 10:
						showToast("已支付，等待确认");
					break;
					
					case 11:
						showToast("支付失败");
					break;

					case 12:
						showToast("游戏开发商处理游戏关闭游戏逻辑");
						// Code 12 ends the whole process through exitGame.
						exitGame();
					break;
					
					case 13:
						showToast("支付取消");
					break;
					
					case 14:
						showToast("预留通知研发操作");
					break;
				}
			}
		});
		// Init starts only after the callback is registered, so its code 1 or 2 has a receiver. On
		// code 2 the callback calls init again, so each failure triggers another attempt.
		AkSDK.getInstance().init(this);
		// The SDK gets onCreate right after init is requested, with the same saved state the
		// activity received.
		AkSDK.getInstance().onCreate(savedInstanceState);

		new AkRoleParam();

		// These three update and enter-game events are sent back to back at startup, without
		// waiting for the init result.
		AkSDK.getInstance().CheckUpdateStart();
		AkSDK.getInstance().CheckUpdateFinish();
		AkSDK.getInstance().ClickEnterGameButton();
	}
	@Override
	public void onClick(View v) {
		// Buttons are matched by object identity against the fields set in onCreate.
		if(v == initBtn){
			AkSDK.getInstance().init(this);
		}else if(v == mLogin){
			// Until the init-success code arrives, a press only prints to standard output, and the
			// user sees nothing.
			if(isInitSuccess){
				AkSDK.getInstance().login();
			}else{
				System.out.println("初始化未完成，请稍后再次尝试登陆");
			}
		}else if(v == mPay){
			AkPayParam mPayParam = new AkPayParam();
			// The bill is the current time in milliseconds as text, so presses at least one
			// millisecond apart get different bills.
			mPayParam.setCpBill(System.currentTimeMillis()+ "");
			mPayParam.setProductId("11");
			mPayParam.setProductName("钻石100");
			mPayParam.setProductDesc("首充100送100");
			mPayParam.setServerId("1");
			mPayParam.setServerName("风起云涌");
			mPayParam.setRoleId("1");
			mPayParam.setRoleName("风雨逍遥");
			mPayParam.setRoleLevel(5);
			// Sample order: product 11 at price 1, for role 1 at level 5 on server 1.
			mPayParam.setPrice(1f);
			mPayParam.setExtension("扩展数据");
			AkSDK.getInstance().pay(mPayParam);
		}else if(v == mLogout){
			AkSDK.getInstance().logout();
		}else if(v == createRole){
			AkRoleParam roleData = new AkRoleParam();
			roleData.setRoleId("1");
			roleData.setRoleName("风雨逍遥");
			roleData.setRoleLevel(1);
			roleData.setServerId("1");
			roleData.setServerName("服务器1");
			roleData.setRoleCreateTime("1456397360");
			AkSDK.getInstance().createRole(roleData);
		}else if(v == enterGame){
			AkRoleParam roleData = new AkRoleParam();
			roleData.setRoleId("1");
			roleData.setRoleName("风雨逍遥");
			roleData.setRoleLevel(1);
			roleData.setServerId("1");
			roleData.setServerName("服务器1");
			// enterGame sends the current time in milliseconds as the creation time, while the
			// create and level-up buttons send a fixed 10-digit string.
			roleData.setRoleCreateTime(System.currentTimeMillis()+ "");
			AkSDK.getInstance().enterGame(roleData);
		}else if(v == levelUpdate){
			AkRoleParam roleData = new AkRoleParam();
			roleData.setRoleId("1");
			roleData.setRoleName("风雨逍遥");
			roleData.setRoleLevel(5);
			roleData.setServerId("1");
			roleData.setServerName("服务器1");
			roleData.setRoleCreateTime("1456397360");
			// Level-up time is one greater than the fixed creation time, 1456397361 against
			// 1456397360.
			roleData.setRoleLevelTime("1456397361");
			AkSDK.getInstance().roleUpLevel(roleData);
		}else if(v == ShowLogo){
			// Two logos are requested one after the other, each with 3000. Both callbacks ignore
			// message and errorCode, so any error passed back is dropped.
			AkSDK.getInstance().showLogo(this, "s.png", 3000, new IShowLogoCallBack() {
				@Override
				public void onFinished(String message, int errorCode) {
				}
			});
			AkSDK.getInstance().showLogo(this, "biliGameLogos.png", 3000, new IShowLogoCallBack() {
				@Override
				public void onFinished(String message, int errorCode) {
				}
			});
		}else if(v == gameInfo){
			//这里测试通道是否有获取游戏的id 和 作者的partnerId
			String GameId = AkSDK.getInstance().getGameId();
			// The three getters are shown in one log line and one toast, so the channel values can
			// be checked on screen.
			String GamePkg = AkSDK.getInstance().getGamePkg();
			String SdkPartnerid = AkSDK.getInstance().getSdkPartnerid();
			Log.i("9187demo", "GameId:"+GameId +" GamePkg:"+GamePkg +" SdkPartnerid:"+  SdkPartnerid);
			Toast.makeText(this, "GameId:"+GameId +" GamePkg:"+GamePkg +" SdkPartnerid:"+  SdkPartnerid, Toast.LENGTH_SHORT).show();
			//打开游戏的GMStore 传入任意字符串
			AkSDK.getInstance().ExtendedFunctions("openGMStore","");
			// Extended functions take a name and an argument string, and both calls here pass an
			// empty argument.
			AkSDK.getInstance().ExtendedFunctions("resourcesStore","");
		}
	}
	private void testPushDownload(){
	}
	/**
	 * This hook and the ones after it call super first and then pass the same arguments to the
	 * SDK, so the SDK sees each event after the framework has handled it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AkSDK.getInstance().onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		AkSDK.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AkSDK.getInstance().onResume();
		// System bars can come back while the activity is in the background, so the flags are
		// reapplied on every resume, not only in onCreate.
		hideBottomUIMenu();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AkSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AkSDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AkSDK.getInstance().onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AkSDK.getInstance().onRestart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AkSDK.getInstance().onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AkSDK.getInstance().onConfigurationChanged(newConfig);
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		AkSDK.getInstance().onRestoreInstanceState(savedInstanceState);
	}
	
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// @TargetApi marks this for API 23, where runtime permission results arrive. They are
		// passed to the SDK unchanged.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AkSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back never finishes the activity here. The press
		// goes to the SDK after setIsCpExitGame(false).
		AkSDK.getInstance().setIsCpExitGame(false);
		AkSDK.getInstance().onBackPressed();
	}

	private void exitGame() {
		// finish is followed by killing this process and System.exit, so exiting does not wait for
		// the activity stack to empty, and all in-memory state is lost.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	/**
	 * Posting through runOnUiThread lets the result callback call this from any thread, while the
	 * Runnable touches the shared toast only on the UI thread.
	 */
	private void showToast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The first call creates the toast; later calls change only its text and duration
				// and show it again.
				if(toast ==null){
					toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
				}else{
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setText(msg);
				}
				toast.show();
			}
		});
	}
	/**测试代理渠道*/
	public class testPlugin extends IPublicPlugin{
		/**
		 * Each plugin hook below only prints its hook name after a fixed prefix, plus the
		 * payload's toString where one is passed.
		 */
		@Override
		public void initstart() {
			System.out.println("aaaaa"+"initstart");
		}

		@Override
		public void initSuccessData(JSONObject jsObj) {
			System.out.println("aaaaa"+"initSuccessData:"+jsObj.toString());
		}

		@Override
		public void initChannel() {
			System.out.println("aaaaa"+"initChannel");
		}

		@Override
		public void registerSuccess(JSONObject jsonObject) {
			System.out.println("aaaaa"+"registerSuccess:"+jsonObject.toString());
		}

		@Override
		public void loginstart() {
			System.out.println("aaaaa"+"loginstart:");
		}

		@Override
		public void loginSuccess(JSONObject jsonObject) {
			System.out.println("aaaaa"+"loginSuccess:"+jsonObject.toString());
		}

		@Override
		public void logout() {
			System.out.println("aaaaa"+"logout");
		}

		@Override
		public void pay(AkPayParam akPayParam) {
			System.out.println("aaaaa"+"pay:"+akPayParam.toString());
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			System.out.println("aaaaa"+"onActivityResult");
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			System.out.println("aaaaa"+"onCreate");
		}
		@Override
		public void login() {
			System.out.println("aaaaa"+"login");
		}
		@Override
		public void onStart() {
			System.out.println("aaaaa"+"onStart");
		}
		@Override
		public void onPause() {
			System.out.println("aaaaa"+"onPause");
		}
		@Override
		public void onResume() {
			System.out.println("aaaaa"+"onResume");
		}
		@Override
		public void onNewIntent(Intent newIntent) {
			System.out.println("aaaaa"+"onNewIntent");
		}
		@Override
		public void onStop() {
			System.out.println("aaaaa"+"onStop");
		}
		@Override
		public void onDestroy() {
			System.out.println("aaaaa"+"onDestroy");
		}
		@Override
		public void onRestart() {
			System.out.println("aaaaa"+"onRestart");
		}
		@Override
		public void onSaveInstanceState(Bundle outState) {
			System.out.println("aaaaa"+"onSaveInstanceState");
		}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			System.out.println("aaaaa"+"onConfigurationChanged");
		}
	}

	/**
	 * Flags depend on API level. Above Honeycomb and below KitKat, only the navigation bar is
	 * hidden. From KitKat through P, navigation and status bars are hidden in sticky immersive
	 * mode. Because the second test includes P, API 28 takes that branch, only 29 and up reach the
	 * third, and API 11 and below match no branch.
	 */
	@SuppressLint("NewApi")
	protected void hideBottomUIMenu() {
		//隐藏toolbar
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
				View v = this.getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//for new api versions.隐藏虚拟按键
				View decorView = getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				decorView.setSystemUiVisibility(uiOptions);
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
						View.SYSTEM_UI_FLAG_FULLSCREEN;//实现沉浸式
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Short-edge cutout mode lets content extend into a display cutout along the short
				// edges. It has to be set on the window attributes and written back with
				// setAttributes to take effect.
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(lp);
				// Unlike the KitKat branch, these flags leave out HIDE_NAVIGATION and
				// IMMERSIVE_STICKY, so only the status bar is hidden and the layout extends behind
				// it.
				getWindow().getDecorView().setSystemUiVisibility(flags);
			}

	}
}
