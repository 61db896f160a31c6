package cc.sylerel.psdk;

public final class R {

    public static final class color {
        public static final int dkm_permission_ask_background_FFFCF9 = 2131034112;
    }

    public static final class drawable {
        public static final int dkm_bg_green_image = 2130837506;
        public static final int dkm_bg_red_image = 2130837507;
        public static final int dkm_bg_white_image = 2130837508;
        public static final int dkm_edittext_cp_idcard_line_bg = 2130837509;
        public static final int dkm_permission_ask_btn_bg = 2130837511;
        public static final int icon = 2130837516;
    }

    public static final class dimen {
        public static final int dialog_marginLeft = 2131099648;
        public static final int dialog_marginRight = 2131099649;
    }

    public static final class id {
        public static final int btn_dialog_negative = 2131230735;
        public static final int btn_dialog_positive = 2131230736;
        public static final int btn_sure_ask = 2131230741;
        public static final int dialog_content = 2131230730;
        public static final int dialog_title = 2131230729;
        public static final int et_user_real_code = 2131230734;
        public static final int et_user_real_name = 2131230732;
        public static final int ll_user_real_code = 2131230733;
        public static final int ll_user_real_name = 2131230731;
        public static final int tv_agree = 2131230740;
        public static final int tv_loading = 2131230738;
        public static final int tv_refuse = 2131230739;
        public static final int webView = 2131230737;
    }

    public static final class layout {
        public static final int dkm_cp_id_card_dialog = 2130903042;
        public static final int dkm_showagreementdialog = 2130903043;
        public static final int dkmnew_permission_ask = 2130903045;
    }
}
