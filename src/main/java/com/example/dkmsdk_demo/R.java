package com.example.dkmsdk_demo;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0001;
		public static final int AppTheme = 0x7f0a0006;
	}
	public static final class string {
		public static final int demo_app_name = 0x7f090014;
	}
	public static final class layout {
		public static final int dkm_showagreementdialog = 0x7f030006;
		public static final int dkmnew_permission_ask = 0x7f030007;
		public static final int sylerel_demotest_main = 0x7f030008;

		public static final int sylerel_login_dialog = 0x7f030009;
		public static final int sylerel_notification_item = 0x7f03000a;
		public static final int sylerel_pay_website = 0x7f03000b;
	}
	public static final class id {
		public static final int btn_sure_ask = 0x7f0e002d;
		public static final int sylerel_pay_iv_question = 0x7f0e0040;
		public static final int sylerel_pay_webview = 0x7f0e0041;
		public static final int sylerel_simple_password = 0x7f0e003a;
		public static final int sylerel_simple_user = 0x7f0e0039;
		public static final int raltato_notificationImage = 0x7f0e003b;
		public static final int raltato_notificationPercent = 0x7f0e003d;
		public static final int raltato_notificationProgress = 0x7f0e003e;
		public static final int raltato_notificationTitle = 0x7f0e003c;
		public static final int iv_logo = 0x7f0e003f;
		public static final int logout = 0x7f0e0032;
		public static final int pay = 0x7f0e0034;
		public static final int testdemo_ShowLogo = 0x7f0e0038;
		public static final int testdemo_createRole = 0x7f0e0033;
		public static final int testdemo_enterGame = 0x7f0e0036;
		public static final int testdemo_gameInfo = 0x7f0e0037;
		public static final int testdemo_initBtn = 0x7f0e002e;
		public static final int testdemo_levelUpdate = 0x7f0e0035;
		public static final int testdemo_login = 0x7f0e0030;
		public static final int testdemo_logout = 0x7f0e002f;
		public static final int testdemo_pay = 0x7f0e0031;
		public static final int tv_agree = 0x7f0e002c;
		public static final int tv_loading = 0x7f0e002a;
		public static final int tv_refuse = 0x7f0e002b;
		public static final int webView = 0x7f0e0027;

	}
	public static final class drawable {
		public static final int dkm_bg_green_image = 0x7f02000f;
		public static final int dkm_bg_red_image = 0x7f020010;
		public static final int dkm_bg_white_image = 0x7f020011;
		public static final int dkm_permission_ask_btn_bg = 0x7f020012;

		public static final int sylerel_pay_icon_close = 0x7f020013;
		public static final int sylerel_pay_logo = 0x7f020014;
		public static final int sylerel_pay_question = 0x7f020015;

		public static final int raltato_ball_bg = 0x7f020018;
		public static final int raltato_ball_bg_touch = 0x7f020019;

		public static final int raltato_bbs = 0x7f02001a;

		public static final int raltato_icon = 0x7f020033;

		public static final int raltato_my = 0x7f020036;

		public static final int raltato_popwindow_bg = 0x7f020039;
		public static final int raltato_popwindow_bg_right = 0x7f02003a;

		public static final int raltato_service = 0x7f02004e;
		public static final int raltato_sidebar_bg = 0x7f02004f;
		public static final int raltato_sidebar_nomal = 0x7f020050;
		public static final int raltato_sidepop_bg = 0x7f020051;
	}
	public static final class dimen {
		public static final int dialog_marginLeft = 0x7f07004e;
		public static final int dialog_marginRight = 0x7f07004f;
	}

	public static final class color {
		public static final int dkm_permission_ask_background_FFFCF9 = 0x7f0d0001;
	}

}
