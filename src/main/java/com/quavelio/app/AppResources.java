/*
 * Republishes resource ids from the generated R class in nested holder classes, grouped by
 * resource type (ids, layouts, strings, drawables, dimens, styles, a styleable array and colours),
 * with several holders per type whose names differ only in spelling or case. Nothing is computed:
 * each field copies one R value when its holder is initialised. Every field is an int resource id
 * (or an int array for the styleable), never the resource itself, so callers still resolve it
 * through Resources, an inflater or findViewById. Removing or renaming a resource stops this file
 * from compiling, and renaming a holder or field breaks the callers that use that name even though
 * the value stays the same.
 */
package com.quavelio.app;

/**
 * The app's resource ids under the names that the player and phone libraries use; each value is
 * the R value of the same resource.
 */
public final class AppResources {

    /**
     * View ids in the ViewIds holder. Several names here are also in the lowercase id holder below
     * (current_time_text, next_button, title_text, top_layout, volume_seek_bar), and each pair
     * holds the same R.id value, so either field finds the same view.
     */
    public static final class ViewIds {
        public static final int action_layout = R.id.action_layout;
        public static final int ad_click_area = R.id.ad_click_area;
        public static final int ad_close_layout = R.id.ad_close_layout;
        public static final int ad_control_bar = R.id.ad_control_bar;
        public static final int ad_countdown_text = R.id.ad_countdown_text;
        public static final int ad_detail_text = R.id.ad_detail_text;
        public static final int ad_fullscreen_text = R.id.ad_fullscreen_text;
        public static final int ad_layout = R.id.ad_layout;
        public static final int ad_logo_image = R.id.ad_logo_image;
        public static final int ad_progress_layout = R.id.ad_progress_layout;
        public static final int ad_sign_image = R.id.ad_sign_image;
        public static final int ad_skip_view = R.id.ad_skip_view;
        public static final int ad_tip_text = R.id.ad_tip_text;
        public static final int ad_volume_icon = R.id.ad_volume_icon;
        public static final int ad_volume_layout = R.id.ad_volume_layout;
        public static final int audio_track_layout = R.id.audio_track_layout;
        public static final int audio_track_text = R.id.audio_track_text;
        public static final int back_icon = R.id.back_icon;
        public static final int back_layout = R.id.back_layout;
        public static final int banner_marquee_text = R.id.banner_marquee_text;
        public static final int body_divider = R.id.body_divider;
        public static final int bottom_linear_layout = R.id.bottom_linear_layout;
        public static final int bottom_panel_layout = R.id.bottom_panel_layout;
        public static final int buffering_percent_text = R.id.buffering_percent_text;
        public static final int buffering_progress_bar = R.id.buffering_progress_bar;
        public static final int button_bar = R.id.button_bar;
        public static final int button_divider = R.id.button_divider;
        public static final int caption_layout = R.id.caption_layout;
        public static final int caption_text = R.id.caption_text;
        public static final int cover_collapse_layout = R.id.cover_collapse_layout;
        public static final int cover_error_layout = R.id.cover_error_layout;
        public static final int cover_error_text = R.id.cover_error_text;
        public static final int cover_expand_layout = R.id.cover_expand_layout;
        public static final int cover_loading_layout = R.id.cover_loading_layout;
        public static final int cover_qq_layout = R.id.cover_qq_layout;
        public static final int cover_replay_layout = R.id.cover_replay_layout;
        public static final int cover_retry_layout = R.id.cover_retry_layout;
        public static final int cover_start_layout = R.id.cover_start_layout;
        public static final int cover_title_text = R.id.cover_title_text;
        public static final int cover_wechat_layout = R.id.cover_wechat_layout;
        public static final int cover_weibo_layout = R.id.cover_weibo_layout;
        /**
         * Same R.id value as id.current_time_text.
         */
        public static final int current_time_text = R.id.current_time_text;
        public static final int dialog_body = R.id.dialog_body;
        public static final int dialog_root = R.id.dialog_root;
        public static final int duration_text = R.id.duration_text;
        public static final int float_window_layout = R.id.float_window_layout;
        public static final int float_window_text = R.id.float_window_text;
        public static final int item_checkbox = R.id.item_checkbox;
        public static final int item_first_line = R.id.item_first_line;
        public static final int item_second_line = R.id.item_second_line;
        public static final int list_view = R.id.list_view;
        public static final int lock_view = R.id.lock_view;
        public static final int message_text = R.id.message_text;
        public static final int negative_button = R.id.negative_button;
        public static final int neutral_button = R.id.neutral_button;
        public static final int neutral_divider = R.id.neutral_divider;
        /**
         * Same R.id value as id.next_button.
         */
        public static final int next_button = R.id.next_button;
        public static final int panel_layout = R.id.panel_layout;
        public static final int play_pause_button = R.id.play_pause_button;
        public static final int play_pause_layout = R.id.play_pause_layout;
        public static final int player_view = R.id.player_view;
        public static final int positive_button = R.id.positive_button;
        public static final int power_layout = R.id.power_layout;
        public static final int power_view = R.id.power_view;
        public static final int progress_seek_bar = R.id.progress_seek_bar;
        public static final int quality_layout = R.id.quality_layout;
        public static final int quality_text = R.id.quality_text;
        public static final int timer_layout = R.id.timer_layout;
        public static final int timer_view = R.id.timer_view;
        public static final int title_bar = R.id.title_bar;
        public static final int title_divider = R.id.title_divider;
        /**
         * Same R.id value as id.title_text; the title fields in Id and ViewIds.title_bar are
         * separate ids.
         */
        public static final int title_text = R.id.title_text;
        /**
         * Same R.id value as id.top_layout.
         */
        public static final int top_layout = R.id.top_layout;
        public static final int volume_mute_button = R.id.volume_mute_button;
        /**
         * Same R.id value as id.volume_seek_bar.
         */
        public static final int volume_seek_bar = R.id.volume_seek_bar;
        public static final int volume_view = R.id.volume_view;
        public static final int wifi_layout = R.id.wifi_layout;
        /**
         * R.id.wifi_view, a view id; layout.wifi_view below is the R.layout entry of the same
         * name, a different resource type and therefore a different value.
         */
        public static final int wifi_view = R.id.wifi_view;
    }

