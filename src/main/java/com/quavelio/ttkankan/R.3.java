package com.quavelio.ttkankan;

public final class R {
    
    public static final class dimen {
	    /**
	     * 标签间水平间距
	     */
	    public static final int tag_space = 0x7f0701ab;
	
	    public static final int tag_text_padding_left_and_right = 0x7f0701aa;
	
	    public static final int tag_margin_left_and_right = 0x7f0701af;

        public static final int video_gridview_item_image_height = 0x7f070009;
        public static final int video_gridview_item_image_width = 0x7f070008;
        public static final int video_gridview_margin = 0x7f07000c;
        public static final int video_gridview_item_image_lanscape_height = 0x7f07000b;
        public static final int video_gridview_item_image_lanscape_width = 0x7f07000a;
        public static final int video_gridview_row_margin = 0x7f07000e;
        public static final int video_gridview_margin_top = 0x7f07000d;

        public static final int toast_y = 0x7f07004e;
        public static final int text_size_8 = 0x7f070051;
        public static final int text_size_9 = 0x7f070052;
        public static final int text_size_10 = 0x7f070053;
        public static final int text_size_11 = 0x7f070054;
        public static final int text_size_12 = 0x7f070055;
        public static final int text_size_13 = 0x7f070056;
        public static final int text_size_14 = 0x7f070057;
        public static final int text_size_15 = 0x7f070058;
        public static final int text_size_16 = 0x7f070059;
        public static final int text_size_17 = 0x7f07005a;
        public static final int text_size_18 = 0x7f07005b;
        public static final int text_size_19 = 0x7f07005c;
        public static final int text_size_20 = 0x7f07005d;
        
        public static final int search_result_list_item_width = 0x7f0700e7;
        public static final int search_result_list_item_height = 0x7f0700e8;
        public static final int search_record_delete_button_width = 0x7f0700ea;
        public static final int search_record_delete_button_height = 0x7f0700eb;
        
        public static final int vertical_voice_height = 0x7f070047;
        public static final int vertical_voice_width = 0x7f070048;
        public static final int vertical_widget_margin_top = 0x7f070049;

        public static final int user_center_item_bg_height = 0x7f070139;

        public static final int text_size_down_count = 0x7f070108;
        public static final int text_size_down_width = 0x7f070109;

        public static final int tab_hot_carousel_width = 0x7f070061;
        public static final int tab_hot_carousel_height = 0x7f070062;
        public static final int tab_hot_carousel_msg_padding_top = 0x7f070063;
        public static final int tab_hot_carousel_msg_padding_bottom = 0x7f070064;
        public static final int tab_hot_carousel_msg_padding_left = 0x7f070065;
        public static final int tab_hot_carousel_msg_margin_bottom = 0x7f070066;
        public static final int tab_hot_carousel_indicator_margin_top = 0x7f070067;
        public static final int tab_hot_carousel_indicator_margin_bottom = 0x7f070068;
        public static final int tab_hot_carousel_indicator_radius = 0x7f070069;
        public static final int tab_hot_carousel_indicator_line_height = 0x7f07006a;
        public static final int tab_hot_listview_hspace = 0x7f07006b;
        public static final int tab_hot_listview_vspace = 0x7f07006c;
        public static final int tab_hot_listview_group_top = 0x7f07006d;
        public static final int tab_hot_listview_group_bottom = 0x7f07006e;
        public static final int tab_hot_listview_group_left = 0x7f07006f;
        public static final int tab_hot_listview_group_right = 0x7f070070;
        public static final int tab_hot_listview_group_more_midd = 0x7f070071;
        public static final int tab_hot_listview_child_left = 0x7f070072;
        public static final int tab_hot_listview_child_right = 0x7f070073;
        public static final int tab_hot_listview_child_name_bottom = 0x7f070074;
        public static final int tab_host_listview_child_title_line = 0x7f070075;
        public static final int tab_hot_listview_child_title_height = 0x7f070077;
        public static final int tab_hot_listview_child_mask_3_height = 0x7f070076;
        public static final int tab_hot_listview_child_mask_top = 0x7f070078;
        public static final int tab_hot_listview_child_mask_bottom = 0x7f070079;
        public static final int tab_hot_listview_child_mask_left = 0x7f07007a;
        public static final int tab_hot_listview_child_mask_right = 0x7f07007b;

