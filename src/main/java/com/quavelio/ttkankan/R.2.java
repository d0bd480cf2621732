package com.quavelio.ttkankan;

public final class R {

    public static final class id {
        public static final int waterdroplist_downblank = 0x7f0901f4;
        public static final int waterdroplist_header_progressbar = 0x7f0901f3;
        public static final int waterdroplist_upblank = 0x7f0901f1;
        public static final int waterdroplist_waterdrop = 0x7f0901f2;
        public static final int webView = 0x7f0900a2;
        public static final int web_fragment_emptyView = 0x7f0900a4;
        public static final int webview = 0x7f090055;
        public static final int wechat = 0x7f0901eb;
        public static final int wechat_circle = 0x7f0901ec;
        public static final int widget_controller_volume = 0x7f09010c;
        public static final int widget_lock_view = 0x7f09010a;
        public static final int widget_power = 0x7f09011f;
        public static final int widget_timer = 0x7f090121;
        public static final int widget_wifi = 0x7f09011d;
        public static final int window = 0x7f09000b;
        public static final int wv_userinfo_day = 0x7f090199;
        public static final int wv_userinfo_month = 0x7f090198;
        public static final int wv_userinfo_year = 0x7f090197;
        public static final int xc_dialog_list = 0x7f090204;
        public static final int xc_dialog_list_title = 0x7f090203;
        public static final int xc_dlg_btn_layout = 0x7f0901ff;
        public static final int xc_dlg_btn_split = 0x7f090201;
        public static final int xc_dlg_content = 0x7f0901fb;
        public static final int xc_dlg_content_ex = 0x7f0901fc;
        public static final int xc_dlg_edit_text = 0x7f0901fd;
        public static final int xc_dlg_error1 = 0x7f09020c;
        public static final int xc_dlg_error2 = 0x7f09020d;
        public static final int xc_dlg_error3 = 0x7f09020e;
        public static final int xc_dlg_left_btn = 0x7f090200;
        public static final int xc_dlg_msg_layout = 0x7f0901fa;
        public static final int xc_dlg_msg_splite = 0x7f0901fe;
        public static final int xc_dlg_right_btn = 0x7f090202;
        public static final int xc_dlg_title = 0x7f0901f8;
        public static final int xc_dlg_title_split = 0x7f0901f9;
        public static final int xc_opera_dlg_msg_layout = 0x7f090207;
        public static final int xc_opera_dlg_title = 0x7f090205;
        public static final int xc_opera_dlg_title_split = 0x7f090206;
        public static final int xlistview_footer_content = 0x7f090212;
        public static final int xlistview_footer_hint_textview = 0x7f090214;
        public static final int xlistview_footer_progressbar = 0x7f090213;
    }

    public static final class drawable {
        public static final int bg_share_btn_selector = 0x7f020000;
        public static final int bg_skip_btn_normal = 0x7f020001;
        public static final int bg_skip_btn_pressed = 0x7f020002;
        public static final int bg_skip_btn_selector = 0x7f020003;
        public static final int bg_skip_btn_shape_hover = 0x7f020004;
        public static final int bg_skip_btn_shape_normal = 0x7f020005;
        public static final int bg_white_press_gray = 0x7f020006;
        public static final int bg_yellow_btn = 0x7f020007;
        public static final int btn_search_clear = 0x7f020008;
        public static final int category_search_bg_shape = 0x7f020009;
        public static final int category_video_item_radius_drawable = 0x7f02000a;
        public static final int categorymore_bg_half_transparent_shape = 0x7f02000b;
        public static final int categorymore_bg_transparent_shape = 0x7f02000c;

        public static final int com_bg_red_round_shape = 0x7f02000d;

        public static final int com_bg_transparent_press_halftransparent_selector = 0x7f02000e;

        public static final int com_bg_white_checked_red_round_selector = 0x7f02000f;

        public static final int com_bg_white_press_grey_selector = 0x7f020010;

        public static final int com_bg_wihte_round_graystroke_shape = 0x7f020011;

        public static final int com_bg_wihte_round_shape = 0x7f020012;