    /**
     * A third holder of view ids, with camel-case field names matching the camel-case R.id names;
     * none of its ids is repeated in the other holders.
     */
    public static final class Id {
        public static final int actionButton = R.id.actionButton;
        public static final int emptyView = R.id.emptyView;
        public static final int icon = R.id.icon;
        public static final int message = R.id.message;
        public static final int progressBar = R.id.progressBar;
        /**
         * R.id.title, not the title_text or title_bar ids of the other holders.
         */
        public static final int title = R.id.title;
    }

    /**
     * View ids in the lowercase id holder; it sits apart from ViewIds and Id, and the names it
     * shares with ViewIds carry the same values there.
     */
    public static final class id {
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int buffering_view = R.id.buffering_view;
        public static final int caption_item_container = R.id.caption_item_container;
        public static final int caption_item_progress = R.id.caption_item_progress;
        public static final int caption_item_retry = R.id.caption_item_retry;
        public static final int caption_item_title = R.id.caption_item_title;
        public static final int caption_list = R.id.caption_list;
        public static final int container_layout = R.id.container_layout;
        public static final int controller_view = R.id.controller_view;
        /**
         * Same R.id value as ViewIds.current_time_text.
         */
        public static final int current_time_text = R.id.current_time_text;
        public static final int empty_view = R.id.empty_view;
        public static final int episode_grid = R.id.episode_grid;
        public static final int episode_item_container = R.id.episode_item_container;
        public static final int episode_item_cover = R.id.episode_item_cover;
        public static final int episode_item_progress = R.id.episode_item_progress;
        public static final int episode_item_title = R.id.episode_item_title;
        public static final int first_icon = R.id.first_icon;
        public static final int first_option = R.id.first_option;
        public static final int hint_layout = R.id.hint_layout;
        public static final int icon_view = R.id.icon_view;
        public static final int item_check = R.id.item_check;
        public static final int item_title = R.id.item_title;
        /**
         * Same R.id value as ViewIds.next_button.
         */
        public static final int next_button = R.id.next_button;
        public static final int play_button = R.id.play_button;
        public static final int progress_bar = R.id.progress_bar;
        public static final int retry_button = R.id.retry_button;
        public static final int root_layout = R.id.root_layout;
        public static final int second_icon = R.id.second_icon;
        public static final int second_option = R.id.second_option;
        public static final int seek_bar = R.id.seek_bar;
        public static final int seek_view = R.id.seek_view;
        public static final int selection_list = R.id.selection_list;
        public static final int stop_button = R.id.stop_button;
        public static final int third_icon = R.id.third_icon;
        public static final int third_option = R.id.third_option;
        public static final int tip_layout = R.id.tip_layout;
        /**
         * Same R.id value as ViewIds.title_text.
         */
        public static final int title_text = R.id.title_text;
        /**
         * Same R.id value as ViewIds.top_layout.
         */
        public static final int top_layout = R.id.top_layout;
        public static final int total_time_text = R.id.total_time_text;
        public static final int video_view = R.id.video_view;
        /**
         * Same R.id value as ViewIds.volume_seek_bar.
         */
        public static final int volume_seek_bar = R.id.volume_seek_bar;
        public static final int watermark_logo = R.id.watermark_logo;
        public static final int web_view = R.id.web_view;
        public static final int wifi_signal_icon = R.id.wifi_signal_icon;
    }

