package lib.player;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;

/**
 * Holds int constants naming drawable and dimension resources, grouped by resource kind in nested
 * classes. Every field is static final with a literal value, so Java treats it as a compile-time
 * constant. That lets the fields serve as switch case labels and annotation attribute values,
 * which a non-constant int could not. It also means javac copies each number into every class that
 * reads it. If a value here changes, every class that uses it must be recompiled, or it keeps
 * running with the old number.
 */
public final class R2 {

    /**
     * Drawable IDs. Every value in this group shares the same high bits, 0x7f09, and differs only
     * in the low bits. The values start at 0x7f090211 and rise by exactly one per field, in the
     * same alphabetical order as the names. No two fields in the group share a value.
     */
    public static final class drawable {
        /**
         * First drawable entry and the lowest value in the group. From here to top_border the
         * values run 0x7f090211 through 0x7f090268. 0x268 - 0x211 = 0x57 = 87, so the group holds
         * 88 fields with no gaps. A field inserted in the middle must not reuse a neighbour's
         * number.
         */
        @DrawableRes
        public static final int ic_star_border_white_24dp=0x7f090211;
        @DrawableRes
        public static final int ic_star_off=0x7f090212;
        @DrawableRes
        public static final int ic_star_off_2=0x7f090213;
        @DrawableRes
        public static final int ic_star_rate_black_18dp=0x7f090214;
        @DrawableRes
        public static final int ic_status_gray=0x7f090215;
        @DrawableRes
        public static final int ic_status_green=0x7f090216;
        @DrawableRes
        public static final int ic_status_red=0x7f090217;
        @DrawableRes
        public static final int ic_status_white=0x7f090218;
        @DrawableRes
        public static final int ic_status_white_black=0x7f090219;
        @DrawableRes
        public static final int ic_status_yellow=0x7f09021a;
        @DrawableRes
        public static final int ic_steak=0x7f09021b;
        @DrawableRes
        public static final int ic_subtitles_black_24dp=0x7f09021c;
        @DrawableRes
        public static final int ic_subtitles_white_24dp=0x7f09021d;
        @DrawableRes
        public static final int ic_sync=0x7f09021e;
        @DrawableRes
        public static final int ic_sync_black_24dp=0x7f09021f;
        @DrawableRes
        public static final int ic_tag=0x7f090220;
        @DrawableRes
        public static final int ic_tech=0x7f090221;
        @DrawableRes
        public static final int ic_tool=0x7f090222;
        @DrawableRes
        public static final int ic_video=0x7f090223;
        @DrawableRes
        public static final int ic_videocam_black_18dp=0x7f090224;
        @DrawableRes
        public static final int ic_videocam_black_24dp=0x7f090225;
        @DrawableRes
        public static final int ic_view_list_black_24dp=0x7f090226;
        @DrawableRes
        public static final int ic_vol_type_speaker_dark=0x7f090227;
        @DrawableRes
        public static final int ic_vol_type_speaker_group_dark=0x7f090228;
        @DrawableRes
        public static final int ic_vol_type_speaker_group_light=0x7f090229;
        @DrawableRes
        public static final int ic_vol_type_speaker_light=0x7f09022a;
        @DrawableRes
        public static final int ic_vol_type_tv_dark=0x7f09022b;
        @DrawableRes
        public static final int ic_vol_type_tv_light=0x7f09022c;
        @DrawableRes
        public static final int ic_volume_up_black_24dp=0x7f09022d;
        @DrawableRes
        public static final int ic_warn=0x7f09022e;
        @DrawableRes
        public static final int ic_web_os=0x7f09022f;
        @DrawableRes
        public static final int ic_wifi_white_24dp=0x7f090230;
        @DrawableRes
        public static final int ic_x=0x7f090231;
        @DrawableRes
        public static final int line_divider=0x7f090232;
        @DrawableRes
        public static final int md_btn_selected=0x7f090233;
        @DrawableRes
        public static final int md_btn_selected_dark=0x7f090234;
        @DrawableRes
        public static final int md_btn_selector=0x7f090235;
        @DrawableRes
        public static final int md_btn_selector_dark=0x7f090236;
        @DrawableRes
        public static final int md_btn_selector_ripple=0x7f090237;
        @DrawableRes
        public static final int md_btn_selector_ripple_dark=0x7f090238;
        @DrawableRes
        public static final int md_btn_shape=0x7f090239;
        @DrawableRes
        public static final int md_item_selected=0x7f09023a;
        @DrawableRes
        public static final int md_item_selected_dark=0x7f09023b;
        @DrawableRes
        public static final int md_nav_back=0x7f09023c;
        @DrawableRes
        public static final int md_selector=0x7f09023d;
        @DrawableRes
        public static final int md_selector_dark=0x7f09023e;
        @DrawableRes
        public static final int md_transparent=0x7f09023f;
        @DrawableRes
        public static final int mr_button_connected_dark=0x7f090240;
        @DrawableRes
        public static final int mr_button_connected_light=0x7f090241;
        @DrawableRes
        public static final int mr_button_connecting_dark=0x7f090242;
        @DrawableRes
        public static final int mr_button_connecting_light=0x7f090243;
        @DrawableRes
        public static final int mr_button_dark=0x7f090244;
        @DrawableRes
        public static final int mr_button_light=0x7f090245;
        @DrawableRes
        public static final int mr_dialog_close_dark=0x7f090246;
        @DrawableRes
        public static final int mr_dialog_close_light=0x7f090247;
        @DrawableRes
        public static final int mr_dialog_material_background_dark=0x7f090248;
        @DrawableRes
        public static final int mr_dialog_material_background_light=0x7f090249;
        @DrawableRes
        public static final int mr_group_collapse=0x7f09024a;
        @DrawableRes
        public static final int mr_group_expand=0x7f09024b;
        @DrawableRes
        public static final int mr_media_pause_dark=0x7f09024c;
        @DrawableRes
        public static final int mr_media_pause_light=0x7f09024d;
        @DrawableRes
        public static final int mr_media_play_dark=0x7f09024e;
        @DrawableRes
        public static final int mr_media_play_light=0x7f09024f;
        @DrawableRes
        public static final int mr_media_stop_dark=0x7f090250;
        @DrawableRes
        public static final int mr_media_stop_light=0x7f090251;
        @DrawableRes
        public static final int mr_vol_type_audiotrack_dark=0x7f090252;
        @DrawableRes
        public static final int mr_vol_type_audiotrack_light=0x7f090253;
        @DrawableRes
        public static final int notification_action_background=0x7f090254;
        @DrawableRes
        public static final int notification_bg=0x7f090255;
        @DrawableRes
        public static final int notification_bg_low=0x7f090256;
        @DrawableRes
        public static final int notification_bg_low_normal=0x7f090257;
        @DrawableRes
        public static final int notification_bg_low_pressed=0x7f090258;
        @DrawableRes
        public static final int notification_bg_normal=0x7f090259;
        @DrawableRes
        public static final int notification_bg_normal_pressed=0x7f09025a;
        @DrawableRes
        public static final int notification_icon_background=0x7f09025b;
        @DrawableRes
        public static final int notification_template_icon_bg=0x7f09025c;
        @DrawableRes
        public static final int notification_template_icon_low_bg=0x7f09025d;
        @DrawableRes
        public static final int notification_tile_bg=0x7f09025e;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg=0x7f09025f;
        @DrawableRes
        public static final int preference_list_divider_material=0x7f090260;
        @DrawableRes
        public static final int pressable=0x7f090261;
        @DrawableRes
        public static final int progress=0x7f090262;
        @DrawableRes
        public static final int refresh=0x7f090263;
        @DrawableRes
        public static final int rounded_rectangle_22dp=0x7f090264;
        @DrawableRes
        public static final int status_bg=0x7f090265;
        @DrawableRes
        public static final int tooltip_frame_dark=0x7f090266;
        @DrawableRes
        public static final int tooltip_frame_light=0x7f090267;
        /**
         * Last drawable entry and the highest value in the group, 0x7f090268. A new drawable
         * placed after it would continue the run at 0x7f090269.
         */
        @DrawableRes
        public static final int top_border=0x7f090268;
    }