        public static final int com_dlg_btn_selector = 0x7f020013;

        public static final int com_image_default_bg = 0x7f020014;

        public static final int com_item_bg_selector = 0x7f020015;

        public static final int com_item_translucence_black_bg_selector = 0x7f020016;

        public static final int com_item_translucence_grep_bg_selector = 0x7f020017;

        public static final int com_text_bg = 0x7f020018;

        public static final int controller_player_quality_item_select_radius_bg = 0x7f020019;

        public static final int default_cartoon = 0x7f02001a;

        public static final int default_entertainment = 0x7f02001b;

        public static final int default_microvideo = 0x7f02001c;

        public static final int default_movie = 0x7f02001d;

        public static final int default_publicclass = 0x7f02001e;

        public static final int default_record = 0x7f02001f;

        public static final int default_tv = 0x7f020020;

        public static final int divider_horizontal = 0x7f020021;
        public static final int divider_vertical = 0x7f020022;

        public static final int dot_normal = 0x7f020023;

        public static final int dot_selected = 0x7f020024;

        public static final int download_progress_bar_style = 0x7f020025;

        public static final int edittext_cursor_shape = 0x7f020026;

        public static final int guide1 = 0x7f020027;

        public static final int guide2 = 0x7f020028;
        public static final int guide3 = 0x7f020029;

        public static final int guide_text_bg = 0x7f02002a;

        public static final int home_fresh_frame_animation_drawable = 0x7f02002b;

        public static final int hot_video_item_radius_drawable = 0x7f02002c;

        public static final int hottag_bg_shape = 0x7f02002d;

        public static final int ic_about = 0x7f02002e;
        public static final int ic_add = 0x7f02002f;
        public static final int ic_app_name = 0x7f020030;
        public static final int ic_arrow_down = 0x7f020031;
        public static final int ic_arrow_right = 0x7f020032;
        public static final int ic_arrow_up = 0x7f020033;
        public static final int ic_back = 0x7f020034;
        public static final int ic_bg_search = 0x7f020035;
        public static final int ic_bottle_image_loading = 0x7f020036;
        public static final int ic_channel_image_yingyongbao = 0x7f020037;
        public static final int ic_delete_nor = 0x7f020038;
        public static final int ic_delete_press = 0x7f020039;
        public static final int ic_empty_praise = 0x7f02003a;
        public static final int ic_empty_search = 0x7f02003b;
        public static final int ic_empty_tag = 0x7f02003c;
        public static final int ic_empty_video = 0x7f02003d;
        public static final int ic_error_network = 0x7f02003e;
        public static final int ic_female = 0x7f02003f;

        public static final int ic_female_white = 0x7f020040;

        public static final int ic_filter_item_bg_normal = 0x7f020041;
        public static final int ic_filter_item_bg_selected = 0x7f020042;
        public static final int ic_guide_btn_normal = 0x7f020043;
        public static final int ic_guide_btn_selected = 0x7f020044;
        public static final int ic_hot_praise = 0x7f020045;
        public static final int ic_hot_share = 0x7f020046;
        public static final int ic_item_praise = 0x7f020047;
        public static final int ic_launcher = 0x7f020048;
        public static final int ic_load_bg = 0x7f020049;
        public static final int ic_loading_large = 0x7f02004a;
        public static final int ic_login_btn_normal = 0x7f02004b;
        public static final int ic_login_btn_select = 0x7f02004c;
        public static final int ic_logo = 0x7f02004d;
        public static final int ic_male = 0x7f02004e;

        public static final int ic_male_white = 0x7f02004f;

