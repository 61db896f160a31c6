package com.privomex.jiuzhou.m.dkm.mubao;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int dkm_permission_ask_background_FFFCF9 = 0x7f050000;
    }
    public static final class dimen {
        public static final int dialog_marginLeft = 0x7f060000;
        public static final int dialog_marginRight = 0x7f060001;
    }
    public static final class drawable {
        public static final int dialog_corner_bg = 0x7f020000;
        public static final int dkm_bg_blue_image = 0x7f020001;
        public static final int dkm_bg_green_image = 0x7f020002;
        public static final int dkm_bg_red_image = 0x7f020003;
        public static final int dkm_bg_white_image = 0x7f020004;
        public static final int dkm_edittext_cp_idcard_line_bg = 0x7f020005;
        public static final int dkm_h5_bg = 0x7f020006;
        public static final int dkm_permission_ask_btn_bg = 0x7f020007;
        public static final int dkm_tips_age_icon = 0x7f020008;
        public static final int dkm_tpis_white_image = 0x7f020009;
        public static final int dkm_tps_12 = 0x7f02000a;
        public static final int dkm_wifi = 0x7f02000b;
        public static final int icon = 0x7f02000c;
    }
    public static final class id {
        public static final int CloseFloat = 0x7f080020;
        public static final int ShowFloat = 0x7f08001f;
        public static final int ShowLogo = 0x7f08001e;
        public static final int btn_dialog_negative = 0x7f08000f;
        public static final int btn_dialog_positive = 0x7f080010;
        public static final int btn_sure_ask = 0x7f080015;
        public static final int createRole = 0x7f08001b;
        public static final int dialog_content = 0x7f08000a;
        public static final int dialog_title = 0x7f080009;
        public static final int dkm_online_error_retry = 0x7f080007;
        public static final int dkmweb_act = 0x7f080000;
        public static final int enterGame = 0x7f08001c;
        public static final int et_user_real_code = 0x7f08000e;
        public static final int et_user_real_name = 0x7f08000c;
        public static final int full_web_webview = 0x7f080001;
        public static final int getPkg = 0x7f08001a;
        public static final int imageView2 = 0x7f080008;
        public static final int intiBtn = 0x7f080016;
        public static final int login = 0x7f080017;
        public static final int logout = 0x7f080018;
        public static final int pay = 0x7f080019;
        public static final int text1 = 0x7f080004;
        public static final int text2 = 0x7f080005;
        public static final int text3 = 0x7f080003;
        public static final int tv_agree = 0x7f080014;
        public static final int tv_loading = 0x7f080012;
        public static final int tv_refuse = 0x7f080013;
        public static final int tv_tps_age = 0x7f080006;
        public static final int webTips = 0x7f080002;
        public static final int webView = 0x7f080011;
        public static final int ll_user_real_name = 0x7f08000b;
        public static final int ll_user_real_code = 0x7f08000d;
        public static final int levelUpdate = 0x7f08001d;
    }
    public static final class layout {
        public static final int akweb_fullscreen = 0x7f030000;
        public static final int akweb_neterror = 0x7f030001;
        public static final int dkm_cp_id_card_dialog = 0x7f030002;
        public static final int dkm_showagreementdialog = 0x7f030003;
        public static final int dkm_tips_age_dialog = 0x7f030004;
        public static final int dkmnew_permission_ask = 0x7f030005;
        public static final int sylerel_demo_main = 0x7f030006;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f040000;
        public static final int AppTheme = 0x7f040001;
        public static final int myCorDialog = 0x7f040002;
        public static final int webAlertDialogCustom = 0x7f040003;
        public static final int webdialog = 0x7f040004;
    }
}
