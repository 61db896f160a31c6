package com.obbenex.gamename.m4399;

public final class R {
	
	public static final class dimen {
		/** activity title 高度 */
		public static final int ct_activity_title_height = 0x7f07004b;
		/** CT游戏名称字体大小 */
		public static final int ct_app_logon_size = 0x7f07004c;
		/** CT游戏名称y轴坐标偏移量 */
		public static final int ct_app_logon_y_offset = 0x7f07004d;
		/** 弹出对话框的距离屏边左右距离 */
		public static final int dialog_marginLeft = 0x7f07004e;
		public static final int dialog_marginRight = 0x7f07004f;
		/** The default padding from the edges of an Activity */
		public static final int raltato_activity_horizontal_margin = 0x7f070050;
		/** The default padding from the edges of an Activity */
		public static final int raltato_activity_vertical_margin = 0x7f070051;
		/** The text size for bind view */
		public static final int raltato_bind_text_size = 0x7f070052;
		/** normal height of button */
		public static final int raltato_button_height = 0x7f070053;
		/** Default dialog margin */
		public static final int raltato_dialog_margin = 0x7f070054;
		/** Default dialog padding */
		public static final int raltato_dialog_padding = 0x7f070055;
		/** 注册输入框的高度 */
		public static final int raltato_edit_text_hight = 0x7f070056;
		public static final int raltato_fs_button_txt = 0x7f070057;
		public static final int raltato_fs_dialog_title = 0x7f070058;
		public static final int raltato_fs_dialog_txt = 0x7f070059;
		public static final int raltato_fs_input_txt = 0x7f07005a;
		public static final int raltato_fs_primary_price = 0x7f07005b;
		public static final int raltato_fs_tips_txt = 0x7f07005c;
		/** The getverifycode text size */
		public static final int raltato_get_verifycode_textsize = 0x7f07005d;
		/** The main button width for dialog */
		public static final int raltato_guest_button_width = 0x7f07005e;
		/** The text size for login */
		public static final int raltato_guest_login_textsize = 0x7f07005f;
		/** The tips button width for dialog */
		public static final int raltato_guest_tips_button_width = 0x7f070060;
		/** two elements between space */
		public static final int raltato_margin_between = 0x7f070061;
		/** The distance between UI elements and activity left and right margin */
		public static final int raltato_margin_left_and_right = 0x7f070062;
		/** The distance between UI elements and activity left top margin */
		public static final int raltato_margin_top = 0x7f070063;
		public static final int raltato_qodao_txt_fs = 0x7f070064;
		public static final int raltato_qodao_txt_fs_land = 0x7f070065;
		/** 注册输入框的高度 */
		public static final int raltato_register_edit_hight = 0x7f070066;
		/** Store的商品标签最大宽度 */
		public static final int raltato_store_badge_max_width = 0x7f070067;
		/** Store的商品标签字体大小 */
		public static final int raltato_store_badge_txt = 0x7f070068;
		/** Store的商品标签宽度 */
		public static final int raltato_store_badge_width = 0x7f070069;
		/** Store 的优惠码入口缩放大小 */
		public static final int raltato_store_discount_entry_icon_img = 0x7f07006a;
		/** 商品列表每个商品ImageView宽高。 */
		public static final int raltato_store_goods_item_img = 0x7f07006b;
		/** 商品左边距。 */
		public static final int raltato_store_goods_list_margin_left = 0x7f07006c;
		public static final int raltato_store_goods_tag_radius = 0x7f07006d;
		/** Store 的nav menu radius */
		public static final int raltato_store_nav_menu_radius = 0x7f07006e;
		/** Store 自定义用户头像大小 */
		public static final int raltato_store_user_avater_size = 0x7f07006f;
		/** two elements between tips space */
		public static final int raltato_tips_margin_between = 0x7f070070;
		/** The title hight */
		public static final int raltato_title_hight = 0x7f070071;
		public static final int hpay_dialog_height_dimen = 0x7f070000;
		public static final int hpay_dialog_width_dimen = 0x7f070001;
		public static final int font_large = 0x7f070072;
		public static final int font_normal = 0x7f070073;
		public static final int font_xlarge = 0x7f070074;
		public static final int m4399_activity_spacing_h = 0x7f070075;
		public static final int m4399_activity_spacing_v = 0x7f070076;
		public static final int m4399_activity_title_height = 0x7f070002;
		public static final int m4399_activity_title_text_size = 0x7f070077;
		public static final int m4399_com_base_dialog_half_padding = 0x7f070003;
		public static final int m4399_com_base_dialog_padding = 0x7f070004;
		public static final int m4399_com_base_dialog_width = 0x7f070005;
		public static final int m4399_dialog_max_content_height = 0x7f070006;
		public static final int m4399_dialog_action_btn_height = 0x7f070078;
		public static final int m4399_dialog_radius = 0x7f070079;
		public static final int m4399_dialog_spacing_h = 0x7f07007a;
		public static final int m4399_dialog_spacing_v = 0x7f07007b;
		public static final int m4399_dialog_width_large = 0x7f070007;
		public static final int m4399_dialog_width_medium = 0x7f070008;
		public static final int m4399_dialog_width_normal = 0x7f070009;
		public static final int m4399_font_12 = 0x7f07007c;
		public static final int m4399_font_14 = 0x7f07007d;
		public static final int m4399_font_16 = 0x7f07007e;
		public static final int m4399_font_20 = 0x7f07007f;
		public static final int m4399_nav_icon_height = 0x7f070080;
		public static final int m4399_nav_icon_width = 0x7f070081;
		public static final int m4399_ope_activation_top_margin = 0x7f07000a;
		public static final int m4399_ope_announcement_dialog_content_width_big = 0x7f07000b;
		public static final int m4399_ope_announcement_dialog_scroll_height_big = 0x7f07000c;
		public static final int m4399_ope_banner_width = 0x7f070082;
		public static final int m4399_ope_bind_edit_padding = 0x7f070083;
		public static final int m4399_ope_bind_img_width = 0x7f070084;
		public static final int m4399_ope_bind_input_button_height = 0x7f070085;
		public static final int m4399_ope_bind_input_margin = 0x7f07000d;
		public static final int m4399_ope_bind_input_margin_left = 0x7f07000e;
		public static final int m4399_ope_bind_label_font_size = 0x7f070086;
		public static final int m4399_ope_bind_label_margin = 0x7f07000f;
		public static final int m4399_ope_bind_padding_left = 0x7f070010;
		public static final int m4399_ope_bind_padding_top = 0x7f070087;
		public static final int m4399_ope_bind_phone_input_margin = 0x7f070088;
		public static final int m4399_ope_bind_title_font_size = 0x7f070089;
		public static final int m4399_ope_coupon_arrow_height = 0x7f07008a;
		public static final int m4399_ope_coupon_arrow_width = 0x7f07008b;
		public static final int m4399_ope_coupon_gray_tv_size = 0x7f07008c;
		public static final int m4399_ope_coupon_more_tv_size = 0x7f07008d;
		public static final int m4399_ope_coupon_navigation_padding = 0x7f070011;
		public static final int m4399_ope_coupon_padding = 0x7f070012;
		public static final int m4399_ope_coupon_select_height = 0x7f070013;
		public static final int m4399_ope_coupon_select_width = 0x7f070014;
		public static final int m4399_ope_dialog_common_height = 0x7f070015;
		public static final int m4399_ope_dialog_common_width = 0x7f070016;
		public static final int m4399_ope_dialog_height_addiction = 0x7f070017;
		public static final int m4399_ope_dialog_radius = 0x7f07008e;
		public static final int m4399_ope_dialog_width_304 = 0x7f07008f;
		public static final int m4399_ope_dialog_width_big = 0x7f070018;
		public static final int m4399_ope_login_banner_width = 0x7f070019;
		public static final int m4399_ope_name_auth_dialog_width = 0x7f07001a;
		public static final int m4399_ope_page_width = 0x7f07001b;
		public static final int m4399_ope_pay_success_margin = 0x7f07001c;
		public static final int m4399_ope_quick_auth_left_padding = 0x7f07001d;
		public static final int m4399_ope_quick_auth_margin_right = 0x7f07001e;
		public static final int m4399_ope_quit_dialog_width = 0x7f07001f;
		public static final int m4399_ope_quit_item_padding = 0x7f070020;
		public static final int m4399_ope_quit_title_padding = 0x7f070021;
		public static final int m4399_ope_share_height = 0x7f070090;
		public static final int m4399_ope_share_width = 0x7f070022;
		public static final int m4399_ope_spb_default_stroke_separator_length = 0x7f070091;
		public static final int m4399_ope_spb_default_stroke_width = 0x7f070092;
		public static final int m4399_ope_verify_border_line_dimen = 0x7f070093;
		public static final int m4399_ope_verify_code_btn_height_dimen = 0x7f070094;
		public static final int m4399_ope_verify_code_btn_width_dimen = 0x7f070095;
		public static final int m4399_ope_verify_sms_height_dimen = 0x7f070096;
		public static final int m4399_ope_verify_sms_margin_hori_dimen = 0x7f070023;
		public static final int m4399_radius_btn = 0x7f070097;
		public static final int m4399_rec_btns_hspacing = 0x7f070024;
		public static final int m4399_rec_btns_vspacing = 0x7f070025;
		public static final int m4399_rec_card_width = 0x7f070026;
		public static final int m4399_rec_chanel_select_height = 0x7f070027;
		public static final int m4399_rec_chanel_select_width = 0x7f070028;
		public static final int m4399_rec_dialog_height = 0x7f070029;
		public static final int m4399_rec_dialog_spacing = 0x7f07002a;
		public static final int m4399_rec_dialog_width = 0x7f07002b;
		public static final int m4399_rec_edittext_height = 0x7f07002c;
		public static final int m4399_rec_foot_height = 0x7f07002d;
		public static final int m4399_rec_foot_text_size = 0x7f07002e;
		public static final int m4399_rec_gameinfo_top_margin = 0x7f07002f;
		public static final int m4399_rec_gridview_half_vspacing = 0x7f070030;
		public static final int m4399_rec_gridview_hspacing = 0x7f070031;
		public static final int m4399_rec_gridview_item_height = 0x7f070032;
		public static final int m4399_rec_gridview_vspacing = 0x7f070033;
		public static final int m4399_rec_input_tv_size = 0x7f070034;
		public static final int m4399_rec_label_margin = 0x7f070098;
		public static final int m4399_rec_liantong_cfm_captcha_padding = 0x7f070035;
		public static final int m4399_rec_paddingBottom = 0x7f070036;
		public static final int m4399_rec_paddingLeft = 0x7f070037;
		public static final int m4399_rec_paddingRight = 0x7f070038;
		public static final int m4399_rec_paddingTop = 0x7f070039;
		public static final int m4399_rec_page_height = 0x7f07003a;
		public static final int m4399_rec_page_margin = 0x7f07003b;
		public static final int m4399_rec_page_margint_btm = 0x7f07003c;
		public static final int m4399_rec_page_margint_top = 0x7f07003d;
		public static final int m4399_rec_page_width = 0x7f07003e;
		public static final int m4399_rec_payment_icon_padding = 0x7f07003f;
		public static final int m4399_rec_payment_icon_size = 0x7f070040;
		public static final int m4399_rec_payment_text_size = 0x7f070041;
		public static final int m4399_rec_record_entry_offset = 0x7f070042;
		public static final int m4399_rec_record_header_height = 0x7f070099;
		public static final int m4399_rec_record_header_text_size = 0x7f070043;
		public static final int m4399_rec_record_item_height = 0x7f07009a;
		public static final int m4399_rec_record_item_text_size = 0x7f070044;
		public static final int m4399_rec_separator_height = 0x7f070045;
		public static final int m4399_rec_single_btn_marginBottom = 0x7f070046;
		public static final int m4399_rec_sum_btns_eara_height = 0x7f07009b;
		public static final int m4399_rec_table_paddingTop = 0x7f070047;
		public static final int m4399_rec_title_height = 0x7f070048;
		public static final int m4399_rec_title_iv_txt_spacing = 0x7f070049;
		public static final int m4399_rec_worn_dialog_width = 0x7f07004a;
		public static final int m4399_spacing_12 = 0x7f07009c;
		public static final int m4399_spacing_14 = 0x7f07009d;
		public static final int m4399_spacing_16 = 0x7f07009e;
		public static final int m4399_spacing_18 = 0x7f07009f;
		public static final int m4399_spacing_8 = 0x7f0700a0;
		public static final int sont_small = 0x7f0700a1;
		public static final int spacing_large = 0x7f0700a2;
		public static final int spacing_normal = 0x7f0700a3;
		public static final int spacing_small = 0x7f0700a4;
		public static final int spacing_xlarge = 0x7f0700a5;
	}

}