        public static final int tab_hot_listview_child_grid_2_width = 0x7f07007c;
        public static final int tab_hot_listview_child_grid_2_height = 0x7f07007d;
        public static final int tab_hot_listview_child_grid_mask_margin_left = 0x7f07007e;
        public static final int tab_hot_listview_child_grid_1_width = 0x7f07007f;
        public static final int tab_hot_listview_child_grid_1_height = 0x7f070080;
        public static final int tab_hot_listview_child_grid_3_width = 0x7f07008c;
        public static final int tab_hot_listview_child_grid_3_height = 0x7f07008d;
        public static final int tab_hot_listview_child_grid_4_width = 0x7f07008e;
        public static final int tab_hot_listview_child_grid_4_height = 0x7f07008f;
        public static final int tab_hot_listview_child_grid_margin_bottom = 0x7f070090;

        public static final int text_style_size_1 = 0x7f070093;
        public static final int text_style_size_2 = 0x7f070094;
        public static final int text_style_size_3 = 0x7f070095;
        public static final int text_style_size_4 = 0x7f070096;
        public static final int text_style_size_5 = 0x7f070097;
        public static final int text_style_size_6 = 0x7f070098;
        public static final int share_item_height = 0x7f07004f;
        public static final int share_pop_window_width = 0x7f070050;
        public static final int slidingmenu_offset = 0x7f070030;
        public static final int shadow_width = 0x7f070031;

        public static final int shortvideo_playtime_height = 0x7f07014a;
        public static final int shortvideo_playtime_width = 0x7f070149;
        public static final int start_up_kankan_logo_maggin_bottom = 0x7f07010c;
        public static final int start_up_kankan_logo_maggin_left = 0x7f07010b;
        public static final int startup_image_bottom_margin = 0x7f070102;
        public static final int storage_usage_height = 0x7f0700a9;
        public static final int tab_channel_gridview_hspace = 0x7f0700e2;
        public static final int tab_channel_gridview_vspace = 0x7f0700e3;
        public static final int tab_dot_margin = 0x7f0701a3;
        public static final int tab_radio_height = 0x7f0700b6;
        public static final int tab_radio_width = 0x7f070142;
        public static final int tab_text_space = 0x7f0701a7;
        public static final int titlebar_height = 0x7f0701a4;
        public static final int titlebar_ic_padding = 0x7f0701a6;
        public static final int titlebar_ic_width = 0x7f0701a5;
        public static final int top_title_bar_text_size = 0x7f070015;
        public static final int topic_listview_item_height = 0x7f07010e;
        public static final int topic_listview_item_width = 0x7f07010d;
        public static final int topic_listview_padding = 0x7f07010f;
        public static final int umeng_socialize_pad_window_height = 0x7f070001;
        public static final int umeng_socialize_pad_window_width = 0x7f070002;
        public static final int video_folder_gridview_item_image_height = 0x7f0700ab;
        public static final int video_folder_gridview_item_image_width = 0x7f0700aa;
        public static final int vouchers_money_text_size = 0x7f0700fa;
        public static final int vouchers_state_image_height = 0x7f0700fc;
        public static final int vouchers_state_image_width = 0x7f0700fb;
        public static final int vouchers_ticket_valid_time_padding = 0x7f070125;
        public static final int watchpoint_listview_divider_height = 0x7f0701ae;
    }

    public static final class color {
		public static final int add_tag_button_text_color = 0x7f050051;
	
		/**
		 * 控制器简介颜色
		 */
		public static final int controller_banner_text_info_textcolor = 0x7f050043;
	