    public static final class dimen {

        /**
         * First dimension entry. The run starts at 0x7f080001, not 0x7f080000, so no field in this
         * group holds the all-zero low bits.
         */
        @DimenRes
        public static final int abc_action_bar_content_inset_material=0x7f080001;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav=0x7f080002;
        @DimenRes
        public static final int abc_action_bar_default_height_material=0x7f080003;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material=0x7f080004;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material=0x7f080005;
        @DimenRes
        public static final int abc_action_bar_elevation_material=0x7f080006;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material=0x7f080007;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material=0x7f080008;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material=0x7f080009;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size=0x7f08000a;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height=0x7f08000b;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width=0x7f08000c;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f08000d;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material=0x7f08000e;
        @DimenRes
        public static final int abc_action_button_min_height_material=0x7f08000f;
        @DimenRes
        public static final int abc_action_button_min_width_material=0x7f080010;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material=0x7f080011;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height=0x7f080012;
        @DimenRes
        public static final int abc_alert_dialog_button_dimen=0x7f080013;
        @DimenRes
        public static final int abc_button_inset_horizontal_material=0x7f080014;
        @DimenRes
        public static final int abc_button_inset_vertical_material=0x7f080015;
        @DimenRes
        public static final int abc_button_padding_horizontal_material=0x7f080016;
        @DimenRes
        public static final int abc_button_padding_vertical_material=0x7f080017;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width=0x7f080018;
        @DimenRes
        public static final int abc_config_prefDialogWidth=0x7f080019;
        @DimenRes
        public static final int abc_control_corner_material=0x7f08001a;
        @DimenRes
        public static final int abc_control_inset_material=0x7f08001b;
        @DimenRes
        public static final int abc_control_padding_material=0x7f08001c;
        @DimenRes
        public static final int abc_dialog_fixed_height_major=0x7f08001d;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor=0x7f08001e;
        @DimenRes
        public static final int abc_dialog_fixed_width_major=0x7f08001f;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor=0x7f080020;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f080021;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title=0x7f080022;
        @DimenRes
        public static final int abc_dialog_min_width_major=0x7f080023;
        @DimenRes
        public static final int abc_dialog_min_width_minor=0x7f080024;
        @DimenRes
        public static final int abc_dialog_padding_material=0x7f080025;
        @DimenRes
        public static final int abc_dialog_padding_top_material=0x7f080026;
        @DimenRes
        public static final int abc_dialog_title_divider_material=0x7f080027;
        @DimenRes
        public static final int abc_disabled_alpha_material_dark=0x7f080028;
        @DimenRes
        public static final int abc_disabled_alpha_material_light=0x7f080029;
        @DimenRes
        public static final int abc_dropdownitem_icon_width=0x7f08002a;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left=0x7f08002b;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right=0x7f08002c;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material=0x7f08002d;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material=0x7f08002e;
        @DimenRes
        public static final int abc_edit_text_inset_top_material=0x7f08002f;
        @DimenRes
        public static final int abc_floating_window_z=0x7f080030;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material=0x7f080031;
        @DimenRes
        public static final int abc_panel_menu_list_width=0x7f080032;
        @DimenRes
        public static final int abc_progress_bar_height_material=0x7f080033;
        @DimenRes
        public static final int abc_search_view_preferred_height=0x7f080034;
        @DimenRes
        public static final int abc_search_view_preferred_width=0x7f080035;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material=0x7f080036;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material=0x7f080037;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material=0x7f080038;
        @DimenRes
        public static final int abc_switch_padding=0x7f080039;
        @DimenRes
        public static final int abc_text_size_body_1_material=0x7f08003a;
        @DimenRes
        public static final int abc_text_size_body_2_material=0x7f08003b;
        @DimenRes
        public static final int abc_text_size_button_material=0x7f08003c;
        @DimenRes
        public static final int abc_text_size_caption_material=0x7f08003d;
        @DimenRes
        public static final int abc_text_size_display_1_material=0x7f08003e;
        @DimenRes
        public static final int abc_text_size_display_2_material=0x7f08003f;
        @DimenRes
        public static final int abc_text_size_display_3_material=0x7f080040;
        @DimenRes
        public static final int abc_text_size_display_4_material=0x7f080041;
        @DimenRes
        public static final int abc_text_size_headline_material=0x7f080042;
        @DimenRes
        public static final int abc_text_size_large_material=0x7f080043;
        @DimenRes
        public static final int abc_text_size_medium_material=0x7f080044;
        @DimenRes
        public static final int abc_text_size_menu_header_material=0x7f080045;
        @DimenRes
        public static final int abc_text_size_menu_material=0x7f080046;
        @DimenRes
        public static final int abc_text_size_small_material=0x7f080047;
        @DimenRes
        public static final int abc_text_size_subhead_material=0x7f080048;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar=0x7f080049;
        @DimenRes
        public static final int abc_text_size_title_material=0x7f08004a;
        @DimenRes
        public static final int abc_text_size_title_material_toolbar=0x7f08004b;
        /**
         * The abc_ prefixed run ends at abc_text_size_title_material_toolbar, 0x7f08004b. Entries
         * without that prefix continue the same sequence without a gap, here 0x7f08004c.
         */
        @DimenRes
        public static final int activity_horizontal_margin=0x7f08004c;
        @DimenRes
        public static final int activity_vertical_margin=0x7f08004d;
        @DimenRes
        public static final int cardview_compat_inset_shadow=0x7f08004e;
        @DimenRes
        public static final int cardview_default_elevation=0x7f08004f;
        @DimenRes
        public static final int cardview_default_radius=0x7f080050;
        @DimenRes
        public static final int circular_progress_border=0x7f080051;
        @DimenRes
        public static final int compat_button_inset_horizontal_material=0x7f080052;
        @DimenRes
        public static final int compat_button_inset_vertical_material=0x7f080053;
        @DimenRes
        public static final int compat_button_padding_horizontal_material=0x7f080054;
        @DimenRes
        public static final int compat_button_padding_vertical_material=0x7f080055;
        @DimenRes
        public static final int compat_control_corner_material=0x7f080056;
        @DimenRes
        public static final int disabled_alpha_material_dark=0x7f080057;
        @DimenRes
        public static final int disabled_alpha_material_light=0x7f080058;
        @DimenRes
        public static final int exo_media_button_height=0x7f080059;
        @DimenRes
        public static final int exo_media_button_width=0x7f08005a;
        @DimenRes
        public static final int expanded_height=0x7f08005b;
        @DimenRes
        public static final int fastscroll_default_thickness=0x7f08005c;
        @DimenRes
        public static final int fastscroll_margin=0x7f08005d;
        @DimenRes
        public static final int fastscroll_minimum_range=0x7f08005e;
        @DimenRes
        public static final int highlight_alpha_material_colored=0x7f08005f;
        @DimenRes
        public static final int highlight_alpha_material_dark=0x7f080060;
        @DimenRes
        public static final int highlight_alpha_material_light=0x7f080061;
        @DimenRes
        public static final int hint_alpha_material_dark=0x7f080062;
        @DimenRes
        public static final int hint_alpha_material_light=0x7f080063;
        @DimenRes
        public static final int hint_pressed_alpha_material_dark=0x7f080064;
        @DimenRes
        public static final int hint_pressed_alpha_material_light=0x7f080065;
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f080066;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f080067;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity=0x7f080068;
        /**
         * The md_ entries form one contiguous block, 0x7f080069 through 0x7f08008c, because their
         * names sort together. Renaming one of them would move it out of the block and shift the
         * alphabetical order.
         */
        @DimenRes
        public static final int md_action_corner_radius=0x7f080069;
        @DimenRes
        public static final int md_bg_corner_radius=0x7f08006a;
        @DimenRes
        public static final int md_button_frame_vertical_padding=0x7f08006b;
        @DimenRes
        public static final int md_button_height=0x7f08006c;
        @DimenRes
        public static final int md_button_inset_horizontal=0x7f08006d;
        @DimenRes
        public static final int md_button_inset_vertical=0x7f08006e;
        @DimenRes
        public static final int md_button_min_width=0x7f08006f;
        @DimenRes
        public static final int md_button_padding_frame_side=0x7f080070;
        @DimenRes
        public static final int md_button_padding_horizontal=0x7f080071;
        @DimenRes
        public static final int md_button_padding_horizontal_internalexternal=0x7f080072;
        @DimenRes
        public static final int md_button_padding_vertical=0x7f080073;
        @DimenRes
        public static final int md_button_textpadding_horizontal=0x7f080074;
        @DimenRes
        public static final int md_button_textsize=0x7f080075;
        @DimenRes
        public static final int md_content_padding_bottom=0x7f080076;
        @DimenRes
        public static final int md_content_padding_top=0x7f080077;
        @DimenRes
        public static final int md_content_textsize=0x7f080078;
        @DimenRes
        public static final int md_dialog_frame_margin=0x7f080079;
        @DimenRes
        public static final int md_dialog_horizontal_margin=0x7f08007a;
        @DimenRes
        public static final int md_dialog_max_width=0x7f08007b;
        @DimenRes
        public static final int md_dialog_vertical_margin=0x7f08007c;
        @DimenRes
        public static final int md_divider_height=0x7f08007d;
        @DimenRes
        public static final int md_icon_margin=0x7f08007e;
        @DimenRes
        public static final int md_icon_max_size=0x7f08007f;
        @DimenRes
        public static final int md_listitem_control_margin=0x7f080080;
        @DimenRes
        public static final int md_listitem_height=0x7f080081;
        @DimenRes
        public static final int md_listitem_margin_left=0x7f080082;
        @DimenRes
        public static final int md_listitem_textsize=0x7f080083;
        @DimenRes
        public static final int md_listitem_vertical_margin=0x7f080084;
        @DimenRes
        public static final int md_listitem_vertical_margin_choice=0x7f080085;
        @DimenRes
        public static final int md_neutral_button_margin=0x7f080086;
        @DimenRes
        public static final int md_notitle_vertical_padding=0x7f080087;
        @DimenRes
        public static final int md_notitle_vertical_padding_more=0x7f080088;
        @DimenRes
        public static final int md_simplelistitem_padding_top=0x7f080089;
        @DimenRes
        public static final int md_title_frame_margin_bottom=0x7f08008a;
        @DimenRes
        public static final int md_title_frame_margin_bottom_less=0x7f08008b;
        @DimenRes
        public static final int md_title_textsize=0x7f08008c;
        /**
         * The mr_ entries, 0x7f08008d through 0x7f080092, sit directly after the md_ block in both
         * name order and value order.
         */
        @DimenRes
        public static final int mr_controller_volume_group_list_item_height=0x7f08008d;
        @DimenRes
        public static final int mr_controller_volume_group_list_item_icon_size=0x7f08008e;
        @DimenRes
        public static final int mr_controller_volume_group_list_max_height=0x7f08008f;
        @DimenRes
        public static final int mr_controller_volume_group_list_padding_top=0x7f080090;
        @DimenRes
        public static final int mr_dialog_fixed_width_major=0x7f080091;
        @DimenRes
        public static final int mr_dialog_fixed_width_minor=0x7f080092;
        @DimenRes
        public static final int navigation_drawer_width=0x7f080093;
        @DimenRes
        public static final int normal_height=0x7f080094;
        @DimenRes
        public static final int notification_action_icon_size=0x7f080095;
        @DimenRes
        public static final int notification_action_text_size=0x7f080096;
        @DimenRes
        public static final int notification_big_circle_margin=0x7f080097;
        @DimenRes
        public static final int notification_content_margin_start=0x7f080098;
        @DimenRes
        public static final int notification_expanded_height=0x7f080099;
        @DimenRes
        public static final int notification_large_icon_height=0x7f08009a;
        @DimenRes
        public static final int notification_large_icon_width=0x7f08009b;
        @DimenRes
        public static final int notification_main_column_padding_top=0x7f08009c;
        @DimenRes
        public static final int notification_media_narrow_margin=0x7f08009d;
        @DimenRes
        public static final int notification_padding=0x7f08009e;
        @DimenRes
        public static final int notification_right_icon_size=0x7f08009f;
        @DimenRes
        public static final int notification_right_side_padding_top=0x7f0800a0;
        @DimenRes
        public static final int notification_small_icon_background_padding=0x7f0800a1;
        @DimenRes
        public static final int notification_small_icon_size_as_large=0x7f0800a2;
        @DimenRes
        public static final int notification_subtext_size=0x7f0800a3;
        @DimenRes
        public static final int notification_top_pad=0x7f0800a4;
        @DimenRes
        public static final int notification_top_pad_large_text=0x7f0800a5;
        @DimenRes
        public static final int play_controls_notification=0x7f0800a6;
        @DimenRes
        public static final int preference_icon_minWidth=0x7f0800a7;
        @DimenRes
        public static final int preference_seekbar_padding_end=0x7f0800a8;
        @DimenRes
        public static final int preference_seekbar_padding_start=0x7f0800a9;
        @DimenRes
        public static final int preference_seekbar_value_width=0x7f0800aa;
        @DimenRes
        public static final int spb_default_stroke_separator_length=0x7f0800ab;
        @DimenRes
        public static final int spb_default_stroke_width=0x7f0800ac;
        @DimenRes
        public static final int status_bar_album_art=0x7f0800ad;
        @DimenRes
        public static final int status_bar_button_info_container_padding_left=0x7f0800ae;
        @DimenRes
        public static final int status_bar_button_width_height=0x7f0800af;
        @DimenRes
        public static final int text_size_extra_micro=0x7f0800b0;
        @DimenRes
        public static final int text_size_large=0x7f0800b1;
        @DimenRes
        public static final int text_size_medium=0x7f0800b2;
        @DimenRes
        public static final int text_size_micro=0x7f0800b3;
        @DimenRes
        public static final int text_size_small=0x7f0800b4;
        @DimenRes
        public static final int tooltip_corner_radius=0x7f0800b5;
        @DimenRes
        public static final int tooltip_horizontal_padding=0x7f0800b6;
        @DimenRes
        public static final int tooltip_margin=0x7f0800b7;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset=0x7f0800b8;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold=0x7f0800b9;
        @DimenRes
        public static final int tooltip_vertical_padding=0x7f0800ba;
        @DimenRes
        public static final int tooltip_y_offset_non_touch=0x7f0800bb;
        /**
         * Last dimension entry and the highest value, 0x7f0800bc. 0xbc = 188, and the run starts
         * at 1, so the group holds 188 fields. Two fields with the same value in this group would
         * break any switch that uses both as case labels, because Java rejects duplicate case
         * constants at compile time.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch=0x7f0800bc;

    }

}