        public static final int ic_mytag = 0x7f020050;
        public static final int ic_nickname_edit = 0x7f020051;
        public static final int ic_nickname_edit_press = 0x7f020052;
        public static final int ic_play_controller_fullscreen_normal = 0x7f020053;
        public static final int ic_play_controller_fullscreen_pressed = 0x7f020054;
        public static final int ic_play_controller_pause_normal = 0x7f020055;
        public static final int ic_play_controller_pause_pressed = 0x7f020056;
        public static final int ic_play_controller_pause_small_normal = 0x7f020057;
        public static final int ic_play_controller_pause_small_pressed = 0x7f020058;
        public static final int ic_play_controller_play_normal = 0x7f020059;
        public static final int ic_play_controller_play_pressed = 0x7f02005a;
        public static final int ic_play_controller_play_small_normal = 0x7f02005b;
        public static final int ic_play_controller_play_small_pressed = 0x7f02005c;
        public static final int ic_praise = 0x7f02005d;
        public static final int ic_profile_bg = 0x7f02005e;
        public static final int ic_red_dot = 0x7f02005f;
        public static final int ic_remove_homevideo = 0x7f020060;
        public static final int ic_search = 0x7f020061;
        public static final int ic_select_sex = 0x7f020062;
        public static final int ic_setting = 0x7f020063;
        public static final int ic_share_cancel_btn_normal = 0x7f020064;
        public static final int ic_share_cancel_btn_selected = 0x7f020065;
        public static final int ic_share_circle = 0x7f020066;
        public static final int ic_share_normal = 0x7f020067;
        public static final int ic_share_press = 0x7f020068;
        public static final int ic_share_qq = 0x7f020069;
        public static final int ic_share_sina = 0x7f02006a;
        public static final int ic_share_weichat = 0x7f02006b;
        public static final int ic_slogon = 0x7f02006c;
        public static final int ic_tab_discover_normal = 0x7f02006d;
        public static final int ic_tab_discover_selected = 0x7f02006e;
        public static final int ic_tab_home_normal = 0x7f02006f;
        public static final int ic_tab_home_pressed = 0x7f020070;
        public static final int ic_tab_home_selected = 0x7f020071;
        public static final int ic_tab_msg_normal = 0x7f020072;
        public static final int ic_tab_msg_selected = 0x7f020073;
        public static final int ic_tab_profile_normal = 0x7f020074;

        public static final int ic_tab_profile_selected = 0x7f020075;

        public static final int ic_tag_add = 0x7f020076;

        public static final int ic_tag_add_button_normal = 0x7f020077;

        public static final int ic_tag_add_button_pressed = 0x7f020078;
        public static final int ic_tag_add_sign = 0x7f020079;
        public static final int ic_tag_digital_normal = 0x7f02007a;
        public static final int ic_tag_digital_seleted = 0x7f02007b;
        public static final int ic_tag_more = 0x7f02007c;
        public static final int ic_tag_selected_nor = 0x7f02007d;
        public static final int ic_tag_selected_press = 0x7f02007e;
        public static final int ic_tag_unselected_nor = 0x7f02007f;
        public static final int ic_tag_unselected_press = 0x7f020080;
        public static final int ic_title_search = 0x7f020081;
        public static final int ic_visitor = 0x7f020082;
        public static final int instruct_btn = 0x7f020083;
        public static final int item_play_text_bg = 0x7f020084;
        public static final int kankan_notice_text_close = 0x7f020085;
        public static final int layer = 0x7f020086;
        public static final int listview_seperator_shape = 0x7f020087;

        public static final int loading_circle_anim_small = 0x7f020088;
        public static final int loading_item_large = 0x7f020089;
        public static final int login_btn_selector = 0x7f02008a;

        public static final int network_selector = 0x7f02008b;
        public static final int nickname_edit_selector = 0x7f02008c;

        public static final int page_control_point_blue = 0x7f02008d;

        public static final int page_control_point_white = 0x7f02008e;

        public static final int page_control_selector = 0x7f02008f;