		public static final int controller_cover_buy_textcolor = 0x7f050045;
	
		/**
		 * 基础颜色
		 */
		public static final int controller_base_textcolor = 0x7f05003e;
		
		/**
		 * 缓冲loading提示文字
		 */
		public static final int controller_loading_text_tip_normal_textcolor = 0x7f050040;
	
		/**
		 * 缓冲loading提示VIP文字
		 */
		public static final int controller_loading_text_tip_vip_textcolor = 0x7f050042;
	
		/**
		 * 缓冲loading标题文字
		 */
		public static final int controller_loading_text_title_normal_textcolor = 0x7f05003f;
	
		/**
		 * 缓冲loading标题VIP文字
		 */
		public static final int controller_loading_text_title_vip_textcolor = 0x7f050041;
		
        public static final int color_blue_11bde4 = 0x7f050039;
        public static final int color_orange_fe9b5a = 0x7f050038;
        public static final int color_orange_ff985a = 0x7f050037;
        public static final int possible_result_points = 0x7f050035;
        public static final int viewfinder_frame = 0x7f050034;

		public static final int controller_cover_replay_textcolor = 0x7f050044;
		public static final int controller_download_window_item_downloading_textcolor = 0x7f05004a;
		public static final int controller_cover_secondary_info_textcolor = 0x7f050047;
		public static final int controller_cover_primary_info_textcolor = 0x7f050046;
	
		/**
		 * 播放器视频进度时间
		 */
		public static final int controller_video_progress_time_textcolor = 0x7f050048;
		public static final int hot_video_praise = 0x7f050050;
		public static final int filter_item_text_color_selected = 0x7f050058;
		public static final int sliding_menu_text_pressed = 0x7f05001e;
		public static final int hot_video_title = 0x7f05004e;
		public static final int filter_item_text_color_normal = 0x7f050059;
		public static final int hot_video_duration = 0x7f05004f;
        public static final int search_key_color = 0x7f050021;
		public static final int caption_text_selector = 0x7f050084;
        public static final int photo_crop_highlight_color = 0x7f05004d;
        public static final int photo_crop_dim_color = 0x7f05004c;

        public static final int common_text_color = 0x7f050027;
        public static final int download_exit_tip_color = 0x7f05002b;

        public static final int tag_text_color = 0x7f050053;
		public static final int title_bar_bg_color = 0x7f050052;

		public static final int tab_text_color_seletor = 0x7f050096;
        public static final int tab_hot_popumenu_line = 0x7f050026;
        public static final int detail_movie_base_info_text_color = 0x7f050022;
        public static final int setting_item_selector = 0x7f050023;

        public static final int light_black = 0x7f050018;
		public static final int tab_text_color_selected = 0x7f050055;
		public static final int tab_text_color_normal = 0x7f050056;
		public static final int ratingbar_color = 0x7f050019;
        public static final int video_item_update_info = 0x7f050017;