    /**
     * Layout resource ids for inflating, one of three layout holders; each layout appears in only
     * one of them.
     */
    public static final class LayoutIds {
        public static final int custom_dialog = R.layout.custom_dialog;
        public static final int dialog_list = R.layout.dialog_list;
        public static final int dialog_list_item = R.layout.dialog_list_item;
        public static final int dialog_pair_list_item = R.layout.dialog_pair_list_item;
        public static final int kankan_advertisement_view = R.layout.kankan_advertisement_view;
        public static final int kankan_buffering_view = R.layout.kankan_buffering_view;
        public static final int kankan_controller_large = R.layout.kankan_controller_large;
        public static final int kankan_controller_volume_view = R.layout.kankan_controller_volume_view;
        public static final int kankan_cover_view = R.layout.kankan_cover_view;
        public static final int player_activity = R.layout.player_activity;
    }

    /**
     * A single layout whose field name, commonEmptyView, is the camel-case form of the resource
     * name common_empty_view, unlike the other holders, which keep the resource name.
     */
    public static final class Layout {
        public static final int commonEmptyView = R.layout.common_empty_view;
    }

    /**
     * Layout resource ids in the lowercase holder; the ids here are not repeated in LayoutIds or
     * Layout.
     */
    public static final class layout {
        public static final int activity_ad_web_view = R.layout.activity_ad_web_view;
        public static final int activity_float_view_test = R.layout.activity_float_view_test;
        public static final int caption_item = R.layout.caption_item;
        public static final int caption_popup = R.layout.caption_popup;
        public static final int controller_view_small = R.layout.controller_view_small;
        public static final int episode_item = R.layout.episode_item;
        public static final int episode_popup = R.layout.episode_popup;
        public static final int float_player_view = R.layout.float_player_view;
        public static final int options_popup = R.layout.options_popup;
        public static final int selection_item = R.layout.selection_item;
        public static final int selection_popup = R.layout.selection_popup;
        public static final int volume_popup = R.layout.volume_popup;
        /**
         * R.layout.wifi_view, a layout to inflate, not the view id ViewIds.wifi_view.
         */
        public static final int wifi_view = R.layout.wifi_view;
    }