        public static final int panel_background = 0x7f020090;
        public static final int play_cover_description_tv = 0x7f020091;
        public static final int player_controller_back_bg = 0x7f020092;
        public static final int player_controller_back_normal = 0x7f020093;
        public static final int player_controller_back_pressed = 0x7f020094;
        public static final int player_controller_banner_bg = 0x7f020095;
        public static final int player_controller_bg = 0x7f020096;
        public static final int player_controller_blue = 0x7f020097;
        public static final int player_controller_cover_banner_bg = 0x7f020098;
        public static final int player_controller_cover_replay = 0x7f020099;
        public static final int player_controller_fastbackward = 0x7f02009a;
        public static final int player_controller_fastforward = 0x7f02009b;
        public static final int player_controller_large_seekbar_bg = 0x7f02009c;
        public static final int player_controller_light_gesture_selector = 0x7f02009d;
        public static final int player_controller_light_status_0 = 0x7f02009e;
        public static final int player_controller_light_status_1 = 0x7f02009f;
        public static final int player_controller_light_status_2 = 0x7f0200a0;
        public static final int player_controller_light_status_3 = 0x7f0200a1;
        public static final int player_controller_light_status_4 = 0x7f0200a2;
        public static final int player_controller_list_item_downloaded_bg = 0x7f0200a3;
        public static final int player_controller_list_item_downloaded_pb_bg = 0x7f0200a4;
        public static final int player_controller_list_item_downloaded_pb_style = 0x7f0200a5;
        public static final int player_controller_list_item_grey_bg = 0x7f0200a6;
        public static final int player_controller_list_item_normal_bg = 0x7f0200a7;
        public static final int player_controller_list_item_played_selector = 0x7f0200a8;

        public static final int player_controller_list_item_selector = 0x7f0200a9;

        public static final int player_controller_loading_bg = 0x7f0200aa;
        public static final int player_controller_lock = 0x7f0200ab;
        public static final int player_controller_lock_selector = 0x7f0200ac;
        public static final int player_controller_mute_selector = 0x7f0200ad;
        public static final int player_controller_options_none_normal = 0x7f0200ae;
        public static final int player_controller_options_none_selector = 0x7f0200af;
        public static final int player_controller_options_select = 0x7f0200b0;
        public static final int player_controller_options_selector = 0x7f0200b1;
        public static final int player_controller_power_charging = 0x7f0200b2;
        public static final int player_controller_power_selector = 0x7f0200b3;
        public static final int player_controller_power_status_0 = 0x7f0200b4;
        public static final int player_controller_power_status_1 = 0x7f0200b5;
        public static final int player_controller_power_status_2 = 0x7f0200b6;
        public static final int player_controller_power_status_3 = 0x7f0200b7;
        public static final int player_controller_power_status_4 = 0x7f0200b8;

        public static final int player_controller_power_status_5 = 0x7f0200b9;

        public static final int player_controller_power_status_6 = 0x7f0200ba;

        public static final int player_controller_power_status_7 = 0x7f0200bb;
        public static final int player_controller_progressbar = 0x7f0200bc;
        public static final int player_controller_quality_list_item_selector = 0x7f0200bd;
        public static final int player_controller_small_bottom_bg = 0x7f0200be;
        public static final int player_controller_small_seekbar_bg = 0x7f0200bf;
        public static final int player_controller_unlock = 0x7f0200c0;
        public static final int player_controller_vertical_line = 0x7f0200c1;
        public static final int player_controller_video_back_selector = 0x7f0200c2;
        public static final int player_controller_video_fullscreen_selector = 0x7f0200c3;

        public static final int player_controller_video_next_normal = 0x7f0200c4;

        public static final int player_controller_video_next_pressed = 0x7f0200c5;
        public static final int player_controller_video_next_selector = 0x7f0200c6;
        public static final int player_controller_video_next_unable = 0x7f0200c7;
        public static final int player_controller_video_pause_selector = 0x7f0200c8;

        public static final int player_controller_video_pause_small_selector = 0x7f0200c9;

        public static final int player_controller_video_playback_selector = 0x7f0200ca;

        public static final int player_controller_video_playback_small_selector = 0x7f0200cb;
        public static final int player_controller_video_progress_bg_large = 0x7f0200cc;
        public static final int player_controller_video_progress_bg_small = 0x7f0200cd;
        public static final int player_controller_video_progress_primary_large = 0x7f0200ce;
        public static final int player_controller_video_progress_primary_small = 0x7f0200cf;

        public static final int player_controller_video_progress_secondary_large = 0x7f0200d0;