        public static final int app_bg = 0x7f050010;
        public static final int black = 0x7f050012;
        public static final int channel_item_title_color = 0x7f050085;
        public static final int color_com = 0x7f05003d;
        public static final int color_red = 0x7f05003c;
        public static final int com_bg1 = 0x7f050062;
        public static final int com_bg2 = 0x7f050063;
        public static final int com_bg3 = 0x7f050064;
        public static final int com_bg_black = 0x7f05006c;
        public static final int com_bg_dlg = 0x7f05006e;
        public static final int com_bg_gray = 0x7f050067;
        public static final int com_bg_gray_1 = 0x7f050068;
        public static final int com_bg_gray_2 = 0x7f050069;
        public static final int com_bg_gray_3 = 0x7f05006b;
        public static final int com_bg_gray_4 = 0x7f05006a;
        public static final int com_bg_li1 = 0x7f050061;
        public static final int com_bg_red = 0x7f050066;
        public static final int com_bg_th = 0x7f050060;
        public static final int com_bg_translucence_white = 0x7f05006d;
        public static final int com_bg_white = 0x7f050065;
        public static final int com_dialog_selector_color = 0x7f050086;
        public static final int com_divider_gray_0 = 0x7f05007d;
        public static final int com_divider_gray_1 = 0x7f05007e;
        public static final int com_exception_text = 0x7f050083;
        public static final int com_image_mongoli = 0x7f050081;
        public static final int com_layer_black = 0x7f050082;
        public static final int com_popwindow_bg = 0x7f050080;
        public static final int com_text_black = 0x7f05006f;
        public static final int com_text_black_1 = 0x7f050070;
        public static final int com_text_black_checked_red_selector = 0x7f050087;
        public static final int com_text_black_trans = 0x7f050071;
        public static final int com_text_gray = 0x7f050075;
        public static final int com_text_gray_0 = 0x7f050076;
        public static final int com_text_gray_1 = 0x7f050077;
        public static final int com_text_gray_3 = 0x7f050078;
        public static final int com_text_gray_4 = 0x7f050079;
        public static final int com_text_gray_5 = 0x7f05007a;
        public static final int com_text_gray_press_lightgray_selector = 0x7f050088;
        public static final int com_text_hint = 0x7f05007b;
        public static final int com_text_lk = 0x7f05005f;
        public static final int com_text_red = 0x7f050074;
        public static final int com_text_th = 0x7f05005e;
        public static final int com_text_tips = 0x7f05005d;
        public static final int com_text_tx1 = 0x7f05005a;
        public static final int com_text_tx2 = 0x7f05005b;
        public static final int com_text_tx3 = 0x7f05005c;
        public static final int com_text_white = 0x7f050072;
        public static final int com_text_white_press_gray_selector = 0x7f050089;
        public static final int com_text_white_trans = 0x7f050073;
        public static final int com_text_yellow = 0x7f05007c;
        public static final int com_title_right_textcolor_selector = 0x7f05008a;
        public static final int com_transparent = 0x7f05007f;
        public static final int detail_page_episode_label_selector = 0x7f05008b;
        public static final int detail_page_episode_played_label_selector = 0x7f05008c;
        public static final int fragment_episode_label_selector = 0x7f05008d;
        public static final int fragment_episode_showed_label_selector = 0x7f05008e;
        public static final int green = 0x7f050011;
        public static final int header_button_text = 0x7f050015;
        public static final int header_title_text = 0x7f050014;
        public static final int lightgreen = 0x7f05002f;
        public static final int my_center_list_item_click_bg_color = 0x7f05002c;
        public static final int nickname = 0x7f050057;
        public static final int off_focus_text_title = 0x7f05001b;
        public static final int on_focus_text_title = 0x7f05001a;
        public static final int player_controller_dlna_quality_text_selector = 0x7f05008f;
        public static final int player_controller_dlna_title_text_selector = 0x7f050090;
        public static final int player_controller_list_item_played_text_selector = 0x7f050091;
        public static final int player_controller_list_item_playing_textcolor = 0x7f050049;
        public static final int player_controller_list_item_text_selector = 0x7f050092;
        public static final int player_controller_quality_text_selector = 0x7f050093;
        public static final int player_controller_title_text_selector = 0x7f050094;
        public static final int recommend_gray = 0x7f050016;
        public static final int result_view = 0x7f050030;
        public static final int scan_control_tip_color = 0x7f050029;
        public static final int search_keyword_color = 0x7f05002a;
        public static final int setting_dialog_selector_color = 0x7f050095;
        public static final int share_text_color = 0x7f050054;
        public static final int sliding_menu_item_normal = 0x7f05001c;
        public static final int sliding_menu_item_pressed = 0x7f05001d;
        public static final int sliding_menu_text_actived = 0x7f050020;
        public static final int sliding_menu_text_normal = 0x7f05001f;
        public static final int solid_black = 0x7f05004b;
        public static final int start_up_backgroud_color = 0x7f050036;
        public static final int text_gray_enable_lightgray_selector = 0x7f050097;
        public static final int text_highlight = 0x7f05000e;
        public static final int text_large_normal = 0x7f05000f;
        public static final int text_normal = 0x7f05000d;
        public static final int translucent = 0x7f050025;
        public static final int transparent = 0x7f050024;
        public static final int umeng_socialize_color_group = 0x7f050001;
        public static final int umeng_socialize_comments_bg = 0x7f050000;
        public static final int umeng_socialize_divider = 0x7f050004;
        public static final int umeng_socialize_edit_bg = 0x7f05000b;
        public static final int umeng_socialize_grid_divider_line = 0x7f05000c;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f050003;
        public static final int umeng_socialize_list_item_textcolor = 0x7f050002;
        public static final int umeng_socialize_text_friends_list = 0x7f050007;
        public static final int umeng_socialize_text_share_content = 0x7f050008;
        public static final int umeng_socialize_text_time = 0x7f050005;
        public static final int umeng_socialize_text_title = 0x7f050006;
        public static final int umeng_socialize_text_ucenter = 0x7f05000a;
        public static final int umeng_socialize_ucenter_bg = 0x7f050009;
        public static final int usage_text_color = 0x7f050028;
        public static final int viewfinder_blue = 0x7f050031;
        public static final int viewfinder_laser = 0x7f05002d;
        public static final int viewfinder_mask = 0x7f05002e;
        public static final int viewfinder_tip_bg = 0x7f050033;
        public static final int viewfinder_tip_color = 0x7f050032;
        public static final int white = 0x7f050013;
        public static final int xunlei_green = 0x7f05003a;
        public static final int xunlei_grey = 0x7f05003b;
    }