    /**
     * String resource ids; resolve them with getString or setText(int), since the int is an id and
     * not the text.
     */
    public static final class StringIds {
        public static final int app_name = R.string.app_name;
        public static final int buffering_default = R.string.buffering_default;
        public static final int buffering_progress_prefix = R.string.buffering_progress_prefix;
        public static final int buffering_progress_suffix = R.string.buffering_progress_suffix;
        public static final int close_captions = R.string.close_captions;
        public static final int confirm_cancel = R.string.confirm_cancel;
        public static final int confirm_ok = R.string.confirm_ok;
        public static final int confirm_quality_message = R.string.confirm_quality_message;
        public static final int loading_video = R.string.loading_video;
        public static final int mobile_network_tip = R.string.mobile_network_tip;
        public static final int no_next_episode = R.string.no_next_episode;
        public static final int no_previous_episode = R.string.no_previous_episode;
        public static final int play_error = R.string.play_error;
        public static final int switching_quality = R.string.switching_quality;
        public static final int unsupported_video = R.string.unsupported_video;
    }

    /**
     * Lowercase string holder with one entry, kept apart from StringIds.
     */
    public static final class string {
        public static final int ad_empty_text = R.string.ad_empty_text;
    }

    /**
     * Drawable resource ids, resolved through Resources or setImageResource and
     * setBackgroundResource.
     */
    public static final class DrawableIds {
        public static final int cover_short_title_background = R.drawable.cover_short_title_background;
        public static final int play_button_paused = R.drawable.play_button_paused;
        public static final int play_button_playing = R.drawable.play_button_playing;
        public static final int quality_background_multiple = R.drawable.quality_background_multiple;
        public static final int quality_background_single = R.drawable.quality_background_single;
    }

    /**
     * The lowercase drawable holder; its entries are not repeated in DrawableIds.
     */
    public static final class drawable {
        public static final int episode_item_bg_normal = R.drawable.episode_item_bg_normal;
        public static final int episode_item_bg_selected = R.drawable.episode_item_bg_selected;
        public static final int episode_progress_loading = R.drawable.episode_progress_loading;
        public static final int episode_progress_selected = R.drawable.episode_progress_selected;
        public static final int fullscreen_background = R.drawable.fullscreen_background;
        public static final int item_background = R.drawable.item_background;
        public static final int item_selected_background = R.drawable.item_selected_background;
        public static final int pause_icon = R.drawable.pause_icon;
        public static final int play_icon = R.drawable.play_icon;
        public static final int popup_background = R.drawable.popup_background;
    }

    /**
     * Dimension resource ids, not pixel sizes; Resources.getDimensionPixelSize or a similar call
     * turns them into pixels for the current display.
     */
    public static final class DimenIds {
        public static final int quality_item_height = R.dimen.quality_item_height;
        public static final int quality_popup_width = R.dimen.quality_popup_width;
    }

    /**
     * The lowercase dimen holder with one entry, kept apart from DimenIds.
     */
    public static final class dimen {
        public static final int episode_item_padding = R.dimen.episode_item_padding;
    }

    /**
     * Style resource ids, for a theme argument such as the one a dialog constructor takes.
     */
    public static final class StyleIds {
        public static final int custom_dialog_theme = R.style.custom_dialog_theme;
    }

    /**
     * Styleable attribute arrays, looked up by field name (CommonEmptyView reads one this way and
     * keeps its defaults when there is none).
     */
    public static final class Styleable {
        /** Read by CommonEmptyView through reflection. */
        public static final int[] a = R.styleable.CommonEmptyView;
    }

    /**
     * Colour resource ids, not ARGB values; passing one straight to setTextColor(int) would use
     * the id number as the colour, so resolve it through Resources first.
     */
    public static final class color {
        public static final int episode_text_loading = R.color.episode_text_loading;
        public static final int episode_text_normal = R.color.episode_text_normal;
        public static final int item_selected_text = R.color.item_selected_text;
        public static final int item_text = R.color.item_text;
    }
}
