package com.welbedex.aligames;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int gray;
  }

  public static final class drawable {
    private drawable() {}

    public static int auth_close;
    public static int auth_id_card;
    public static int auth_number;
    public static int bg_loading_view;
    public static int edit_two_bg_yfjh;
    public static int float_117_yfjh;
    public static int float_ic_action_cancel;
    public static int sdk_back;
    public static int sdk_back_conner;
    public static int sdk_btn_stroke_yfjh;
    public static int sdk_edit_two_bg_yfjh;
    public static int sdk_init_loading;
    public static int sdk_login_in_yfjh;
    public static int ttw_loading_yfjh;
    public static int ttw_quilogin_bg;
    public static int ttw_quilogin_yfjh_bg;
  }

  public static final class id {
    private id() {}

    public static int bind_cancle;
    public static int bind_phone;
    public static int btn_goin_yfjh;
    public static int btn_tips_cancel_yfjh;
    public static int btn_tips_goin_yfjh;
    public static int btn_use_yfjh;
    public static int btn_use_yfjh_cancel;
    public static int btn_use_yfjh_update;
    public static int id_card_number;
    public static int iv_circle_jh;
    public static int iv_close;
    public static int iv_icon;
    public static int linear_dialog_title_yfjh;
    public static int ll_auth;
    public static int ll_content;
    public static int name;
    public static int pg_loading;
    public static int rl_login;
    public static int rl_login_cperm;
    public static int rl_titl;
    public static int sv_notice_content_yfjh;
    public static int tv_back;
    public static int tv_charge_title;
    public static int tv_dialog_tip_yfjh;
    public static int tv_dialog_title_yfjh;
    public static int tv_line1;
    public static int tv_line1_cperm;
    public static int tv_line_yfjh;
    public static int tv_msg_jh;
    public static int tv_notic_title_yfjh;
    public static int tv_notice_content_yfjh;
    public static int tv_text;
    public static int tv_tips_content_yfjh;
    public static int wb_charge;
  }

  public static final class layout {
    private layout() {}

    public static int auth_blank;
    public static int auth_self_realname_wuji;
    public static int charge_activity_web_koyou_yk;
    public static int layout_common_tips_dialog_yfjh;
    public static int layout_notice_yfjh;
    public static int layout_tips_dialog_yfjh;
    public static int loading_view;
    public static int ttw_pd_yfjh;
  }

  public static final class string {
    private string() {}

    public static int app_name;
    public static int auth_account_edit_id_card;
    public static int auth_account_edit_real_name;
    public static int auth_account_safe_tips_string;
    public static int auth_account_safe_tips_title;
    public static int ky_config_error;
    public static int ky_confirm_no;
    public static int ky_confirm_quit;
    public static int ky_confirm_yes;
    public static int ky_crush;
    public static int ky_download_new;
    public static int ky_game_update;
    public static int ky_login_confirm;
    public static int ky_login_fail;
    public static int ky_network_error;
    public static int ky_pay_tips1;
    public static int ky_pay_tips10;
    public static int ky_pay_tips2;
    public static int ky_pay_tips3;
    public static int ky_pay_tips4;
    public static int ky_pay_tips5;
    public static int ky_pay_tips6;
    public static int ky_pay_tips7;
    public static int ky_pay_tips8;
    public static int ky_pay_tips9;
    public static int ky_plus_one_quit;
    public static int ky_start_download;
    public static int ky_un_monitor;
    public static int ky_update_tips;
    public static int ky_updating;
    public static int ky_upload_fail1;
    public static int ky_upload_fail2;
    public static int ky_upload_fail3;
    public static int ky_upload_role;
  }

  public static final class style {
    private style() {}

    public static int yfjhCustomDialog;
  }

  public static final class xml {
    private xml() {}

    public static int kysdk_file_paths;
    public static int sdk_file_paths;
  }
}