    public static final class attr {
        /**
		 * 颜色
		 */
		public static final int lineColor = 0x7f010038;
	
		public static final int lineHeight = 0x7f010039;
	
		/**
		 * 元素个数
		 */
		public static final int itemNumber = 0x7f010037;
	
		public static final int maskHight = 0x7f01003a;

		public static final int unitHight = 0x7f010036;
	
		public static final int isEnable = 0x7f01003c;
        public static final int dividerWidth = 0x7f01000d;
        public static final int borderRadius = 0x7f010044;
        public static final int freezesAnimation = 0x7f01000a;
        public static final int behindOffset = 0x7f010011;
        public static final int fadeDegree = 0x7f010019;
        public static final int touchModeBehind = 0x7f010015;
        
        public static final int gifMoviewViewStyle = 0x7f010007;
        public static final int roundHeight = 0x7f01003e;
        public static final int roundWidth = 0x7f01003d;
        public static final int type = 0x7f010043;
        public static final int roundRightTop = 0x7f010040;
        public static final int roundLeftTop = 0x7f01003f;
        public static final int roundRightBottom = 0x7f010042;
        public static final int roundLeftBottom = 0x7f010041;
        public static final int fadeEnabled = 0x7f010018;
        
        public static final int normalTextColor = 0x7f010032;
        public static final int timerArcColor = 0x7f01002a;
        public static final int bottomcircle_x = 0x7f010021;
        public static final int bottomcircle_y = 0x7f010022;
        public static final int innerRingEnable = 0x7f010028;
        public static final int circleRingWidth = 0x7f010024;
        public static final int timerEnable = 0x7f010029;
        public static final int circleRingEnable = 0x7f010025;
        public static final int selectedTextSize = 0x7f010035;
        public static final int topcircle_y = 0x7f010020;
        public static final int waterdrop_color = 0x7f01001e;
        public static final int topcircle_x = 0x7f01001f;
        public static final int min_circle_radius = 0x7f01001d;
        public static final int max_circle_radius = 0x7f01001c;
        public static final int innerRingColor = 0x7f010026;
        public static final int innerRingWidth = 0x7f010027;
        public static final int normalTextSize = 0x7f010033;
        public static final int selectedTextColor = 0x7f010034;
        public static final int circleRingColor = 0x7f010023;
        