        public static final int player_controller_video_progress_secondary_small = 0x7f0200d1;

        public static final int player_controller_video_progress_seekbar_style_large_selector = 0x7f0200d2;
        public static final int player_controller_video_progress_seekbar_style_small_selector = 0x7f0200d3;
        public static final int player_controller_video_progress_seekbar_thumb_selector = 0x7f0200d4;
        public static final int player_controller_video_progress_thumb_normal = 0x7f0200d5;
        public static final int player_controller_video_progress_thumb_pressed = 0x7f0200d6;
        public static final int player_controller_volume_bg = 0x7f0200d7;

        public static final int player_controller_volume_gesture_selector = 0x7f0200d8;
        public static final int player_controller_volume_iv_bg = 0x7f0200d9;
        public static final int player_controller_volume_mute1_normal = 0x7f0200da;
        public static final int player_controller_volume_mute_bg = 0x7f0200db;
        public static final int player_controller_volume_normal = 0x7f0200dc;
        public static final int player_controller_volume_progress_seekbar_thumb_selector = 0x7f0200dd;
        public static final int player_controller_volume_progress_thumb_normal = 0x7f0200de;
        public static final int player_controller_volume_selector = 0x7f0200df;
        public static final int player_controller_volume_status_0 = 0x7f0200e0;
        public static final int player_controller_volume_status_1 = 0x7f0200e1;
        public static final int player_controller_volume_status_2 = 0x7f0200e2;
        public static final int player_controller_volume_status_3 = 0x7f0200e3;
        public static final int player_controller_volume_unable = 0x7f0200e4;
        public static final int player_controller_window_bg = 0x7f0200e5;
        public static final int player_float_view_progressbar_style_selector = 0x7f0200e6;
        public static final int player_progressbar = 0x7f0200e7;
        public static final int recommendsearch_shape = 0x7f0200e8;
        public static final int refresh_arrow = 0x7f0200e9;
        public static final int search_delete_selector = 0x7f0200ea;
        public static final int setting_dialog_btn_selector = 0x7f0200eb;
        public static final int share_btn_cancel_selector = 0x7f0200ec;
        public static final int switch_btn_bg_green = 0x7f0200ed;
        public static final int switch_btn_bg_white = 0x7f0200ee;

        public static final int switch_btn_normal = 0x7f0200ef;
        public static final int tab_discover_selector = 0x7f0200f0;

