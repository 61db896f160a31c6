package cc.sylerel.akgame_lib;

public final class R {
  public static final class layout {
    /**
     * 实名认证层
     */
    public static final int dkm_cp_id_card_dialog=0x7f030002;
    /**
     * 协议层
     */
    public static final int dkm_showagreementdialog=0x7f030003;
    /**
     * 权限层
     */
    public static final int dkmnew_permission_ask=0x7f030005;
  }
  public static final class id {
    public static final int btn_dialog_negative=0x7f08000f;
    public static final int btn_dialog_positive=0x7f080010;
    public static final int btn_sure_ask=0x7f080015;
    public static final int dialog_content=0x7f08000a;
    public static final int dialog_title=0x7f080009;
    public static final int et_user_real_code=0x7f08000e;
    public static final int et_user_real_name=0x7f08000c;
    public static final int ll_user_real_code=0x7f08000d;
    public static final int ll_user_real_name=0x7f08000b;
    public static final int tv_agree=0x7f080014;
    public static final int tv_loading=0x7f080012;
    public static final int tv_refuse=0x7f080013;
    public static final int webView=0x7f080011;
  }
  public static final class drawable {
    /**
     * 系统弹出确认框 - 绿色按钮背景
     */
    public static final int dkm_bg_green_image=0x7f020002;
    /**
     * 系统弹出确认框 - 红色按钮背景
     */
    public static final int dkm_bg_red_image=0x7f020003;
    /**
     * 系统弹出确认框 - 白色背景底
     */
    public static final int dkm_bg_white_image=0x7f020004;
    /**
     * 身份输入框底色
     */
    public static final int dkm_edittext_cp_idcard_line_bg=0x7f020005;
    /**
     * 权限弹框按钮背景
     */
    public static final int dkm_permission_ask_btn_bg=0x7f020007;
    public static final int icon=0x7f02000c;
  }
  public static final class dimen {
    /**
     * 系统弹出确认框 - 左右两侧距离边
     */
    public static final int dialog_marginLeft=0x7f060000;
    public static final int dialog_marginRight=0x7f060001;
  }
  public static final class color {
    public static final int dkm_permission_ask_background_FFFCF9=0x7f050000;
  }
}
