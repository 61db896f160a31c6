package cc.sylerel.proxysdk;

public final class R {

    public static final class color {
        public static final int dkm_permission_ask_background_FFFCF9 = 2131558401;
    }

    public static final class drawable {
        public static final int dkm_bg_green_image = 2130837519;
        public static final int dkm_bg_red_image = 2130837520;
        public static final int dkm_bg_white_image = 2130837521;
        public static final int dkm_permission_ask_btn_bg = 2130837522;
        public static final int sylerel_pay_icon_close = 2130837523;
        public static final int sylerel_pay_logo = 2130837524;
        public static final int sylerel_pay_question = 2130837525;
        public static final int raltato_ball_bg = 2130837528;
        public static final int raltato_ball_bg_touch = 2130837529;
        public static final int raltato_bbs = 2130837530;
        public static final int raltato_icon = 2130837555;
        public static final int raltato_my = 2130837558;
        public static final int raltato_popwindow_bg = 2130837561;
        public static final int raltato_popwindow_bg_right = 2130837562;
        public static final int raltato_service = 2130837582;
        public static final int raltato_sidebar_bg = 2130837583;
        public static final int raltato_sidebar_nomal = 2130837584;
        public static final int raltato_sidepop_bg = 2130837585;
    }

    public static final class dimen {
        public static final int dialog_marginLeft = 2131165262;
        public static final int dialog_marginRight = 2131165263;
    }

    public static final class id {
        public static final int btn_sure_ask = 2131623981;
        public static final int raltato_notificationImage = 2131623995;
        public static final int raltato_notificationPercent = 2131623997;
        public static final int raltato_notificationProgress = 2131623998;
        public static final int raltato_notificationTitle = 2131623996;
        public static final int iv_logo = 2131623999;
        public static final int tv_agree = 2131623980;
        public static final int tv_loading = 2131623978;
        public static final int tv_refuse = 2131623979;
        public static final int webView = 2131623975;
        public static final int sylerel_simple_user = 2131623993;
        public static final int sylerel_simple_password = 2131623994;
        public static final int sylerel_pay_iv_question = 2131624000;
        public static final int sylerel_pay_webview = 2131624001;
    }

    public static final class layout {
        public static final int dkm_showagreementdialog = 2130903046;
        public static final int dkmnew_permission_ask = 2130903047;
        public static final int sylerel_login_dialog = 2130903049;
        public static final int sylerel_notification_item = 2130903050;
        public static final int sylerel_pay_website = 2130903051;
    }
}