        public static final int tab_home_selector = 0x7f0200f1;
        public static final int tab_hot_selector = 0x7f0200f2;
        public static final int tab_profile_selector = 0x7f0200f3;
        public static final int tag_add_button_selector = 0x7f0200f4;
        public static final int tag_bg_normal_selector = 0x7f0200f5;
        public static final int tag_bg_select_selector = 0x7f0200f6;
        public static final int tag_digital_normal_selector = 0x7f0200f7;
        public static final int tag_digital_selected_selector = 0x7f0200f8;
        public static final int topic_default_bg = 0x7f0200f9;
        public static final int umeng_socialize_action_back = 0x7f0200fa;
        public static final int umeng_socialize_action_back_normal = 0x7f0200fb;
        public static final int umeng_socialize_action_back_selected = 0x7f0200fc;
        public static final int umeng_socialize_at_button = 0x7f0200fd;
        public static final int umeng_socialize_at_normal = 0x7f0200fe;
        public static final int umeng_socialize_at_selected = 0x7f0200ff;
        public static final int umeng_socialize_bind_bg = 0x7f020100;
        public static final int umeng_socialize_button_blue = 0x7f020101;
        public static final int umeng_socialize_button_grey = 0x7f020102;
        public static final int umeng_socialize_button_grey_blue = 0x7f020103;
        public static final int umeng_socialize_button_login = 0x7f020104;
        public static final int umeng_socialize_button_login_normal = 0x7f020105;
        public static final int umeng_socialize_button_login_pressed = 0x7f020106;
        public static final int umeng_socialize_button_red = 0x7f020107;
        public static final int umeng_socialize_button_red_blue = 0x7f020108;
        public static final int umeng_socialize_button_white = 0x7f020109;
        public static final int umeng_socialize_button_white_blue = 0x7f02010a;
        public static final int umeng_socialize_default_avatar = 0x7f02010b;
        public static final int umeng_socialize_douban_off = 0x7f02010c;
        public static final int umeng_socialize_douban_on = 0x7f02010d;
        public static final int umeng_socialize_facebook = 0x7f02010e;
        public static final int umeng_socialize_fetch_image = 0x7f02010f;
        public static final int umeng_socialize_follow_check = 0x7f020110;
        public static final int umeng_socialize_follow_off = 0x7f020111;
        public static final int umeng_socialize_follow_on = 0x7f020112;
        public static final int umeng_socialize_google = 0x7f020113;
        public static final int umeng_socialize_light_bar_bg = 0x7f020114;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f020115;
        public static final int umeng_socialize_location_ic = 0x7f020116;
        public static final int umeng_socialize_location_off = 0x7f020117;
        public static final int umeng_socialize_location_on = 0x7f020118;
        public static final int umeng_socialize_nav_bar_bg = 0x7f020119;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f02011a;
        public static final int umeng_socialize_oauth_check = 0x7f02011b;
        public static final int umeng_socialize_oauth_check_off = 0x7f02011c;
        public static final int umeng_socialize_oauth_check_on = 0x7f02011d;
        public static final int umeng_socialize_qq_off = 0x7f02011e;
        public static final int umeng_socialize_qq_on = 0x7f02011f;
        public static final int umeng_socialize_qzone_off = 0x7f020120;
        public static final int umeng_socialize_qzone_on = 0x7f020121;
        public static final int umeng_socialize_refersh = 0x7f020122;
        public static final int umeng_socialize_renren_off = 0x7f020123;
        public static final int umeng_socialize_renren_on = 0x7f020124;
        public static final int umeng_socialize_search_icon = 0x7f020125;
        public static final int umeng_socialize_shape_solid_black = 0x7f020126;
        public static final int umeng_socialize_shape_solid_grey = 0x7f020127;
        public static final int umeng_socialize_share_music = 0x7f020128;
        public static final int umeng_socialize_share_pic = 0x7f020129;
        public static final int umeng_socialize_share_to_button = 0x7f02012a;
        public static final int umeng_socialize_share_transparent_corner = 0x7f02012b;
        public static final int umeng_socialize_share_video = 0x7f02012c;
        public static final int umeng_socialize_shareboard_item_background = 0x7f02012d;
        public static final int umeng_socialize_sidebar_normal = 0x7f02012e;
        public static final int umeng_socialize_sidebar_selected = 0x7f02012f;
        public static final int umeng_socialize_sidebar_selector = 0x7f020130;
        public static final int umeng_socialize_sina_off = 0x7f020131;
        public static final int umeng_socialize_sina_on = 0x7f020132;
        public static final int umeng_socialize_title_back_bt = 0x7f020133;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f020134;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f020135;
        public static final int umeng_socialize_title_right_bt = 0x7f020136;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f020137;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f020138;
        public static final int umeng_socialize_title_tab_button_left = 0x7f020139;
        public static final int umeng_socialize_title_tab_button_right = 0x7f02013a;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f02013b;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f02013c;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f02013d;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f02013e;
        public static final int umeng_socialize_twitter = 0x7f02013f;
        public static final int umeng_socialize_tx_off = 0x7f020140;
        public static final int umeng_socialize_tx_on = 0x7f020141;
        public static final int umeng_socialize_wechat = 0x7f020142;
        public static final int umeng_socialize_wechat_gray = 0x7f020143;
        public static final int umeng_socialize_window_shadow_pad = 0x7f020144;
        public static final int umeng_socialize_wxcircle = 0x7f020145;
        public static final int umeng_socialize_wxcircle_gray = 0x7f020146;

        public static final int umeng_socialize_x_button = 0x7f020147;

        public static final int waiting_dialog_bg = 0x7f020148;
        public static final int waiting_dialog_circle_anim = 0x7f020149;
    }
}