        public static final int topText = 0x7f010000;
        public static final int bottomText = 0x7f010001;
        public static final int showProgressBar = 0x7f010003;
        public static final int adpaused = 0x7f010006;
        public static final int playmode = 0x7f01000b;
        public static final int adgif = 0x7f010005;
        public static final int lockmode = 0x7f01000c;
        public static final int emptyBackground = 0x7f010002;
        public static final int showRefreshBtn = 0x7f010004;
        public static final int mode = 0x7f01000e;
        public static final int gif = 0x7f010045;
        public static final int paused = 0x7f010046;
        public static final int viewBehind = 0x7f010010;
        public static final int viewAbove = 0x7f01000f;
        public static final int gifSource = 0x7f010008;
        
        public static final int shadowDrawable = 0x7f010016;
        public static final int behindWidth = 0x7f010012;
        public static final int behindScrollScale = 0x7f010013;
        public static final int isOpaque = 0x7f010009;
        public static final int touchModeAbove = 0x7f010014;
        public static final int selectorEnabled = 0x7f01001a;
        public static final int shadowWidth = 0x7f010017;
        public static final int grid_paddingBottom = 0x7f010031;
        public static final int grid_paddingRight = 0x7f01002f;
        public static final int grid_paddingLeft = 0x7f01002e;
        public static final int item_margin = 0x7f01002d;
        public static final int grid_paddingTop = 0x7f010030;
        public static final int column_count_landscape = 0x7f01002c;
        public static final int column_count_portrait = 0x7f01002b;
        public static final int selectorDrawable = 0x7f01001b;
        public static final int gifViewStyle = 0x7f010047;
        public static final int noEmpty = 0x7f01003b;
    }

    public static final class array {
        public static final int quality_string_array = 0x7f0a0001;
        public static final int download_path_choice = 0x7f0a0002;
        public static final int player_decoder_string_array = 0x7f0a0000;
    }

    public static final class anim {
		public static final int alpha_const = 0x7f040000;
	
		/**
		 * 淡入
		 */
		public static final int fade_in = 0x7f040001;
	
		/**
		 * 淡出
		 */
		public static final int fade_out = 0x7f040002;
	
		/**
		 * 从底部推入
		 */
		public static final int push_bottom_in = 0x7f040003;
	
		/**
		 * 推出底部
		 */
		public static final int push_bottom_out = 0x7f040004;
	
		/**
		 * 从左侧推入
		 */
		public static final int push_left_in = 0x7f040005;
	
		/**
		 * 推出左侧
		 */
		public static final int push_left_out = 0x7f040006;
	
		/**
		 * 从顶部推入
		 */
		public static final int push_top_in = 0x7f040007;
	
		/**
		 * 推出顶部
		 */
		public static final int push_top_out = 0x7f040008;
	
		/**
		 * 环绕
		 */
		public static final int rotate = 0x7f040009;
	
		public static final int select_subject_in = 0x7f04000a;
	
		public static final int select_subject_out = 0x7f04000b;
	
		/**
		 * 分享美图界面退出时透明度动画
		 */
		public static final int share_beauty_alpha_out = 0x7f04000c;
	
		/**
		 * 分享美图界面进入时下移动画
		 */
		public static final int share_beauty_down_in = 0x7f04000d;
	
		/**
		 * 界面之间从左侧推入
		 */
		public static final int translate_between_interface_left_in = 0x7f04000e;
	
		/**
		 * 界面之间推出左侧
		 */
		public static final int translate_between_interface_left_out = 0x7f04000f;
	
		/**
		 * 界面之间从右侧推入
		 */
		public static final int translate_between_interface_right_in = 0x7f040010;
	
		/**
		 * 界面之间推出右侧
		 */
		public static final int translate_between_interface_right_out = 0x7f040011;
        public static final int umeng_socialize_fade_in = 0x7f040012;
        public static final int umeng_socialize_fade_out = 0x7f040013;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f040014;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f040015;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040016;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040017;
    }
}
