package lib.player;
import android.support.annotation.DrawableRes;

// Holds the nested drawable resource identifiers, each a compile-time constant
// annotated with DrawableRes.
public final class R2 {

  /**
   * Every constant here is a static final int set from a literal, so javac copies the value into
   * each class that reads it rather than loading this field at run time. A class compiled against
   * one value keeps that value after this file changes, so code that reads these ids must be
   * rebuilt along with it. Because they are constant expressions, the ids can also serve as switch
   * case labels and annotation arguments.
   */
  public static final class drawable {
    /**
     * Values rise by exactly one per line in the order written, and that order is the byte order
     * of the names. ic_play comes before ic_play1 and ic_play_blue because '1' sorts before '_',
     * and ic_sd_card comes before ic_sdcard because '_' sorts before 'c'. The 262 fields cover
     * 0x7f09010b through 0x7f090210 with no gaps, so no two names share a value, and comparing two
     * ids gives the same result as comparing their names.
     */
    @DrawableRes public static final int ic_frame = 0x7f09010b;
    @DrawableRes public static final int ic_graduation = 0x7f09010c;
    /**
     * The sixteen collapse frames, 00 to 15, hold consecutive values, so ic_group_collapse_00 + 15
     * equals ic_group_collapse_15 (0x7f09010d + 15 = 0x7f09011c). Offset arithmetic like this
     * gives the intended frame only while every name in the run keeps its place in the sequence.
     */
    @DrawableRes public static final int ic_group_collapse_00 = 0x7f09010d;
    @DrawableRes public static final int ic_group_collapse_01 = 0x7f09010e;
    @DrawableRes public static final int ic_group_collapse_02 = 0x7f09010f;
    @DrawableRes public static final int ic_group_collapse_03 = 0x7f090110;
    @DrawableRes public static final int ic_group_collapse_04 = 0x7f090111;
    @DrawableRes public static final int ic_group_collapse_05 = 0x7f090112;
    @DrawableRes public static final int ic_group_collapse_06 = 0x7f090113;
    @DrawableRes public static final int ic_group_collapse_07 = 0x7f090114;
    @DrawableRes public static final int ic_group_collapse_08 = 0x7f090115;
    @DrawableRes public static final int ic_group_collapse_09 = 0x7f090116;
    @DrawableRes public static final int ic_group_collapse_10 = 0x7f090117;
    @DrawableRes public static final int ic_group_collapse_11 = 0x7f090118;
    @DrawableRes public static final int ic_group_collapse_12 = 0x7f090119;
    @DrawableRes public static final int ic_group_collapse_13 = 0x7f09011a;
    @DrawableRes public static final int ic_group_collapse_14 = 0x7f09011b;
    @DrawableRes public static final int ic_group_collapse_15 = 0x7f09011c;
    /**
     * The expand frames follow the collapse run with no gap: ic_group_collapse_15 + 1 =
     * ic_group_expand_00 (0x7f09011c + 1 = 0x7f09011d). An index of 16 counted from
     * ic_group_collapse_00 therefore gives the first expand frame, not an error.
     */
    @DrawableRes public static final int ic_group_expand_00 = 0x7f09011d;
    @DrawableRes public static final int ic_group_expand_01 = 0x7f09011e;
    @DrawableRes public static final int ic_group_expand_02 = 0x7f09011f;
    @DrawableRes public static final int ic_group_expand_03 = 0x7f090120;
    @DrawableRes public static final int ic_group_expand_04 = 0x7f090121;
    @DrawableRes public static final int ic_group_expand_05 = 0x7f090122;
    @DrawableRes public static final int ic_group_expand_06 = 0x7f090123;
    @DrawableRes public static final int ic_group_expand_07 = 0x7f090124;
    @DrawableRes public static final int ic_group_expand_08 = 0x7f090125;
    @DrawableRes public static final int ic_group_expand_09 = 0x7f090126;
    @DrawableRes public static final int ic_group_expand_10 = 0x7f090127;
    @DrawableRes public static final int ic_group_expand_11 = 0x7f090128;
    @DrawableRes public static final int ic_group_expand_12 = 0x7f090129;
    @DrawableRes public static final int ic_group_expand_13 = 0x7f09012a;
    @DrawableRes public static final int ic_group_expand_14 = 0x7f09012b;
    /**
     * Adding 16 to ic_group_expand_00 gives 0x7f09012d, which is ic_hamburger. That is a valid but
     * unrelated drawable, so an expand frame index must be kept within 0 to 15.
     */
    @DrawableRes public static final int ic_group_expand_15 = 0x7f09012c;
    @DrawableRes public static final int ic_hamburger = 0x7f09012d;
    @DrawableRes public static final int ic_help_black_24dp = 0x7f09012e;
    @DrawableRes public static final int ic_help_outline_black_24dp = 0x7f09012f;
    @DrawableRes public static final int ic_history_black_24dp = 0x7f090130;
    @DrawableRes public static final int ic_home_black_24dp = 0x7f090131;
    @DrawableRes public static final int ic_hotdog = 0x7f090132;
    @DrawableRes public static final int ic_icon = 0x7f090133;
    @DrawableRes public static final int ic_image_black_24dp = 0x7f090134;
    @DrawableRes public static final int ic_import_export_black_24dp = 0x7f090135;
    @DrawableRes public static final int ic_info = 0x7f090136;
    @DrawableRes public static final int ic_info_outline_black_24dp = 0x7f090137;
    @DrawableRes public static final int ic_invert_colors_black_24dp = 0x7f090138;
    @DrawableRes public static final int ic_item = 0x7f090139;
    @DrawableRes public static final int ic_keyboard_arrow_down_white_24dp = 0x7f09013a;
    @DrawableRes public static final int ic_keyboard_arrow_left_black_24dp = 0x7f09013b;
    @DrawableRes public static final int ic_keyboard_arrow_right_black_24dp = 0x7f09013c;
    @DrawableRes public static final int ic_keyboard_arrow_up_white_24dp = 0x7f09013d;
    @DrawableRes public static final int ic_keyboard_white_24dp = 0x7f09013e;
    /**
     * The black and white variants of one icon are separate resources with separate values.
     * Switching a tint means choosing a different constant, as with ic_language_black_24dp
     * 0x7f09013f and ic_language_white_24dp 0x7f090140.
     */
    @DrawableRes public static final int ic_language_black_24dp = 0x7f09013f;
    @DrawableRes public static final int ic_language_white_24dp = 0x7f090140;
    @DrawableRes public static final int ic_launcher = 0x7f090141;
    @DrawableRes public static final int ic_lightbulb = 0x7f090142;
    @DrawableRes public static final int ic_lightning = 0x7f090143;
    @DrawableRes public static final int ic_list = 0x7f090144;
    @DrawableRes public static final int ic_local_parking_black_24dp = 0x7f090145;
    @DrawableRes public static final int ic_low_priority_black_24dp = 0x7f090146;
    /**
     * The media pause, play and stop icons also come in dark and light pairs, dark first, so each
     * light id equals its dark id plus one. For example, ic_media_play_dark 0x7f090149 + 1 =
     * ic_media_play_light 0x7f09014a.
     */
    @DrawableRes public static final int ic_media_pause_dark = 0x7f090147;
    @DrawableRes public static final int ic_media_pause_light = 0x7f090148;
    @DrawableRes public static final int ic_media_play_dark = 0x7f090149;
    @DrawableRes public static final int ic_media_play_light = 0x7f09014a;
    @DrawableRes public static final int ic_media_stop_dark = 0x7f09014b;
    @DrawableRes public static final int ic_media_stop_light = 0x7f09014c;
    @DrawableRes public static final int ic_menu_white_24dp = 0x7f09014d;
    @DrawableRes public static final int ic_mode_edit_black_24dp = 0x7f09014e;
    /**
     * The dark and light variants alternate, with dark first. For frame n from 0 to 30, the dark
     * id is ic_mr_button_connected_00_dark + 2n and the light id is one more. Frame 30 gives
     * 0x7f09014f + 60 = 0x7f09018b for dark and 0x7f09018c for light, which matches the last pair
     * below.
     */
    @DrawableRes public static final int ic_mr_button_connected_00_dark = 0x7f09014f;
    @DrawableRes public static final int ic_mr_button_connected_00_light = 0x7f090150;
    @DrawableRes public static final int ic_mr_button_connected_01_dark = 0x7f090151;
    @DrawableRes public static final int ic_mr_button_connected_01_light = 0x7f090152;
    @DrawableRes public static final int ic_mr_button_connected_02_dark = 0x7f090153;
    @DrawableRes public static final int ic_mr_button_connected_02_light = 0x7f090154;
    @DrawableRes public static final int ic_mr_button_connected_03_dark = 0x7f090155;
    @DrawableRes public static final int ic_mr_button_connected_03_light = 0x7f090156;
    @DrawableRes public static final int ic_mr_button_connected_04_dark = 0x7f090157;
    @DrawableRes public static final int ic_mr_button_connected_04_light = 0x7f090158;
    @DrawableRes public static final int ic_mr_button_connected_05_dark = 0x7f090159;
    @DrawableRes public static final int ic_mr_button_connected_05_light = 0x7f09015a;
    @DrawableRes public static final int ic_mr_button_connected_06_dark = 0x7f09015b;
    @DrawableRes public static final int ic_mr_button_connected_06_light = 0x7f09015c;
    @DrawableRes public static final int ic_mr_button_connected_07_dark = 0x7f09015d;
    @DrawableRes public static final int ic_mr_button_connected_07_light = 0x7f09015e;
    @DrawableRes public static final int ic_mr_button_connected_08_dark = 0x7f09015f;
    @DrawableRes public static final int ic_mr_button_connected_08_light = 0x7f090160;
    @DrawableRes public static final int ic_mr_button_connected_09_dark = 0x7f090161;
    @DrawableRes public static final int ic_mr_button_connected_09_light = 0x7f090162;
    @DrawableRes public static final int ic_mr_button_connected_10_dark = 0x7f090163;
    @DrawableRes public static final int ic_mr_button_connected_10_light = 0x7f090164;
    @DrawableRes public static final int ic_mr_button_connected_11_dark = 0x7f090165;
    @DrawableRes public static final int ic_mr_button_connected_11_light = 0x7f090166;
    @DrawableRes public static final int ic_mr_button_connected_12_dark = 0x7f090167;
    @DrawableRes public static final int ic_mr_button_connected_12_light = 0x7f090168;
    @DrawableRes public static final int ic_mr_button_connected_13_dark = 0x7f090169;
    @DrawableRes public static final int ic_mr_button_connected_13_light = 0x7f09016a;
    @DrawableRes public static final int ic_mr_button_connected_14_dark = 0x7f09016b;
    @DrawableRes public static final int ic_mr_button_connected_14_light = 0x7f09016c;
    @DrawableRes public static final int ic_mr_button_connected_15_dark = 0x7f09016d;
    @DrawableRes public static final int ic_mr_button_connected_15_light = 0x7f09016e;
    @DrawableRes public static final int ic_mr_button_connected_16_dark = 0x7f09016f;
    @DrawableRes public static final int ic_mr_button_connected_16_light = 0x7f090170;
    @DrawableRes public static final int ic_mr_button_connected_17_dark = 0x7f090171;
    @DrawableRes public static final int ic_mr_button_connected_17_light = 0x7f090172;
    @DrawableRes public static final int ic_mr_button_connected_18_dark = 0x7f090173;
    @DrawableRes public static final int ic_mr_button_connected_18_light = 0x7f090174;
    @DrawableRes public static final int ic_mr_button_connected_19_dark = 0x7f090175;
    @DrawableRes public static final int ic_mr_button_connected_19_light = 0x7f090176;
    @DrawableRes public static final int ic_mr_button_connected_20_dark = 0x7f090177;
    @DrawableRes public static final int ic_mr_button_connected_20_light = 0x7f090178;
    @DrawableRes public static final int ic_mr_button_connected_21_dark = 0x7f090179;
    @DrawableRes public static final int ic_mr_button_connected_21_light = 0x7f09017a;
    @DrawableRes public static final int ic_mr_button_connected_22_dark = 0x7f09017b;
    @DrawableRes public static final int ic_mr_button_connected_22_light = 0x7f09017c;
    @DrawableRes public static final int ic_mr_button_connected_23_dark = 0x7f09017d;
    @DrawableRes public static final int ic_mr_button_connected_23_light = 0x7f09017e;
    @DrawableRes public static final int ic_mr_button_connected_24_dark = 0x7f09017f;
    @DrawableRes public static final int ic_mr_button_connected_24_light = 0x7f090180;
    @DrawableRes public static final int ic_mr_button_connected_25_dark = 0x7f090181;
    @DrawableRes public static final int ic_mr_button_connected_25_light = 0x7f090182;
    @DrawableRes public static final int ic_mr_button_connected_26_dark = 0x7f090183;
    @DrawableRes public static final int ic_mr_button_connected_26_light = 0x7f090184;
    @DrawableRes public static final int ic_mr_button_connected_27_dark = 0x7f090185;
    @DrawableRes public static final int ic_mr_button_connected_27_light = 0x7f090186;
    @DrawableRes public static final int ic_mr_button_connected_28_dark = 0x7f090187;
    @DrawableRes public static final int ic_mr_button_connected_28_light = 0x7f090188;
    @DrawableRes public static final int ic_mr_button_connected_29_dark = 0x7f090189;
    @DrawableRes public static final int ic_mr_button_connected_29_light = 0x7f09018a;
    @DrawableRes public static final int ic_mr_button_connected_30_dark = 0x7f09018b;
    @DrawableRes public static final int ic_mr_button_connected_30_light = 0x7f09018c;
    /**
     * This uses the same layout as the connected frames and starts right after
     * ic_mr_button_connected_30_light (0x7f09018c + 1 = 0x7f09018d). So
     * ic_mr_button_connected_00_dark + 62 already lands here, on a connecting frame rather than a
     * connected one. Frame 30 dark is 0x7f09018d + 60 = 0x7f0901c9.
     */
    @DrawableRes public static final int ic_mr_button_connecting_00_dark = 0x7f09018d;
    @DrawableRes public static final int ic_mr_button_connecting_00_light = 0x7f09018e;
    @DrawableRes public static final int ic_mr_button_connecting_01_dark = 0x7f09018f;
    @DrawableRes public static final int ic_mr_button_connecting_01_light = 0x7f090190;
    @DrawableRes public static final int ic_mr_button_connecting_02_dark = 0x7f090191;
    @DrawableRes public static final int ic_mr_button_connecting_02_light = 0x7f090192;
    @DrawableRes public static final int ic_mr_button_connecting_03_dark = 0x7f090193;
    @DrawableRes public static final int ic_mr_button_connecting_03_light = 0x7f090194;
    @DrawableRes public static final int ic_mr_button_connecting_04_dark = 0x7f090195;
    @DrawableRes public static final int ic_mr_button_connecting_04_light = 0x7f090196;
    @DrawableRes public static final int ic_mr_button_connecting_05_dark = 0x7f090197;
    @DrawableRes public static final int ic_mr_button_connecting_05_light = 0x7f090198;
    @DrawableRes public static final int ic_mr_button_connecting_06_dark = 0x7f090199;
    @DrawableRes public static final int ic_mr_button_connecting_06_light = 0x7f09019a;
    @DrawableRes public static final int ic_mr_button_connecting_07_dark = 0x7f09019b;
    @DrawableRes public static final int ic_mr_button_connecting_07_light = 0x7f09019c;
    @DrawableRes public static final int ic_mr_button_connecting_08_dark = 0x7f09019d;
    @DrawableRes public static final int ic_mr_button_connecting_08_light = 0x7f09019e;
    @DrawableRes public static final int ic_mr_button_connecting_09_dark = 0x7f09019f;
    @DrawableRes public static final int ic_mr_button_connecting_09_light = 0x7f0901a0;
    @DrawableRes public static final int ic_mr_button_connecting_10_dark = 0x7f0901a1;
    @DrawableRes public static final int ic_mr_button_connecting_10_light = 0x7f0901a2;
    @DrawableRes public static final int ic_mr_button_connecting_11_dark = 0x7f0901a3;
    @DrawableRes public static final int ic_mr_button_connecting_11_light = 0x7f0901a4;
    @DrawableRes public static final int ic_mr_button_connecting_12_dark = 0x7f0901a5;
    @DrawableRes public static final int ic_mr_button_connecting_12_light = 0x7f0901a6;
    @DrawableRes public static final int ic_mr_button_connecting_13_dark = 0x7f0901a7;
    @DrawableRes public static final int ic_mr_button_connecting_13_light = 0x7f0901a8;
    @DrawableRes public static final int ic_mr_button_connecting_14_dark = 0x7f0901a9;
    @DrawableRes public static final int ic_mr_button_connecting_14_light = 0x7f0901aa;
    @DrawableRes public static final int ic_mr_button_connecting_15_dark = 0x7f0901ab;
    @DrawableRes public static final int ic_mr_button_connecting_15_light = 0x7f0901ac;
    @DrawableRes public static final int ic_mr_button_connecting_16_dark = 0x7f0901ad;
    @DrawableRes public static final int ic_mr_button_connecting_16_light = 0x7f0901ae;
    @DrawableRes public static final int ic_mr_button_connecting_17_dark = 0x7f0901af;
    @DrawableRes public static final int ic_mr_button_connecting_17_light = 0x7f0901b0;
    @DrawableRes public static final int ic_mr_button_connecting_18_dark = 0x7f0901b1;
    @DrawableRes public static final int ic_mr_button_connecting_18_light = 0x7f0901b2;
    @DrawableRes public static final int ic_mr_button_connecting_19_dark = 0x7f0901b3;
    @DrawableRes public static final int ic_mr_button_connecting_19_light = 0x7f0901b4;
    @DrawableRes public static final int ic_mr_button_connecting_20_dark = 0x7f0901b5;
    @DrawableRes public static final int ic_mr_button_connecting_20_light = 0x7f0901b6;
    @DrawableRes public static final int ic_mr_button_connecting_21_dark = 0x7f0901b7;
    @DrawableRes public static final int ic_mr_button_connecting_21_light = 0x7f0901b8;
    @DrawableRes public static final int ic_mr_button_connecting_22_dark = 0x7f0901b9;
    @DrawableRes public static final int ic_mr_button_connecting_22_light = 0x7f0901ba;
    @DrawableRes public static final int ic_mr_button_connecting_23_dark = 0x7f0901bb;
    @DrawableRes public static final int ic_mr_button_connecting_23_light = 0x7f0901bc;
    @DrawableRes public static final int ic_mr_button_connecting_24_dark = 0x7f0901bd;
    @DrawableRes public static final int ic_mr_button_connecting_24_light = 0x7f0901be;
    @DrawableRes public static final int ic_mr_button_connecting_25_dark = 0x7f0901bf;
    @DrawableRes public static final int ic_mr_button_connecting_25_light = 0x7f0901c0;
    @DrawableRes public static final int ic_mr_button_connecting_26_dark = 0x7f0901c1;
    @DrawableRes public static final int ic_mr_button_connecting_26_light = 0x7f0901c2;
    @DrawableRes public static final int ic_mr_button_connecting_27_dark = 0x7f0901c3;
    @DrawableRes public static final int ic_mr_button_connecting_27_light = 0x7f0901c4;
    @DrawableRes public static final int ic_mr_button_connecting_28_dark = 0x7f0901c5;
    @DrawableRes public static final int ic_mr_button_connecting_28_light = 0x7f0901c6;
    @DrawableRes public static final int ic_mr_button_connecting_29_dark = 0x7f0901c7;
    @DrawableRes public static final int ic_mr_button_connecting_29_light = 0x7f0901c8;
    @DrawableRes public static final int ic_mr_button_connecting_30_dark = 0x7f0901c9;
    @DrawableRes public static final int ic_mr_button_connecting_30_light = 0x7f0901ca;
    /**
     * ic_mr_button_connecting_00_dark + 62 = 0x7f0901cb, which is this id. An index of 31 or more
     * therefore yields a disabled or disconnected image instead of failing, so frame numbers must
     * stay within 0 to 30.
     */
    @DrawableRes public static final int ic_mr_button_disabled_dark = 0x7f0901cb;
    @DrawableRes public static final int ic_mr_button_disabled_light = 0x7f0901cc;
    /**
     * Like the disabled pair above, the disconnected pair is a single image per theme rather than
     * a numbered run, with dark one less than light.
     */
    @DrawableRes public static final int ic_mr_button_disconnected_dark = 0x7f0901cd;
    @DrawableRes public static final int ic_mr_button_disconnected_light = 0x7f0901ce;
    /**
     * This is the only mr_button drawable without a dark and light variant. The next id,
     * 0x7f0901d0, already belongs to ic_music.
     */
    @DrawableRes public static final int ic_mr_button_grey = 0x7f0901cf;
    @DrawableRes public static final int ic_music = 0x7f0901d0;
    @DrawableRes public static final int ic_netcast = 0x7f0901d1;
    @DrawableRes public static final int ic_network_wifi_black_24dp = 0x7f0901d2;
    @DrawableRes public static final int ic_open_in_browser_black_24dp = 0x7f0901d3;
    @DrawableRes public static final int ic_open_in_new_black_24dp = 0x7f0901d4;
    @DrawableRes public static final int ic_paperclip = 0x7f0901d5;
    @DrawableRes public static final int ic_paperclip_add = 0x7f0901d6;
    @DrawableRes public static final int ic_paperclip_added = 0x7f0901d7;
    @DrawableRes public static final int ic_pause = 0x7f0901d8;
    @DrawableRes public static final int ic_pause_black_24dp = 0x7f0901d9;
    @DrawableRes public static final int ic_pc = 0x7f0901da;
    @DrawableRes public static final int ic_person = 0x7f0901db;
    @DrawableRes public static final int ic_phone_android_black_24dp = 0x7f0901dc;
    @DrawableRes public static final int ic_picture = 0x7f0901dd;
    @DrawableRes public static final int ic_pizza = 0x7f0901de;
    @DrawableRes public static final int ic_play = 0x7f0901df;
    /**
     * ic_play1 is a separate drawable with its own value, not a frame in a numbered run; ic_play +
     * 1 reaches it only because of sort order.
     */
    @DrawableRes public static final int ic_play1 = 0x7f0901e0;
    @DrawableRes public static final int ic_play_blue = 0x7f0901e1;
    @DrawableRes public static final int ic_play_circle_outline_black_24dp = 0x7f0901e2;
    @DrawableRes public static final int ic_play_orange = 0x7f0901e3;
    @DrawableRes public static final int ic_play_sm = 0x7f0901e4;
    @DrawableRes public static final int ic_player_notification = 0x7f0901e5;
    @DrawableRes public static final int ic_playlist = 0x7f0901e6;
    @DrawableRes public static final int ic_playlists = 0x7f0901e7;
    @DrawableRes public static final int ic_playlists_white = 0x7f0901e8;
    @DrawableRes public static final int ic_plus_one_black_24dp = 0x7f0901e9;
    @DrawableRes public static final int ic_prize = 0x7f0901ea;
    @DrawableRes public static final int ic_puzzle = 0x7f0901eb;
    @DrawableRes public static final int ic_queue_first = 0x7f0901ec;
    @DrawableRes public static final int ic_queue_last = 0x7f0901ed;
    @DrawableRes public static final int ic_queue_next = 0x7f0901ee;
    @DrawableRes public static final int ic_radio_button_unchecked_white_24dp = 0x7f0901ef;
    @DrawableRes public static final int ic_refresh = 0x7f0901f0;
    @DrawableRes public static final int ic_refresh_black_24dp = 0x7f0901f1;
    @DrawableRes public static final int ic_refresh_white_24dp = 0x7f0901f2;
    @DrawableRes public static final int ic_remove_circle_outline_black_24dp = 0x7f0901f3;
    @DrawableRes public static final int ic_replay_white_24dp = 0x7f0901f4;
    @DrawableRes public static final int ic_return = 0x7f0901f5;
    @DrawableRes public static final int ic_rocket = 0x7f0901f6;
    @DrawableRes public static final int ic_roku = 0x7f0901f7;
    @DrawableRes public static final int ic_rss = 0x7f0901f8;
    @DrawableRes public static final int ic_rss_feed_black_24dp = 0x7f0901f9;
    @DrawableRes public static final int ic_rss_feed_white_24dp = 0x7f0901fa;
    @DrawableRes public static final int ic_runner = 0x7f0901fb;
    @DrawableRes public static final int ic_science = 0x7f0901fc;
    @DrawableRes public static final int ic_sd_card_black_24dp = 0x7f0901fd;
    @DrawableRes public static final int ic_sd_storage_black_24dp = 0x7f0901fe;
    @DrawableRes public static final int ic_sdcard = 0x7f0901ff;
    @DrawableRes public static final int ic_search = 0x7f090200;
    /**
     * ic_search2 likewise stands alone: it sorts between ic_search and ic_search_black_24dp, so
     * its value sits between theirs.
     */
    @DrawableRes public static final int ic_search2 = 0x7f090201;
    @DrawableRes public static final int ic_search_black_24dp = 0x7f090202;
    @DrawableRes public static final int ic_search_white_24dp = 0x7f090203;
    @DrawableRes public static final int ic_select_all_black_24dp = 0x7f090204;
    @DrawableRes public static final int ic_select_all_white_24dp = 0x7f090205;
    @DrawableRes public static final int ic_settings_backup_restore_black_24dp = 0x7f090206;
    @DrawableRes public static final int ic_settings_black_24dp = 0x7f090207;
    @DrawableRes public static final int ic_share = 0x7f090208;
    @DrawableRes public static final int ic_share_black_24dp = 0x7f090209;
    @DrawableRes public static final int ic_signal_wifi_off_black_24dp = 0x7f09020a;
    @DrawableRes public static final int ic_soccer = 0x7f09020b;
    @DrawableRes public static final int ic_soda = 0x7f09020c;
    @DrawableRes public static final int ic_sort = 0x7f09020d;
    @DrawableRes public static final int ic_sort_black_24dp = 0x7f09020e;
    @DrawableRes public static final int ic_star = 0x7f09020f;
    @DrawableRes public static final int ic_star_black_24dp = 0x7f090210;
  }
}
