/*
 * Holds named int constants that identify Android resources, with one nested class per kind of
 * resource: drawables, view ids, dimensions, theme attributes, booleans, colors and arrays. Each
 * field is a static final int marked with a support annotation such as @DrawableRes, so lint can
 * flag a value passed where a different kind of resource is expected. Nothing here runs or keeps
 * mutable state. Callers read a constant and hand it to an Android API such as Resources or
 * findViewById, which turns it into an object. Within each nested class, the values ascend in the
 * same order as the field names.
 */
package lib.player;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

/**
 * Is final and holds only static nested classes, so it works as a namespace: a constant is reached
 * as R2.kind.name, for example R2.id.title. The same simple name can appear in several nested
 * classes with different values, so the qualifier is what selects the resource. Every field is a
 * compile-time constant, so javac copies its value into each class that reads it. A changed value
 * takes effect there only after that class is recompiled.
 */
public final class R2 {

    /**
     * Drawable resource ids, passed to calls such as ContextCompat.getDrawable or
     * ImageView.setImageResource. Every value in this class, written in decimal or in hex, has the
     * upper half 0x7f09. That prefix keeps these ids apart from the other nested classes, which
     * use 0x7f0c, 0x7f08, 0x7f04, 0x7f05, 0x7f06 and 0x7f03. The class body runs to the brace
     * after top_border. The fields indented at the outer level and the ones written without spaces
     * around '=' are therefore still members of drawable.
     */
    public static final class drawable {

        /**
         * Written in decimal, 2131296257 equals 0x7f090001: 2131296257 - 2130706432 (which is
         * 0x7f000000) = 589825, and 589825 is 0x90001. It is the lowest drawable value here, so it
         * sorts before ic_frame (0x7f09010b), even though the two blocks use different notations.
         * Converting to hex first makes these ids easier to compare or search.
         */
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296257;

        /**
         * 2131296258 is 0x7f090002, one above the previous entry. Name order agrees with this,
         * because "abc_ab_" sorts before "abc_ac" ('b' is below 'c'). Only this number ties code
         * to the drawable, which is looked up when the app runs.
         */
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296258;

        /**
         * 2131296259 (0x7f090003) ends the decimal run. The hex run below starts at 0x7f09010b, so
         * numeric order and name order still agree across the switch from decimal to hex literals.
         */
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296259;

    /**
     * From here on the values are hex literals with the same 0x7f09 upper half, and ic_frame at
     * 0x7f09010b is the smallest of them. The lower bits rise by exactly one per field all the way
     * to top_border at 0x7f090268, so a neighbour is easy to check: ic_graduation is 0x7f09010b +
     * 1 = 0x7f09010c.
     */
    @DrawableRes public static final int ic_frame = 0x7f09010b;
    @DrawableRes public static final int ic_graduation = 0x7f09010c;
    /**
     * ic_group_collapse_00 to _15 are sixteen separate constants with consecutive values, and
     * frame k is 0x7f09010d + k. For example, _07 is 0x7f09010d + 7 = 0x7f090114, which matches
     * its field. Nothing in this class gathers the frames into an array, so a caller that needs
     * frame k must list the fields itself. The even spacing holds only for these exact values.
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
     * ic_group_expand_00 to _15 follow straight after the collapse frames. expand_00 is
     * 0x7f09011d, one above collapse_15 at 0x7f09011c, and expand_15 is 0x7f09011d + 15 =
     * 0x7f09012c. The collapse and expand sets are distinct ids, so swapping a field from one set
     * for the other still compiles but selects the other set.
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
    @DrawableRes public static final int ic_group_expand_15 = 0x7f09012c;
    /**
     * ic_hamburger (0x7f09012d) through ic_hotdog (0x7f090132) are plain single ids with no
     * numbered or themed variants. Each is looked up only by this value, so choosing the wrong
     * field compiles and shows up only when the app runs.
     */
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
    /**
     * The four keyboard-arrow ids mix _white and _black in their names and run from 0x7f09013a to
     * 0x7f09013d. They follow the name order down, left, right, up, not any direction order, so
     * the numeric order carries no meaning about direction.
     */
    @DrawableRes public static final int ic_keyboard_arrow_down_white_24dp = 0x7f09013a;
    @DrawableRes public static final int ic_keyboard_arrow_left_black_24dp = 0x7f09013b;
    @DrawableRes public static final int ic_keyboard_arrow_right_black_24dp = 0x7f09013c;
    @DrawableRes public static final int ic_keyboard_arrow_up_white_24dp = 0x7f09013d;
    @DrawableRes public static final int ic_keyboard_white_24dp = 0x7f09013e;
    /**
     * ic_language_black_24dp (0x7f09013f) and ic_language_white_24dp (0x7f090140) are two
     * unrelated constants as far as this class goes. Code that shows one or the other must pick
     * the field explicitly, because nothing here maps a theme to a variant.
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
     * ic_media_pause, _play and _stop each come as a _dark and a _light entry with adjacent
     * values, dark first because 'd' sorts below 'l'. For example, ic_media_play_dark is
     * 0x7f090149 and ic_media_play_light is 0x7f09014a.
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
     * ic_mr_button_connected_00 to _30 interleave dark and light. connected_NN_dark is 0x7f09014f
     * + 2*NN, and the light one is one higher. For NN = 5 that gives 0x7f09014f + 10 = 0x7f090159,
     * the value of connected_05_dark, and connected_05_light is 0x7f09015a. The series ends at
     * connected_30_light = 0x7f09014f + 61 = 0x7f09018c, thirty-one pairs in all.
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
    /**
     * The pairing rule still holds past the midpoint. For NN = 15, 0x7f09014f + 30 = 0x7f09016d is
     * connected_15_dark, and one more, 0x7f09016e, is connected_15_light, as written here.
     */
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
     * ic_mr_button_connecting_00 to _30 repeat the same interleaving, starting at 0x7f09018d right
     * after connected_30_light. connecting_NN_dark is 0x7f09018d + 2*NN. For NN = 30 that gives
     * 0x7f09018d + 60 = 0x7f0901c9, and its light variant at 0x7f0901ca is the last of the
     * sequence.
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
     * The disabled and disconnected dark/light pairs follow at 0x7f0901cb to 0x7f0901ce. They are
     * separate both from the numbered connected and connecting frames above and from the
     * mr_button_* drawables further down, which have their own values.
     */
    @DrawableRes public static final int ic_mr_button_disabled_dark = 0x7f0901cb;
    @DrawableRes public static final int ic_mr_button_disabled_light = 0x7f0901cc;
    @DrawableRes public static final int ic_mr_button_disconnected_dark = 0x7f0901cd;
    @DrawableRes public static final int ic_mr_button_disconnected_light = 0x7f0901ce;
    /**
     * ic_mr_button_grey (0x7f0901cf) has no _dark/_light partner. Code that derives variant names
     * from the pairs above would find nothing under this name.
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
    /**
     * ic_pc, ic_person, ic_phone_android_black_24dp, ic_picture and ic_pizza run 0x7f0901da to
     * 0x7f0901de purely in name order. The letters after "ic_p" decide their places, not any
     * grouping by meaning.
     */
    @DrawableRes public static final int ic_pc = 0x7f0901da;
    @DrawableRes public static final int ic_person = 0x7f0901db;
    @DrawableRes public static final int ic_phone_android_black_24dp = 0x7f0901dc;
    @DrawableRes public static final int ic_picture = 0x7f0901dd;
    @DrawableRes public static final int ic_pizza = 0x7f0901de;
    /**
     * ic_play, ic_play1, ic_play_blue, ic_play_circle_outline_black_24dp, ic_play_orange and
     * ic_play_sm are six distinct ids, 0x7f0901df to 0x7f0901e4. ic_play1 sits between ic_play and
     * ic_play_blue because '1' (0x31) sorts below '_' (0x5f).
     */
    @DrawableRes public static final int ic_play = 0x7f0901df;
    @DrawableRes public static final int ic_play1 = 0x7f0901e0;
    @DrawableRes public static final int ic_play_blue = 0x7f0901e1;
    @DrawableRes public static final int ic_play_circle_outline_black_24dp = 0x7f0901e2;
    @DrawableRes public static final int ic_play_orange = 0x7f0901e3;
    @DrawableRes public static final int ic_play_sm = 0x7f0901e4;
    @DrawableRes public static final int ic_player_notification = 0x7f0901e5;
    /**
     * ic_playlist (0x7f0901e6) and ic_playlists (0x7f0901e7) differ by one letter. A slip between
     * them still compiles and simply loads the neighbouring drawable, and ic_playlists_white at
     * 0x7f0901e8 is a third separate id.
     */
    @DrawableRes public static final int ic_playlist = 0x7f0901e6;
    @DrawableRes public static final int ic_playlists = 0x7f0901e7;
    @DrawableRes public static final int ic_playlists_white = 0x7f0901e8;
    @DrawableRes public static final int ic_plus_one_black_24dp = 0x7f0901e9;
    @DrawableRes public static final int ic_prize = 0x7f0901ea;
    @DrawableRes public static final int ic_puzzle = 0x7f0901eb;
    /**
     * ic_queue_first, _last and _next follow name order (first, last, next) at 0x7f0901ec to
     * 0x7f0901ee. Their numeric order therefore says nothing about queue position.
     */
    @DrawableRes public static final int ic_queue_first = 0x7f0901ec;
    @DrawableRes public static final int ic_queue_last = 0x7f0901ed;
    @DrawableRes public static final int ic_queue_next = 0x7f0901ee;
    @DrawableRes public static final int ic_radio_button_unchecked_white_24dp = 0x7f0901ef;
    /**
     * ic_refresh (0x7f0901f0) and the plain refresh drawable much further down (0x7f090263) are
     * unrelated values despite the shared word. Only the exact field name decides which id is
     * used.
     */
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
    /**
     * ic_search2 comes after ic_search and before ic_search_black_24dp for the same reason as
     * ic_play1: '2' sorts below '_'. The four search ids are 0x7f090200 to 0x7f090203, and
     * ic_search2 takes 0x7f090201.
     */
    @DrawableRes public static final int ic_search = 0x7f090200;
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
    /**
     * ic_star and ic_star_black_24dp end the fields written on one line each. The next field,
     * ic_star_border_white_24dp at 0x7f090211, continues the same count despite the change of
     * layout.
     */
    @DrawableRes public static final int ic_star = 0x7f09020f;
    @DrawableRes public static final int ic_star_black_24dp = 0x7f090210;

        @DrawableRes
        public static final int ic_star_border_white_24dp=0x7f090211;
        /**
         * ic_star_off (0x7f090212) and ic_star_off_2 (0x7f090213) are adjacent but separate ids.
         * The trailing "_2" keeps the second one sorted directly after the first.
         */
        @DrawableRes
        public static final int ic_star_off=0x7f090212;
        @DrawableRes
        public static final int ic_star_off_2=0x7f090213;
        /**
         * The _18dp suffix, like _24dp elsewhere, is only part of the field name, and this class
         * attaches no size to it. ic_videocam_black_18dp and ic_videocam_black_24dp below are
         * simply two ids, 0x7f090224 and 0x7f090225.
         */
        @DrawableRes
        public static final int ic_star_rate_black_18dp=0x7f090214;
        /**
         * The ic_status_ entries run from 0x7f090215 (gray) to 0x7f09021a (yellow).
         * ic_status_white_black sorts right after ic_status_white because it extends that name,
         * which leaves ic_status_yellow last.
         */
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
        /**
         * ic_subtitles_black_24dp (0x7f09021c) and ic_subtitles_white_24dp (0x7f09021d) form
         * another black/white pair that code must choose between explicitly.
         */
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
        /**
         * The ic_vol_type_ ids give speaker, speaker_group and tv a _dark and a _light form, but
         * the dark and light of one icon are not always adjacent. In name order, speaker_dark
         * (0x7f090227) is followed by speaker_group_dark and speaker_group_light before
         * speaker_light (0x7f09022a).
         */
        @DrawableRes
        public static final int ic_vol_type_speaker_dark=0x7f090227;
        @DrawableRes
        public static final int ic_vol_type_speaker_group_dark=0x7f090228;
        @DrawableRes
        public static final int ic_vol_type_speaker_group_light=0x7f090229;
        @DrawableRes
        public static final int ic_vol_type_speaker_light=0x7f09022a;
        /**
         * ic_vol_type_tv_dark and ic_vol_type_tv_light, by contrast, are adjacent at 0x7f09022b
         * and 0x7f09022c, because no longer name shares their prefix.
         */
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
        /**
         * ic_x at 0x7f090231 is the last ic_-prefixed drawable. line_divider follows at 0x7f090232
         * because 'l' sorts above 'i'.
         */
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
        /**
         * md_btn_selector_ripple and md_btn_selector_ripple_dark (0x7f090237, 0x7f090238) come
         * after md_btn_selector_dark because "selector_d" sorts below "selector_r".
         */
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
        /**
         * md_nav_back at 0x7f09023c sits among the md_ selector entries purely by name order:
         * "md_n" falls between "md_item" and "md_selector".
         */
        @DrawableRes
        public static final int md_nav_back=0x7f09023c;
        @DrawableRes
        public static final int md_selector=0x7f09023d;
        @DrawableRes
        public static final int md_selector_dark=0x7f09023e;
        @DrawableRes
        public static final int md_transparent=0x7f09023f;
        /**
         * mr_button_connected_dark and mr_button_connected_light (0x7f090240, 0x7f090241) are
         * single ids, apart from the thirty-one numbered ic_mr_button_connected_ frames. Code that
         * needs one of those frames cannot reach it through these fields.
         */
        @DrawableRes
        public static final int mr_button_connected_dark=0x7f090240;
        @DrawableRes
        public static final int mr_button_connected_light=0x7f090241;
        @DrawableRes
        public static final int mr_button_connecting_dark=0x7f090242;
        @DrawableRes
        public static final int mr_button_connecting_light=0x7f090243;
        /**
         * mr_button_dark and mr_button_light (0x7f090244, 0x7f090245) sort after the connecting
         * pair because "mr_button_d" comes after "mr_button_connecting".
         */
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
        /**
         * mr_group_collapse and mr_group_expand (0x7f09024a, 0x7f09024b) are likewise separate
         * from the sixteen numbered ic_group_collapse_ and ic_group_expand_ ids near the top of
         * the class.
         */
        @DrawableRes
        public static final int mr_group_collapse=0x7f09024a;
        @DrawableRes
        public static final int mr_group_expand=0x7f09024b;
        /**
         * mr_media_pause, _play and _stop with _dark and _light repeat the names of the ic_media_
         * entries but have their own values, 0x7f09024c to 0x7f090251, against 0x7f090147 to
         * 0x7f09014c.
         */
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
        /**
         * The notification_ drawables span 0x7f090254 to 0x7f09025e, and
         * notify_panel_notification_icon_bg follows at 0x7f09025f. notification_bg_low sorts
         * before notification_bg_low_normal and notification_bg_low_pressed, and
         * notification_bg_normal with its _pressed form comes after them.
         */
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
        /**
         * preference_list_divider_material (0x7f090260) begins the last group of drawables. It has
         * nothing to do with line_divider, which has its own value, 0x7f090232.
         */
        @DrawableRes
        public static final int preference_list_divider_material=0x7f090260;
        @DrawableRes
        public static final int pressable=0x7f090261;
        @DrawableRes
        public static final int progress=0x7f090262;
        @DrawableRes
        public static final int refresh=0x7f090263;
        /**
         * The _22dp in rounded_rectangle_22dp is part of the name only. The id 0x7f090264 says
         * nothing about the shape's size.
         */
        @DrawableRes
        public static final int rounded_rectangle_22dp=0x7f090264;
        @DrawableRes
        public static final int status_bg=0x7f090265;
        /**
         * tooltip_frame_dark and tooltip_frame_light (0x7f090266, 0x7f090267) are a dark/light
         * pair with adjacent values.
         */
        @DrawableRes
        public static final int tooltip_frame_dark=0x7f090266;
        @DrawableRes
        public static final int tooltip_frame_light=0x7f090267;
        /**
         * top_border at 0x7f090268 is the largest drawable value and the last field before the
         * brace that closes drawable.
         */
        @DrawableRes
        public static final int top_border=0x7f090268;
    }

    /**
     * View and menu-item ids, the values used with findViewById, View.setId or MenuItem.getItemId.
     * All 351 values are written in decimal and rise by one per field, from 2131492865
     * (0x7f0c0001) for ALT to 2131493215 (0x7f0c015f) for zoom. As constant variables, they can
     * serve as case labels in a switch over view.getId().
     */
    public static final class id {

        /**
         * Names are ordered by character code, so capitalised ids come first. CTRL sorts before
         * ChasingDots because 'T' (0x54) is below 'h' (0x68), and every capitalised id precedes
         * action0.
         */
        @IdRes
        public static final int ALT = 2131492865;

        @IdRes
        public static final int CTRL = 2131492866;

        /**
         * ChasingDots (2131492867) through Wave (2131492885) are interleaved with the all-caps ids
         * such as FUNCTION, META, SHIFT and SYM only through character-code order. Nothing here
         * groups them, so a caller that wants a subset must list the fields itself.
         */
        @IdRes
        public static final int ChasingDots = 2131492867;

        @IdRes
        public static final int Circle = 2131492868;

        @IdRes
        public static final int CubeGrid = 2131492869;

        @IdRes
        public static final int DoubleBounce = 2131492870;

        @IdRes
        public static final int FUNCTION = 2131492871;

        @IdRes
        public static final int FadingCircle = 2131492872;

        @IdRes
        public static final int FoldingCube = 2131492873;

        @IdRes
        public static final int META = 2131492874;

        @IdRes
        public static final int MultiplePulse = 2131492875;

        @IdRes
        public static final int MultiplePulseRing = 2131492876;

        @IdRes
        public static final int Pulse = 2131492877;

        @IdRes
        public static final int PulseRing = 2131492878;

        @IdRes
        public static final int RotatingCircle = 2131492879;

        @IdRes
        public static final int RotatingPlane = 2131492880;

        @IdRes
        public static final int SHIFT = 2131492881;

        @IdRes
        public static final int SYM = 2131492882;

        @IdRes
        public static final int ThreeBounce = 2131492883;

        @IdRes
        public static final int WanderingCubes = 2131492884;

        @IdRes
        public static final int Wave = 2131492885;

        /**
         * action0 comes before action_bar because '0' (0x30) sorts below '_' (0x5f). Its value,
         * 2131492886, is 0x7f0c0016, the twenty-second id in the class.
         */
        @IdRes
        public static final int action0 = 2131492886;

        /**
         * The action_bar_ ids run from 2131492887 to 2131492893. action_bar_activity_content,
         * _container and _root sit between action_bar and action_bar_spinner by name order.
         */
        @IdRes
        public static final int action_bar = 2131492887;

        @IdRes
        public static final int action_bar_activity_content = 2131492888;

        @IdRes
        public static final int action_bar_container = 2131492889;

        @IdRes
        public static final int action_bar_root = 2131492890;

        @IdRes
        public static final int action_bar_spinner = 2131492891;

        @IdRes
        public static final int action_bar_subtitle = 2131492892;

        @IdRes
        public static final int action_bar_title = 2131492893;

        @IdRes
        public static final int action_container = 2131492894;

        @IdRes
        public static final int action_context_bar = 2131492895;

        @IdRes
        public static final int action_divider = 2131492896;

        @IdRes
        public static final int action_favorite = 2131492897;

        @IdRes
        public static final int action_image = 2131492898;

        @IdRes
        public static final int action_menu_divider = 2131492899;

        @IdRes
        public static final int action_menu_presenter = 2131492900;

        @IdRes
        public static final int action_mode_bar = 2131492901;

        @IdRes
        public static final int action_mode_bar_stub = 2131492902;

        @IdRes
        public static final int action_mode_close_button = 2131492903;

        @IdRes
        public static final int action_sleep = 2131492904;

        @IdRes
        public static final int action_text = 2131492905;

        @IdRes
        public static final int actions = 2131492906;

        @IdRes
        public static final int activity_chooser_view_content = 2131492907;

        @IdRes
        public static final int activity_frame = 2131492908;

        @IdRes
        public static final int add = 2131492909;

        @IdRes
        public static final int adjust_height = 2131492910;

        @IdRes
        public static final int adjust_width = 2131492911;

        @IdRes
        public static final int afterDescendants = 2131492912;

        @IdRes
        public static final int alertTitle = 2131492913;

        @IdRes
        public static final int always = 2131492914;

        @IdRes
        public static final int async = 2131492915;

        @IdRes
        public static final int auto = 2131492916;

        @IdRes
        public static final int background = 2131492917;

        @IdRes
        public static final int beforeDescendants = 2131492918;

        @IdRes
        public static final int beginning = 2131492919;

        @IdRes
        public static final int blocking = 2131492920;

        @IdRes
        public static final int blocksDescendants = 2131492921;

        @IdRes
        public static final int bold = 2131492922;

        @IdRes
        public static final int bold_italic = 2131492923;

        @IdRes
        public static final int bottom = 2131492924;

        @IdRes
        public static final int buttonPanel = 2131492925;

        /**
         * button_add1 and button_add2 are adjacent ids (2131492926, 2131492927). Their
         * counterparts, button_subtract1 and button_subtract2, come much later at 2131492961 and
         * 2131492962, so no fixed offset links an add id to a subtract id.
         */
        @IdRes
        public static final int button_add1 = 2131492926;

        @IdRes
        public static final int button_add2 = 2131492927;

        @IdRes
        public static final int button_back = 2131492928;

        @IdRes
        public static final int button_cancel = 2131492929;

        @IdRes
        public static final int button_clear = 2131492930;

        @IdRes
        public static final int button_close = 2131492931;

        @IdRes
        public static final int button_custom = 2131492932;

        @IdRes
        public static final int button_device_scan_for = 2131492933;

        @IdRes
        public static final int button_disconnect = 2131492934;

        @IdRes
        public static final int button_done = 2131492935;

        @IdRes
        public static final int button_favorite = 2131492936;

        /**
         * button_ff and button_forward are different ids, 2131492937 and 2131492938, just as
         * button_rew and button_rewind are further on. A view declared under one name is not found
         * through the other.
         */
        @IdRes
        public static final int button_ff = 2131492937;

        @IdRes
        public static final int button_forward = 2131492938;

        @IdRes
        public static final int button_next = 2131492939;

        @IdRes
        public static final int button_open_wifi = 2131492940;

        @IdRes
        public static final int button_pause = 2131492941;

        @IdRes
        public static final int button_play = 2131492942;

        @IdRes
        public static final int button_play_local = 2131492943;

        @IdRes
        public static final int button_prev = 2131492944;

        @IdRes
        public static final int button_reboot = 2131492945;

        @IdRes
        public static final int button_remove = 2131492946;

        @IdRes
        public static final int button_repeat = 2131492947;

        @IdRes
        public static final int button_report = 2131492948;

        @IdRes
        public static final int button_rescan = 2131492949;

        @IdRes
        public static final int button_reset_wifi = 2131492950;

        /**
         * button_rew (2131492951) and button_rewind (2131492952) are adjacent because "button_rew"
         * is a prefix of "button_rewind". They are still two distinct values.
         */
        @IdRes
        public static final int button_rew = 2131492951;

        @IdRes
        public static final int button_rewind = 2131492952;

        @IdRes
        public static final int button_search = 2131492953;

        @IdRes
        public static final int button_set_subtitle = 2131492954;

        @IdRes
        public static final int button_shuffle = 2131492955;

        @IdRes
        public static final int button_sleep = 2131492956;

        @IdRes
        public static final int button_speed = 2131492957;

        @IdRes
        public static final int button_star = 2131492958;

        @IdRes
        public static final int button_stream_phone = 2131492959;

        @IdRes
        public static final int button_subtitle = 2131492960;

        @IdRes
        public static final int button_subtract1 = 2131492961;

        @IdRes
        public static final int button_subtract2 = 2131492962;

        @IdRes
        public static final int button_sync = 2131492963;

        @IdRes
        public static final int button_test = 2131492964;

        @IdRes
        public static final int button_volume_down = 2131492965;

        @IdRes
        public static final int button_volume_up = 2131492966;

        /**
         * buttons (2131492967) comes after all the button_ ids, because 's' sorts above '_'. It is
         * a different id from both buttonPanel (2131492925) and button_add1.
         */
        @IdRes
        public static final int buttons = 2131492967;

        @IdRes
        public static final int cancel_action = 2131492968;

        @IdRes
        public static final int cast_notification_id = 2131492969;

        @IdRes
        public static final int center = 2131492970;

        @IdRes
        public static final int check = 2131492971;

        @IdRes
        public static final int checkbox = 2131492972;

        @IdRes
        public static final int chronometer = 2131492973;

        @IdRes
        public static final int circular = 2131492974;

        @IdRes
        public static final int clickRemove = 2131492975;

        @IdRes
        public static final int collapseActionView = 2131492976;

        @IdRes
        public static final int container = 2131492977;

        @IdRes
        public static final int contentPanel = 2131492978;

        @IdRes
        public static final int custom = 2131492979;

        @IdRes
        public static final int customPanel = 2131492980;

        @IdRes
        public static final int dark = 2131492981;

        @IdRes
        public static final int decor_content_parent = 2131492982;

        @IdRes
        public static final int default_activity_button = 2131492983;

        @IdRes
        public static final int disableHome = 2131492984;

        @IdRes
        public static final int dynamic = 2131492985;

        @IdRes
        public static final int edit_query = 2131492986;

        @IdRes
        public static final int edittext_search = 2131492987;

        @IdRes
        public static final int end = 2131492988;

        @IdRes
        public static final int end_padder = 2131492989;

        @IdRes
        public static final int equalizer_view = 2131492990;

        /**
         * The exo_ ids, from exo_artwork at 2131492991 to exo_track_selection_view at 2131493011,
         * form one unbroken run of twenty-one values. Views found through them must be declared
         * under the same names, since the ids carry no other link to them.
         */
        @IdRes
        public static final int exo_artwork = 2131492991;

        @IdRes
        public static final int exo_buffering = 2131492992;

        @IdRes
        public static final int exo_content_frame = 2131492993;

        @IdRes
        public static final int exo_controller = 2131492994;

        @IdRes
        public static final int exo_controller_placeholder = 2131492995;

        @IdRes
        public static final int exo_duration = 2131492996;

        @IdRes
        public static final int exo_error_message = 2131492997;

        @IdRes
        public static final int exo_ffwd = 2131492998;

        @IdRes
        public static final int exo_next = 2131492999;

        @IdRes
        public static final int exo_overlay = 2131493000;

        @IdRes
        public static final int exo_pause = 2131493001;

        @IdRes
        public static final int exo_play = 2131493002;

        @IdRes
        public static final int exo_position = 2131493003;

        @IdRes
        public static final int exo_prev = 2131493004;

        @IdRes
        public static final int exo_progress = 2131493005;

        @IdRes
        public static final int exo_repeat_toggle = 2131493006;

        @IdRes
        public static final int exo_rew = 2131493007;

        @IdRes
        public static final int exo_shuffle = 2131493008;

        @IdRes
        public static final int exo_shutter = 2131493009;

        @IdRes
        public static final int exo_subtitles = 2131493010;

        @IdRes
        public static final int exo_track_selection_view = 2131493011;

        @IdRes
        public static final int expand_activities_button = 2131493012;

        @IdRes
        public static final int expanded_menu = 2131493013;

        /**
         * fill, fit, fixed_height and fixed_width run 2131493014 to 2131493017. They are unrelated
         * to the dimen fields with similar words, which hold 0x7f08 values.
         */
        @IdRes
        public static final int fill = 2131493014;

        @IdRes
        public static final int fit = 2131493015;

        @IdRes
        public static final int fixed_height = 2131493016;

        @IdRes
        public static final int fixed_width = 2131493017;

        /**
         * flingRemove (2131493018) and clickRemove (2131492975) share a suffix but are far apart
         * in value, because ordering follows the leading letters.
         */
        @IdRes
        public static final int flingRemove = 2131493018;

        @IdRes
        public static final int forever = 2131493019;

        @IdRes
        public static final int fullscreen_content = 2131493020;

        @IdRes
        public static final int fullscreen_content_controls = 2131493021;

        @IdRes
        public static final int home = 2131493022;

        @IdRes
        public static final int homeAsUp = 2131493023;

        @IdRes
        public static final int horizontal = 2131493024;

        /**
         * hours12 and hours24 are adjacent ids, 2131493025 and 2131493026. The digits are part of
         * the names only.
         */
        @IdRes
        public static final int hours12 = 2131493025;

        @IdRes
        public static final int hours24 = 2131493026;

        @IdRes
        public static final int icon = 2131493027;

        @IdRes
        public static final int icon_frame = 2131493028;

        @IdRes
        public static final int icon_group = 2131493029;

        @IdRes
        public static final int icon_only = 2131493030;

        @IdRes
        public static final int ifRoom = 2131493031;

        /**
         * image, imageView, imageView3 and image_thumbnail take the four values 2131493032 to
         * 2131493035. The capital V puts both imageView entries before image_thumbnail.
         */
        @IdRes
        public static final int image = 2131493032;

        @IdRes
        public static final int imageView = 2131493033;

        @IdRes
        public static final int imageView3 = 2131493034;

        @IdRes
        public static final int image_thumbnail = 2131493035;

        @IdRes
        public static final int info = 2131493036;

        @IdRes
        public static final int inherit = 2131493037;

        @IdRes
        public static final int italic = 2131493038;

        @IdRes
        public static final int item_touch_helper_previous_elevation = 2131493039;

        @IdRes
        public static final int layout_no_devices = 2131493040;

        @IdRes
        public static final int left = 2131493041;

        @IdRes
        public static final int light = 2131493042;

        /**
         * line1 and line3 are consecutive ids, 2131493043 and 2131493044, so their values do not
         * reflect the digits in their names.
         */
        @IdRes
        public static final int line1 = 2131493043;

        @IdRes
        public static final int line3 = 2131493044;

        /**
         * list, listMode, listView, list_item and list_view are five separate ids, 2131493045 to
         * 2131493049. listView and list_view differ only in spelling, and each finds only a view
         * declared under exactly that name.
         */
        @IdRes
        public static final int list = 2131493045;

        @IdRes
        public static final int listMode = 2131493046;

        @IdRes
        public static final int listView = 2131493047;

        @IdRes
        public static final int list_item = 2131493048;

        @IdRes
        public static final int list_view = 2131493049;

        /**
         * md_buttonDefaultNegative to md_titleFrame run from 2131493050 to 2131493065. Mixed case
         * sorts by character code, so md_content comes before md_contentListViewFrame, which comes
         * before md_contentRecyclerView and md_contentScrollView.
         */
        @IdRes
        public static final int md_buttonDefaultNegative = 2131493050;

        @IdRes
        public static final int md_buttonDefaultNeutral = 2131493051;

        @IdRes
        public static final int md_buttonDefaultPositive = 2131493052;

        @IdRes
        public static final int md_content = 2131493053;

        @IdRes
        public static final int md_contentListViewFrame = 2131493054;

        @IdRes
        public static final int md_contentRecyclerView = 2131493055;

        @IdRes
        public static final int md_contentScrollView = 2131493056;

        @IdRes
        public static final int md_control = 2131493057;

        @IdRes
        public static final int md_customViewFrame = 2131493058;

        @IdRes
        public static final int md_icon = 2131493059;

        @IdRes
        public static final int md_label = 2131493060;

        @IdRes
        public static final int md_minMax = 2131493061;

        @IdRes
        public static final int md_promptCheckbox = 2131493062;

        @IdRes
        public static final int md_root = 2131493063;

        @IdRes
        public static final int md_title = 2131493064;

        @IdRes
        public static final int md_titleFrame = 2131493065;

        @IdRes
        public static final int media_actions = 2131493066;

        @IdRes
        public static final int menu_item = 2131493067;

        @IdRes
        public static final int message = 2131493068;

        @IdRes
        public static final int middle = 2131493069;

        /**
         * The mr_ ids, from mr_art to mr_volume_slider, are twenty-five values, 2131493070 to
         * 2131493094. They are distinct from the mr_ drawables, which carry 0x7f09 values, so
         * R2.id.mr_close and R2.drawable.mr_dialog_close_dark cannot be confused numerically.
         */
        @IdRes
        public static final int mr_art = 2131493070;

        @IdRes
        public static final int mr_chooser_list = 2131493071;

        @IdRes
        public static final int mr_chooser_route_desc = 2131493072;

        @IdRes
        public static final int mr_chooser_route_icon = 2131493073;

        @IdRes
        public static final int mr_chooser_route_name = 2131493074;

        @IdRes
        public static final int mr_chooser_title = 2131493075;

        @IdRes
        public static final int mr_close = 2131493076;

        @IdRes
        public static final int mr_control_divider = 2131493077;

        @IdRes
        public static final int mr_control_playback_ctrl = 2131493078;

        @IdRes
        public static final int mr_control_subtitle = 2131493079;

        @IdRes
        public static final int mr_control_title = 2131493080;

        @IdRes
        public static final int mr_control_title_container = 2131493081;

        @IdRes
        public static final int mr_custom_control = 2131493082;

        @IdRes
        public static final int mr_default_control = 2131493083;

        @IdRes
        public static final int mr_dialog_area = 2131493084;

        @IdRes
        public static final int mr_expandable_area = 2131493085;

        @IdRes
        public static final int mr_group_expand_collapse = 2131493086;

        @IdRes
        public static final int mr_media_main_control = 2131493087;

        @IdRes
        public static final int mr_name = 2131493088;

        @IdRes
        public static final int mr_playback_control = 2131493089;

        @IdRes
        public static final int mr_title_bar = 2131493090;

        @IdRes
        public static final int mr_volume_control = 2131493091;

        @IdRes
        public static final int mr_volume_group_list = 2131493092;

        @IdRes
        public static final int mr_volume_item_icon = 2131493093;

        @IdRes
        public static final int mr_volume_slider = 2131493094;

        @IdRes
        public static final int multiply = 2131493095;

        /**
         * music_bar1, music_bar2 and music_bar3 are three consecutive ids, 2131493096 to
         * 2131493098. Nothing in this class joins them into a list.
         */
        @IdRes
        public static final int music_bar1 = 2131493096;

        @IdRes
        public static final int music_bar2 = 2131493097;

        @IdRes
        public static final int music_bar3 = 2131493098;

        @IdRes
        public static final int never = 2131493099;

        @IdRes
        public static final int none = 2131493100;

        @IdRes
        public static final int normal = 2131493101;

        @IdRes
        public static final int notification_background = 2131493102;

        @IdRes
        public static final int notification_main_column = 2131493103;

        @IdRes
        public static final int notification_main_column_container = 2131493104;

        @IdRes
        public static final int notificationbg = 2131493105;

        @IdRes
        public static final int numberpicker = 2131493106;

        @IdRes
        public static final int numberpicker_container = 2131493107;

        @IdRes
        public static final int onDown = 2131493108;

        @IdRes
        public static final int onLongPress = 2131493109;

        @IdRes
        public static final int onMove = 2131493110;

        @IdRes
        public static final int parentPanel = 2131493111;

        /**
         * progress_bar and progressbar are two different ids, 2131493112 and 2131493115.
         * progress_circular and progress_horizontal sit between them because '_' sorts below 'b'.
         */
        @IdRes
        public static final int progress_bar = 2131493112;

        @IdRes
        public static final int progress_circular = 2131493113;

        @IdRes
        public static final int progress_horizontal = 2131493114;

        @IdRes
        public static final int progressbar = 2131493115;

        @IdRes
        public static final int radio = 2131493116;

        @IdRes
        public static final int recyclerView = 2131493117;

        @IdRes
        public static final int relativeLayout = 2131493118;

        @IdRes
        public static final int relativeLayout2 = 2131493119;

        @IdRes
        public static final int right = 2131493120;

        @IdRes
        public static final int right_icon = 2131493121;

        @IdRes
        public static final int right_side = 2131493122;

        @IdRes
        public static final int root = 2131493123;

        @IdRes
        public static final int screen = 2131493124;

        @IdRes
        public static final int scrollIndicatorDown = 2131493125;

        @IdRes
        public static final int scrollIndicatorUp = 2131493126;

        @IdRes
        public static final int scrollView = 2131493127;

        @IdRes
        public static final int search_badge = 2131493128;

        @IdRes
        public static final int search_bar = 2131493129;

        @IdRes
        public static final int search_button = 2131493130;

        @IdRes
        public static final int search_close_btn = 2131493131;

        @IdRes
        public static final int search_edit_frame = 2131493132;

        @IdRes
        public static final int search_go_btn = 2131493133;

        @IdRes
        public static final int search_mag_icon = 2131493134;

        @IdRes
        public static final int search_plate = 2131493135;

        @IdRes
        public static final int search_src_text = 2131493136;

        @IdRes
        public static final int search_view = 2131493137;

        @IdRes
        public static final int search_voice_btn = 2131493138;

        /**
         * seekBar (2131493139), seek_bar (2131493140) and seekbar (2131493141) differ only in case
         * and underscore, sorted 'B' < '_' < 'b'. seekbar_value at 2131493142 is a fourth id, and
         * each resolves only the view declared under that exact name.
         */
        @IdRes
        public static final int seekBar = 2131493139;

        @IdRes
        public static final int seek_bar = 2131493140;

        @IdRes
        public static final int seekbar = 2131493141;

        @IdRes
        public static final int seekbar_value = 2131493142;

        @IdRes
        public static final int select_dialog_listview = 2131493143;

        @IdRes
        public static final int shortcut = 2131493144;

        @IdRes
        public static final int showCustom = 2131493145;

        @IdRes
        public static final int showHome = 2131493146;

        @IdRes
        public static final int showTitle = 2131493147;

        @IdRes
        public static final int spacer = 2131493148;

        /**
         * spb_interpolator_accelerate, _acceleratedecelerate, _decelerate and _linear take
         * 2131493149 to 2131493152. The spb_ booleans and dimensions live in other nested classes
         * with unrelated values.
         */
        @IdRes
        public static final int spb_interpolator_accelerate = 2131493149;

        @IdRes
        public static final int spb_interpolator_acceleratedecelerate = 2131493150;

        @IdRes
        public static final int spb_interpolator_decelerate = 2131493151;

        @IdRes
        public static final int spb_interpolator_linear = 2131493152;

        @IdRes
        public static final int spherical_view = 2131493153;

        @IdRes
        public static final int spin_kit_view = 2131493154;

        @IdRes
        public static final int spinner = 2131493155;

        /**
         * spinner_devices, spinner_language and spinner_worked_before are view ids.
         * array.worked_before_question, despite the similar words, is an array id in another class
         * with value 0x7f030005.
         */
        @IdRes
        public static final int spinner_devices = 2131493156;

        @IdRes
        public static final int spinner_language = 2131493157;

        @IdRes
        public static final int spinner_worked_before = 2131493158;

        @IdRes
        public static final int split_action_bar = 2131493159;

        /**
         * src_atop, src_in and src_over (2131493160 to 2131493162) are view ids like multiply
         * (2131493095) and screen (2131493124). They are plain ints here, not values of any
         * blending enum.
         */
        @IdRes
        public static final int src_atop = 2131493160;

        @IdRes
        public static final int src_in = 2131493161;

        @IdRes
        public static final int src_over = 2131493162;

        @IdRes
        public static final int standard = 2131493163;

        @IdRes
        public static final int start = 2131493164;

        /**
         * status_bar_artist_name, status_bar_date, status_bar_latest_event_content and
         * status_bar_track_name are view ids, 2131493165 to 2131493168. The similarly prefixed
         * status_bar_album_art and status_bar_button_width_height are dimensions in the dimen
         * class.
         */
        @IdRes
        public static final int status_bar_artist_name = 2131493165;

        @IdRes
        public static final int status_bar_date = 2131493166;

        @IdRes
        public static final int status_bar_latest_event_content = 2131493167;

        @IdRes
        public static final int status_bar_track_name = 2131493168;

        @IdRes
        public static final int submenuarrow = 2131493169;

        @IdRes
        public static final int submit_area = 2131493170;

        @IdRes
        public static final int subtitle = 2131493171;

        @IdRes
        public static final int surface_view = 2131493172;

        @IdRes
        public static final int switchWidget = 2131493173;

        @IdRes
        public static final int tabMode = 2131493174;

        @IdRes
        public static final int tag_transition_group = 2131493175;

        @IdRes
        public static final int text = 2131493176;

        @IdRes
        public static final int text2 = 2131493177;

        @IdRes
        public static final int textSpacerNoButtons = 2131493178;

        @IdRes
        public static final int textSpacerNoTitle = 2131493179;

        /**
         * text_chrono through text_type are fourteen consecutive view ids, 2131493180 to
         * 2131493193. text, text2, textSpacerNoButtons and textSpacerNoTitle come before them,
         * since '2' and 'S' both sort below '_'.
         */
        @IdRes
        public static final int text_chrono = 2131493180;

        @IdRes
        public static final int text_duration = 2131493181;

        @IdRes
        public static final int text_info = 2131493182;

        @IdRes
        public static final int text_info1 = 2131493183;

        @IdRes
        public static final int text_info2 = 2131493184;

        @IdRes
        public static final int text_language = 2131493185;

        @IdRes
        public static final int text_message = 2131493186;

        @IdRes
        public static final int text_position = 2131493187;

        @IdRes
        public static final int text_search = 2131493188;

        @IdRes
        public static final int text_size = 2131493189;

        @IdRes
        public static final int text_stream = 2131493190;

        @IdRes
        public static final int text_timer = 2131493191;

        @IdRes
        public static final int text_title = 2131493192;

        @IdRes
        public static final int text_type = 2131493193;

        /**
         * textarea (2131493194) and texture_view (2131493195) follow the text_ run because "texta"
         * and "textu" sort above "text_".
         */
        @IdRes
        public static final int textarea = 2131493194;

        @IdRes
        public static final int texture_view = 2131493195;

        @IdRes
        public static final int thumbnail = 2131493196;

        @IdRes
        public static final int time = 2131493197;

        @IdRes
        public static final int title = 2131493198;

        @IdRes
        public static final int titleDividerNoCustom = 2131493199;

        @IdRes
        public static final int title_template = 2131493200;

        /**
         * toolbar, toolbar_big and toolbar_small are three ids, 2131493201 to 2131493203. A view
         * found through one will not match the others.
         */
        @IdRes
        public static final int toolbar = 2131493201;

        @IdRes
        public static final int toolbar_big = 2131493202;

        @IdRes
        public static final int toolbar_small = 2131493203;

        @IdRes
        public static final int top = 2131493204;

        @IdRes
        public static final int topPanel = 2131493205;

        @IdRes
        public static final int uniform = 2131493206;

        @IdRes
        public static final int up = 2131493207;

        @IdRes
        public static final int useLogo = 2131493208;

        @IdRes
        public static final int volume_item_container = 2131493209;

        @IdRes
        public static final int webView = 2131493210;

        @IdRes
        public static final int when_playing = 2131493211;

        @IdRes
        public static final int wide = 2131493212;

        @IdRes
        public static final int withText = 2131493213;

        @IdRes
        public static final int wrap_content = 2131493214;

        /**
         * zoom closes the id class at 2131493215, which is 2131492865 + 350, so the 351 ids fill
         * 0x7f0c0001 to 0x7f0c015f one after another.
         */
        @IdRes
        public static final int zoom = 2131493215;
    }

    /**
     * Dimension resource ids, read with Resources.getDimension, getDimensionPixelSize or
     * getDimensionPixelOffset, which convert the stored value for the current display. The class
     * holds 188 hex values, 0x7f080001 to 0x7f0800bc, one per field in name order. The ids
     * themselves are not lengths, so arithmetic on them gives no size.
     */
    public static final class dimen {
        /**
         * abc_action_bar_content_inset_material is the first dimension at 0x7f080001. The abc_
         * entries continue to abc_text_size_title_material_toolbar at 0x7f08004b, seventy-five ids
         * in all.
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
         * activity_horizontal_margin and activity_vertical_margin (0x7f08004c, 0x7f08004d) follow
         * right after the abc_ block, because 'ac' followed by 't' sorts after "abc_".
         */
        @DimenRes
        public static final int activity_horizontal_margin=0x7f08004c;
        @DimenRes
        public static final int activity_vertical_margin=0x7f08004d;
        /**
         * The cardview_ dimensions (0x7f08004e to 0x7f080050) are separate from the attr entries
         * cardCornerRadius and cardElevation. Those attributes are resolved through a theme; these
         * ids are read directly.
         */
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
        /**
         * exo_media_button_height and exo_media_button_width (0x7f080059, 0x7f08005a) are
         * dimensions. The exo_ view ids in the id class have unrelated decimal values.
         */
        @DimenRes
        public static final int exo_media_button_height=0x7f080059;
        @DimenRes
        public static final int exo_media_button_width=0x7f08005a;
        @DimenRes
        public static final int expanded_height=0x7f08005b;
        /**
         * The fastscroll_ dimensions run 0x7f08005c to 0x7f08005e: default_thickness, margin,
         * minimum_range.
         */
        @DimenRes
        public static final int fastscroll_default_thickness=0x7f08005c;
        @DimenRes
        public static final int fastscroll_margin=0x7f08005d;
        @DimenRes
        public static final int fastscroll_minimum_range=0x7f08005e;
        /**
         * highlight_, hint_ and hint_pressed_ alpha entries run 0x7f08005f to 0x7f080065 as
         * ordinary dimension ids, each with a _dark and a _light form except
         * highlight_alpha_material_colored.
         */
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
        /**
         * The item_touch_helper_ dimensions (0x7f080066 to 0x7f080068) are separate from
         * id.item_touch_helper_previous_elevation, which is a view id with value 2131493039.
         */
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f080066;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f080067;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity=0x7f080068;
        /**
         * The md_ dimensions run from md_action_corner_radius at 0x7f080069 to md_title_textsize
         * at 0x7f08008c. md_button_padding_horizontal_internalexternal sorts between
         * md_button_padding_horizontal and md_button_padding_vertical.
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
         * The mr_controller_ and mr_dialog_fixed_width_ dimensions (0x7f08008d to 0x7f080092) are
         * distinct from abc_dialog_fixed_width_major and _minor, which have their own ids,
         * 0x7f08001f and 0x7f080020.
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
        /**
         * The notification_ dimensions run 0x7f080095 to 0x7f0800a5. notification_top_pad and
         * notification_top_pad_large_text are adjacent ids for two separate values.
         */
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
        /**
         * play_controls_notification (0x7f0800a6) is a dimension id despite a name with no size
         * word in it.
         */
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
        /**
         * spb_default_stroke_separator_length and spb_default_stroke_width (0x7f0800ab,
         * 0x7f0800ac) pair with the spb_ booleans and the color spb_default_color, each in its own
         * nested class with its own value.
         */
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
        /**
         * text_size_extra_micro, _large, _medium, _micro and _small run 0x7f0800b0 to 0x7f0800b4
         * in alphabetical order, which is not size order. A caller that needs the sizes ranked
         * must order them itself.
         */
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
        /**
         * The tooltip_ dimensions run 0x7f0800b5 to 0x7f0800bc. tooltip_y_offset_non_touch and
         * tooltip_y_offset_touch are two separate ids.
         */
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
         * tooltip_y_offset_touch at 0x7f0800bc is the 188th and last dimension, because 0xbc is
         * 188.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch=0x7f0800bc;
    }

    /**
     * Theme attribute ids. They do not name a value directly; they are resolved against a theme,
     * for example with Theme.resolveAttribute or as indexes into obtainStyledAttributes, so the
     * result depends on the active theme. The values form two ascending runs: 2130968577 to
     * 2130968719 in decimal and 0x7f0401c6 to 0x7f04020a in hex. Both share the 0x7f04 upper half,
     * since 2130968577 is 0x7f040001.
     */
    public static final class attr {
        /**
         * SpinKitViewStyle comes before SpinKit_Color and SpinKit_Style because 'V' (0x56) sorts
         * below '_' (0x5f). The three take 2130968577 to 2130968579.
         */
        @AttrRes
        public static final int SpinKitViewStyle = 2130968577;
        @AttrRes
        public static final int SpinKit_Color = 2130968578;
        @AttrRes
        public static final int SpinKit_Style = 2130968579;
        @AttrRes
        public static final int actionBarDivider = 2130968580;
        @AttrRes
        public static final int actionBarItemBackground = 2130968581;
        @AttrRes
        public static final int actionBarPopupTheme = 2130968582;
        @AttrRes
        public static final int actionBarSize = 2130968583;
        @AttrRes
        public static final int actionBarSplitStyle = 2130968584;
        @AttrRes
        public static final int actionBarStyle = 2130968585;
        @AttrRes
        public static final int actionBarTabBarStyle = 2130968586;
        @AttrRes
        public static final int actionBarTabStyle = 2130968587;
        @AttrRes
        public static final int actionBarTabTextStyle = 2130968588;
        @AttrRes
        public static final int actionBarTheme = 2130968589;
        @AttrRes
        public static final int actionBarWidgetTheme = 2130968590;
        @AttrRes
        public static final int actionButtonStyle = 2130968591;
        @AttrRes
        public static final int actionDropDownStyle = 2130968592;
        @AttrRes
        public static final int actionLayout = 2130968593;
        @AttrRes
        public static final int actionMenuTextAppearance = 2130968594;
        @AttrRes
        public static final int actionMenuTextColor = 2130968595;
        @AttrRes
        public static final int actionModeBackground = 2130968596;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 2130968597;
        @AttrRes
        public static final int actionModeCloseDrawable = 2130968598;
        @AttrRes
        public static final int actionModeCopyDrawable = 2130968599;
        @AttrRes
        public static final int actionModeCutDrawable = 2130968600;
        @AttrRes
        public static final int actionModeFindDrawable = 2130968601;
        @AttrRes
        public static final int actionModePasteDrawable = 2130968602;
        @AttrRes
        public static final int actionModePopupWindowStyle = 2130968603;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 2130968604;
        @AttrRes
        public static final int actionModeShareDrawable = 2130968605;
        @AttrRes
        public static final int actionModeSplitBackground = 2130968606;
        @AttrRes
        public static final int actionModeStyle = 2130968607;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 2130968608;
        @AttrRes
        public static final int actionOverflowButtonStyle = 2130968609;
        @AttrRes
        public static final int actionOverflowMenuStyle = 2130968610;
        @AttrRes
        public static final int actionProviderClass = 2130968611;
        @AttrRes
        public static final int actionViewClass = 2130968612;
        @AttrRes
        public static final int activityChooserViewStyle = 2130968613;
        /**
         * ad_marker_color and ad_marker_width come before adjustable because '_' sorts below 'j'.
         * These are attribute ids, not color or dimension ids.
         */
        @AttrRes
        public static final int ad_marker_color = 2130968614;
        @AttrRes
        public static final int ad_marker_width = 2130968615;
        @AttrRes
        public static final int adjustable = 2130968616;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 2130968617;
        @AttrRes
        public static final int alertDialogCenterButtons = 2130968618;
        @AttrRes
        public static final int alertDialogStyle = 2130968619;
        @AttrRes
        public static final int alertDialogTheme = 2130968620;
        @AttrRes
        public static final int allowDividerAbove = 2130968621;
        @AttrRes
        public static final int allowDividerAfterLastItem = 2130968622;
        @AttrRes
        public static final int allowDividerBelow = 2130968623;
        @AttrRes
        public static final int allowStacking = 2130968624;
        @AttrRes
        public static final int alpha = 2130968625;
        @AttrRes
        public static final int alphabeticModifiers = 2130968626;
        @AttrRes
        public static final int animDuration = 2130968627;
        @AttrRes
        public static final int animationDuration = 2130968628;
        @AttrRes
        public static final int arrowHeadLength = 2130968629;
        @AttrRes
        public static final int arrowShaftLength = 2130968630;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 2130968631;
        @AttrRes
        public static final int autoSizeMaxTextSize = 2130968632;
        @AttrRes
        public static final int autoSizeMinTextSize = 2130968633;
        @AttrRes
        public static final int autoSizePresetSizes = 2130968634;
        @AttrRes
        public static final int autoSizeStepGranularity = 2130968635;
        @AttrRes
        public static final int autoSizeTextType = 2130968636;
        @AttrRes
        public static final int auto_show = 2130968637;
        /**
         * attr.background (2130968638) and id.background (2131492917) share a name but belong to
         * different tables. Passing one where the other is expected compiles, and only the
         * annotations let lint object.
         */
        @AttrRes
        public static final int background = 2130968638;
        @AttrRes
        public static final int backgroundSplit = 2130968639;
        @AttrRes
        public static final int backgroundStacked = 2130968640;
        @AttrRes
        public static final int backgroundTint = 2130968641;
        @AttrRes
        public static final int backgroundTintMode = 2130968642;
        @AttrRes
        public static final int barLength = 2130968643;
        /**
         * bar_height, buffered_color and later unplayed_color are attribute ids. Their values come
         * from whatever a theme or style assigns, not from the dimen or color classes.
         */
        @AttrRes
        public static final int bar_height = 2130968644;
        @AttrRes
        public static final int borderlessButtonStyle = 2130968645;
        @AttrRes
        public static final int buffered_color = 2130968646;
        @AttrRes
        public static final int buttonBarButtonStyle = 2130968647;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 2130968648;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 2130968649;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 2130968650;
        @AttrRes
        public static final int buttonBarStyle = 2130968651;
        @AttrRes
        public static final int buttonGravity = 2130968652;
        @AttrRes
        public static final int buttonIconDimen = 2130968653;
        @AttrRes
        public static final int buttonPanelSideLayout = 2130968654;
        @AttrRes
        public static final int buttonSize = 2130968655;
        @AttrRes
        public static final int buttonStyle = 2130968656;
        @AttrRes
        public static final int buttonStyleSmall = 2130968657;
        @AttrRes
        public static final int buttonTint = 2130968658;
        @AttrRes
        public static final int buttonTintMode = 2130968659;
        @AttrRes
        public static final int cardBackgroundColor = 2130968660;
        @AttrRes
        public static final int cardCornerRadius = 2130968661;
        @AttrRes
        public static final int cardElevation = 2130968662;
        @AttrRes
        public static final int cardMaxElevation = 2130968663;
        @AttrRes
        public static final int cardPreventCornerOverlap = 2130968664;
        @AttrRes
        public static final int cardUseCompatPadding = 2130968665;
        @AttrRes
        public static final int cardViewStyle = 2130968666;
        @AttrRes
        public static final int checkBoxPreferenceStyle = 2130968667;
        @AttrRes
        public static final int checkboxStyle = 2130968668;
        @AttrRes
        public static final int checkedTextViewStyle = 2130968669;
        @AttrRes
        public static final int circleCrop = 2130968670;
        @AttrRes
        public static final int click_remove_id = 2130968671;
        @AttrRes
        public static final int closeIcon = 2130968672;
        @AttrRes
        public static final int closeItemLayout = 2130968673;
        @AttrRes
        public static final int collapseContentDescription = 2130968674;
        @AttrRes
        public static final int collapseIcon = 2130968675;
        /**
         * collapsed_height (2130968676) is an attribute. It has no link to the dimen
         * expanded_height (0x7f08005b) or normal_height (0x7f080094).
         */
        @AttrRes
        public static final int collapsed_height = 2130968676;
        /**
         * attr.color (2130968677) is a single attribute id, while R2.color is the nested class of
         * color resources. The field is reached as R2.attr.color, not through that class.
         */
        @AttrRes
        public static final int color = 2130968677;
        /**
         * attr.colorAccent (2130968678) and color.colorAccent (2131099696) are different values.
         * The first is resolved through the theme, the second read directly with
         * ContextCompat.getColor, and the color class also holds accentColor as a third, separate
         * id.
         */
        @AttrRes
        public static final int colorAccent = 2130968678;
        @AttrRes
        public static final int colorBackgroundFloating = 2130968679;
        @AttrRes
        public static final int colorButtonNormal = 2130968680;
        @AttrRes
        public static final int colorControlActivated = 2130968681;
        @AttrRes
        public static final int colorControlHighlight = 2130968682;
        @AttrRes
        public static final int colorControlNormal = 2130968683;
        @AttrRes
        public static final int colorError = 2130968684;
        @AttrRes
        public static final int colorPrimary = 2130968685;
        @AttrRes
        public static final int colorPrimaryDark = 2130968686;
        @AttrRes
        public static final int colorScheme = 2130968687;
        @AttrRes
        public static final int colorSwitchThumbNormal = 2130968688;
        @AttrRes
        public static final int commitIcon = 2130968689;
        @AttrRes
        public static final int content = 2130968690;
        @AttrRes
        public static final int contentContainer = 2130968691;
        @AttrRes
        public static final int contentDescription = 2130968692;
        @AttrRes
        public static final int contentInsetEnd = 2130968693;
        @AttrRes
        public static final int contentInsetEndWithActions = 2130968694;
        @AttrRes
        public static final int contentInsetLeft = 2130968695;
        @AttrRes
        public static final int contentInsetRight = 2130968696;
        @AttrRes
        public static final int contentInsetStart = 2130968697;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 2130968698;
        @AttrRes
        public static final int contentPadding = 2130968699;
        @AttrRes
        public static final int contentPaddingBottom = 2130968700;
        @AttrRes
        public static final int contentPaddingLeft = 2130968701;
        @AttrRes
        public static final int contentPaddingRight = 2130968702;
        @AttrRes
        public static final int contentPaddingTop = 2130968703;
        @AttrRes
        public static final int controlBackground = 2130968704;
        /**
         * controller_layout_id (2130968705) is an attribute, not a layout or view id. Reading it
         * yields whatever resource a style assigns to it.
         */
        @AttrRes
        public static final int controller_layout_id = 2130968705;
        @AttrRes
        public static final int coordinatorLayoutStyle = 2130968706;
        @AttrRes
        public static final int customNavigationLayout = 2130968707;
        /**
         * defaultHours and defaultMins sit with defaultQueryHint and defaultValue in name order
         * (2130968708 to 2130968711). default_artwork follows at 2130968712 because '_' sorts
         * above 'V'.
         */
        @AttrRes
        public static final int defaultHours = 2130968708;
        @AttrRes
        public static final int defaultMins = 2130968709;
        @AttrRes
        public static final int defaultQueryHint = 2130968710;
        @AttrRes
        public static final int defaultValue = 2130968711;
        @AttrRes
        public static final int default_artwork = 2130968712;
        @AttrRes
        public static final int dependency = 2130968713;
        @AttrRes
        public static final int descendantFocusability = 2130968714;
        @AttrRes
        public static final int dialogIcon = 2130968715;
        @AttrRes
        public static final int dialogLayout = 2130968716;
        @AttrRes
        public static final int dialogMessage = 2130968717;
        @AttrRes
        public static final int dialogPreferenceStyle = 2130968718;
        /**
         * dialogPreferredPadding ends the decimal run at 2130968719, which is 0x7f04008f, the
         * 143rd attribute.
         */
        @AttrRes
        public static final int dialogPreferredPadding = 2130968719;

        /**
         * switchStyle begins the hex run at 0x7f0401c6. The 0x7f04 upper half matches the decimal
         * entries, so all attributes here share one numbering, with this run above the decimal
         * one.
         */
        @AttrRes
        public static final int switchStyle = 0x7f0401c6;
        @AttrRes
        public static final int switchTextAppearance = 0x7f0401c7;
        @AttrRes
        public static final int switchTextOff = 0x7f0401c8;
        @AttrRes
        public static final int switchTextOn = 0x7f0401c9;
        @AttrRes
        public static final int textAllCaps = 0x7f0401ca;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 0x7f0401cb;
        @AttrRes
        public static final int textAppearanceListItem = 0x7f0401cc;
        @AttrRes
        public static final int textAppearanceListItemSecondary = 0x7f0401cd;
        @AttrRes
        public static final int textAppearanceListItemSmall = 0x7f0401ce;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 0x7f0401cf;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 0x7f0401d0;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 0x7f0401d1;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 0x7f0401d2;
        @AttrRes
        public static final int textColorAlertDialogListItem = 0x7f0401d3;
        @AttrRes
        public static final int textColorSearchUrl = 0x7f0401d4;
        /**
         * attr.theme (0x7f0401d5) is an attribute id, resolved like the others. It is not a style
         * resource id.
         */
        @AttrRes
        public static final int theme = 0x7f0401d5;
        @AttrRes
        public static final int thickness = 0x7f0401d6;
        @AttrRes
        public static final int thumbTextPadding = 0x7f0401d7;
        @AttrRes
        public static final int thumbTint = 0x7f0401d8;
        @AttrRes
        public static final int thumbTintMode = 0x7f0401d9;
        @AttrRes
        public static final int tickMark = 0x7f0401da;
        @AttrRes
        public static final int tickMarkTint = 0x7f0401db;
        @AttrRes
        public static final int tickMarkTintMode = 0x7f0401dc;
        /**
         * timeAsSummary, timeFormat, timeFormatString and timePickerPreferenceStyle run 0x7f0401dd
         * to 0x7f0401e0. valueAsSummary, much later at 0x7f0401fb, is a separate attribute.
         */
        @AttrRes
        public static final int timeAsSummary = 0x7f0401dd;
        @AttrRes
        public static final int timeFormat = 0x7f0401de;
        @AttrRes
        public static final int timeFormatString = 0x7f0401df;
        @AttrRes
        public static final int timePickerPreferenceStyle = 0x7f0401e0;
        @AttrRes
        public static final int tint = 0x7f0401e1;
        @AttrRes
        public static final int tintMode = 0x7f0401e2;
        /**
         * attr.title is 0x7f0401e3, distinct from id.title (2131493198). titleMargin,
         * titleMarginBottom and the other title-prefixed attributes follow at 0x7f0401e4 onward.
         */
        @AttrRes
        public static final int title = 0x7f0401e3;
        @AttrRes
        public static final int titleMargin = 0x7f0401e4;
        @AttrRes
        public static final int titleMarginBottom = 0x7f0401e5;
        @AttrRes
        public static final int titleMarginEnd = 0x7f0401e6;
        @AttrRes
        public static final int titleMarginStart = 0x7f0401e7;
        @AttrRes
        public static final int titleMarginTop = 0x7f0401e8;
        @AttrRes
        public static final int titleMargins = 0x7f0401e9;
        @AttrRes
        public static final int titleTextAppearance = 0x7f0401ea;
        @AttrRes
        public static final int titleTextColor = 0x7f0401eb;
        @AttrRes
        public static final int titleTextStyle = 0x7f0401ec;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 0x7f0401ed;
        @AttrRes
        public static final int toolbarStyle = 0x7f0401ee;
        @AttrRes
        public static final int tooltipForegroundColor = 0x7f0401ef;
        @AttrRes
        public static final int tooltipFrameBackground = 0x7f0401f0;
        @AttrRes
        public static final int tooltipText = 0x7f0401f1;
        /**
         * touch_target_height comes after tooltipText because 'u' sorts above 'o'. Its value is
         * 0x7f0401f2.
         */
        @AttrRes
        public static final int touch_target_height = 0x7f0401f2;
        @AttrRes
        public static final int track = 0x7f0401f3;
        @AttrRes
        public static final int trackTint = 0x7f0401f4;
        @AttrRes
        public static final int trackTintMode = 0x7f0401f5;
        /**
         * track_drag_sort (0x7f0401f6) sorts after trackTintMode because '_' is above 'T'. It is
         * an attribute id like its neighbours.
         */
        @AttrRes
        public static final int track_drag_sort = 0x7f0401f6;
        @AttrRes
        public static final int unplayed_color = 0x7f0401f7;
        /**
         * use_artwork, use_controller and use_default_controller (0x7f0401f8 to 0x7f0401fa) are
         * attributes whose values come from layout or style declarations.
         */
        @AttrRes
        public static final int use_artwork = 0x7f0401f8;
        @AttrRes
        public static final int use_controller = 0x7f0401f9;
        @AttrRes
        public static final int use_default_controller = 0x7f0401fa;
        @AttrRes
        public static final int valueAsSummary = 0x7f0401fb;
        @AttrRes
        public static final int viewInflaterClass = 0x7f0401fc;
        @AttrRes
        public static final int voiceIcon = 0x7f0401fd;
        @AttrRes
        public static final int widgetLayout = 0x7f0401fe;
        @AttrRes
        public static final int windowActionBar = 0x7f0401ff;
        @AttrRes
        public static final int windowActionBarOverlay = 0x7f040200;
        @AttrRes
        public static final int windowActionModeOverlay = 0x7f040201;
        @AttrRes
        public static final int windowFixedHeightMajor = 0x7f040202;
        @AttrRes
        public static final int windowFixedHeightMinor = 0x7f040203;
        @AttrRes
        public static final int windowFixedWidthMajor = 0x7f040204;
        @AttrRes
        public static final int windowFixedWidthMinor = 0x7f040205;
        @AttrRes
        public static final int windowMinWidthMajor = 0x7f040206;
        @AttrRes
        public static final int windowMinWidthMinor = 0x7f040207;
        @AttrRes
        public static final int windowNoTitle = 0x7f040208;
        @AttrRes
        public static final int wrapSelectorWheel = 0x7f040209;
        /**
         * yesNoPreferenceStyle at 0x7f04020a is the last attribute. The hex run holds 0x20a -
         * 0x1c6 + 1 = 69 entries.
         */
        @AttrRes
        public static final int yesNoPreferenceStyle = 0x7f04020a;
    }

    /**
     * Boolean resource ids, read with Resources.getBoolean. The eight values run 2131034113 to
     * 2131034120, which is 0x7f050001 to 0x7f050008. A resource defined per configuration can
     * yield a different boolean on different devices, while the id stays the same.
     */
    public static final class bool {
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 2131034113;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 2131034114;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 2131034115;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 2131034116;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034117;
        /**
         * spb_default_mirror_mode, spb_default_progressiveStart_activated and spb_default_reversed
         * are 0x7f050006 to 0x7f050008. They are booleans, kept apart from the spb_ dimensions and
         * the spb_ color.
         */
        @BoolRes
        public static final int spb_default_mirror_mode = 2131034118;
        @BoolRes
        public static final int spb_default_progressiveStart_activated = 2131034119;
        @BoolRes
        public static final int spb_default_reversed = 2131034120;
    }

    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        @ColorRes
        public static final int abc_btn_colored_text_material = 2131099652;
        @ColorRes
        public static final int abc_color_highlight_material = 2131099653;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 2131099654;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 2131099655;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 2131099656;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        @ColorRes
        public static final int abc_primary_text_material_dark = 2131099659;
        @ColorRes
        public static final int abc_primary_text_material_light = 2131099660;
        @ColorRes
        public static final int abc_search_url_text = 2131099661;
        @ColorRes
        public static final int abc_search_url_text_normal = 2131099662;
        @ColorRes
        public static final int abc_search_url_text_pressed = 2131099663;
        @ColorRes
        public static final int abc_search_url_text_selected = 2131099664;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 2131099665;
        @ColorRes
        public static final int abc_secondary_text_material_light = 2131099666;
        @ColorRes
        public static final int abc_tint_btn_checkable = 2131099667;
        @ColorRes
        public static final int abc_tint_default = 2131099668;
        @ColorRes
        public static final int abc_tint_edittext = 2131099669;
        @ColorRes
        public static final int abc_tint_seek_thumb = 2131099670;
        @ColorRes
        public static final int abc_tint_spinner = 2131099671;
        @ColorRes
        public static final int abc_tint_switch_thumb = 2131099672;
        @ColorRes
        public static final int abc_tint_switch_track = 2131099673;
        /**
         * accentColor (2131099674) and colorAccent (2131099696) are both color ids in this class
         * with different values. Either may be read, and nothing here ties them to the same color.
         */
        @ColorRes
        public static final int accentColor = 2131099674;
        @ColorRes
        public static final int accent_material_dark = 2131099675;
        @ColorRes
        public static final int accent_material_light = 2131099676;
        @ColorRes
        public static final int background_floating_material_dark = 2131099677;
        @ColorRes
        public static final int background_floating_material_light = 2131099678;
        @ColorRes
        public static final int background_grey = 2131099679;
        @ColorRes
        public static final int background_material_dark = 2131099680;
        @ColorRes
        public static final int background_material_light = 2131099681;
        @ColorRes
        public static final int black = 2131099682;
        @ColorRes
        public static final int black_overlay = 2131099683;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131099684;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 2131099685;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131099686;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 2131099687;
        @ColorRes
        public static final int bright_foreground_material_dark = 2131099688;
        @ColorRes
        public static final int bright_foreground_material_light = 2131099689;
        @ColorRes
        public static final int button_material_dark = 2131099690;
        @ColorRes
        public static final int button_material_light = 2131099691;
        @ColorRes
        public static final int cardview_dark_background = 2131099692;
        @ColorRes
        public static final int cardview_light_background = 2131099693;
        @ColorRes
        public static final int cardview_shadow_end_color = 2131099694;
        @ColorRes
        public static final int cardview_shadow_start_color = 2131099695;
        @ColorRes
        public static final int colorAccent = 2131099696;
        @ColorRes
        public static final int colorPrimary = 2131099697;
        @ColorRes
        public static final int colorPrimaryDark = 2131099698;
        /**
         * The common_google_signin_btn_ colors run 2131099699 to 2131099709. Each _dark or _light
         * name is followed by its _default, _disabled, _focused and _pressed forms before the
         * other one begins.
         */
        @ColorRes
        public static final int common_google_signin_btn_text_dark = 2131099699;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_default = 2131099700;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_disabled = 2131099701;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_focused = 2131099702;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_pressed = 2131099703;
        @ColorRes
        public static final int common_google_signin_btn_text_light = 2131099704;
        @ColorRes
        public static final int common_google_signin_btn_text_light_default = 2131099705;
        @ColorRes
        public static final int common_google_signin_btn_text_light_disabled = 2131099706;
        @ColorRes
        public static final int common_google_signin_btn_text_light_focused = 2131099707;
        @ColorRes
        public static final int common_google_signin_btn_text_light_pressed = 2131099708;
        @ColorRes
        public static final int common_google_signin_btn_tint = 2131099709;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131099710;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 2131099711;
        @ColorRes
        public static final int dim_foreground_material_dark = 2131099712;
        @ColorRes
        public static final int dim_foreground_material_light = 2131099713;
        @ColorRes
        public static final int error_color_material = 2131099714;
        @ColorRes
        public static final int exo_edit_mode_background_color = 2131099715;
        @ColorRes
        public static final int exo_error_message_background_color = 2131099716;
        @ColorRes
        public static final int foreground_material_dark = 2131099717;
        @ColorRes
        public static final int foreground_material_light = 2131099718;
        /**
         * gplus_color_1 to gplus_color_4 are four color ids, 2131099719 to 2131099722.
         * array.gplus_colors (0x7f030002) is a separate array id, and this class gives no link
         * between them.
         */
        @ColorRes
        public static final int gplus_color_1 = 2131099719;
        @ColorRes
        public static final int gplus_color_2 = 2131099720;
        @ColorRes
        public static final int gplus_color_3 = 2131099721;
        @ColorRes
        public static final int gplus_color_4 = 2131099722;
        @ColorRes
        public static final int highlighted_text_material_dark = 2131099723;
        @ColorRes
        public static final int highlighted_text_material_light = 2131099724;
        /**
         * The holo_ colors run 2131099725 to 2131099736 in name order. holo_purple sits between
         * holo_orange_light and holo_red_dark.
         */
        @ColorRes
        public static final int holo_blue_bright = 2131099725;
        @ColorRes
        public static final int holo_blue_dark = 2131099726;
        @ColorRes
        public static final int holo_blue_light = 2131099727;
        @ColorRes
        public static final int holo_gray_bright = 2131099728;
        @ColorRes
        public static final int holo_gray_light = 2131099729;
        @ColorRes
        public static final int holo_green_dark = 2131099730;
        @ColorRes
        public static final int holo_green_light = 2131099731;
        @ColorRes
        public static final int holo_orange_dark = 2131099732;
        @ColorRes
        public static final int holo_orange_light = 2131099733;
        @ColorRes
        public static final int holo_purple = 2131099734;
        @ColorRes
        public static final int holo_red_dark = 2131099735;
        @ColorRes
        public static final int holo_red_light = 2131099736;
        @ColorRes
        public static final int material_blue_grey_800 = 2131099737;
        @ColorRes
        public static final int material_blue_grey_900 = 2131099738;
        @ColorRes
        public static final int material_blue_grey_950 = 2131099739;
        @ColorRes
        public static final int material_deep_teal_200 = 2131099740;
        @ColorRes
        public static final int material_deep_teal_500 = 2131099741;
        /**
         * The material_grey_ colors sort as text, so material_grey_50 (2131099744) lands after
         * material_grey_300 (2131099743) and before material_grey_600. Shade order must not be
         * read from these ids.
         */
        @ColorRes
        public static final int material_grey_100 = 2131099742;
        @ColorRes
        public static final int material_grey_300 = 2131099743;
        @ColorRes
        public static final int material_grey_50 = 2131099744;
        @ColorRes
        public static final int material_grey_600 = 2131099745;
        @ColorRes
        public static final int material_grey_800 = 2131099746;
        @ColorRes
        public static final int material_grey_850 = 2131099747;
        @ColorRes
        public static final int material_grey_900 = 2131099748;
        /**
         * color.md_btn_selected (2131099749) and color.md_btn_selected_dark (2131099750) differ
         * from the drawable fields of the same names (0x7f090233, 0x7f090234).
         */
        @ColorRes
        public static final int md_btn_selected = 2131099749;
        @ColorRes
        public static final int md_btn_selected_dark = 2131099750;
        @ColorRes
        public static final int md_divider_black = 2131099751;
        @ColorRes
        public static final int md_divider_white = 2131099752;
        @ColorRes
        public static final int md_edittext_error = 2131099753;
        @ColorRes
        public static final int md_material_blue_600 = 2131099754;
        @ColorRes
        public static final int md_material_blue_800 = 2131099755;
        /**
         * navy_yale (2131099756) is a single color id. Its value is read through the resource
         * system, not from this field.
         */
        @ColorRes
        public static final int navy_yale = 2131099756;
        @ColorRes
        public static final int notification_action_color_filter = 2131099757;
        @ColorRes
        public static final int notification_icon_bg_color = 2131099758;
        @ColorRes
        public static final int notification_material_background_media_default_color = 2131099759;
        @ColorRes
        public static final int preference_fallback_accent_color = 2131099760;
        /**
         * primaryColor (2131099761) and colorPrimary (2131099697) are distinct color ids.
         * primaryColorDark and colorPrimaryDark are likewise separate, and attr.colorPrimary is a
         * third, theme-resolved value.
         */
        @ColorRes
        public static final int primaryColor = 2131099761;
        @ColorRes
        public static final int primaryColorDark = 2131099762;
        @ColorRes
        public static final int primary_dark_material_dark = 2131099763;
        @ColorRes
        public static final int primary_dark_material_light = 2131099764;
        @ColorRes
        public static final int primary_material_dark = 2131099765;
        @ColorRes
        public static final int primary_material_light = 2131099766;
        @ColorRes
        public static final int primary_text_default_material_dark = 2131099767;
        @ColorRes
        public static final int primary_text_default_material_light = 2131099768;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 2131099769;
        @ColorRes
        public static final int primary_text_disabled_material_light = 2131099770;
        @ColorRes
        public static final int ripple_material_dark = 2131099771;
        @ColorRes
        public static final int ripple_material_light = 2131099772;
        /**
         * secondaryColor (2131099773) is a plain color id that sits among the secondary_text_
         * entries because capital 'C' sorts below '_'.
         */
        @ColorRes
        public static final int secondaryColor = 2131099773;
        @ColorRes
        public static final int secondary_text_default_material_dark = 2131099774;
        @ColorRes
        public static final int secondary_text_default_material_light = 2131099775;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 2131099776;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 2131099777;
        @ColorRes
        public static final int selected_tabtext = 2131099778;
        @ColorRes
        public static final int shuffle_grey = 2131099779;
        @ColorRes
        public static final int spb_default_color = 2131099780;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131099781;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 2131099782;
        @ColorRes
        public static final int switch_thumb_material_dark = 2131099783;
        @ColorRes
        public static final int switch_thumb_material_light = 2131099784;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 2131099785;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 2131099786;
        /**
         * titleColor (2131099787) is a color id. It is separate from attr.titleTextColor, which a
         * theme or style supplies.
         */
        @ColorRes
        public static final int titleColor = 2131099787;
        @ColorRes
        public static final int tooltip_background_dark = 2131099788;
        @ColorRes
        public static final int tooltip_background_light = 2131099789;
        /**
         * transparent and transparent_black are two color ids, 2131099790 and 2131099791. Like
         * every field here, they must be resolved to an ARGB int before use as a color.
         */
        @ColorRes
        public static final int transparent = 2131099790;
        @ColorRes
        public static final int transparent_black = 2131099791;
        @ColorRes
        public static final int unselected_tabtext = 2131099792;
        /**
         * white closes the color class at 2131099793, that is 2131099649 + 144, so the 145 colors
         * fill 0x7f060001 to 0x7f060091 one after another.
         */
        @ColorRes
        public static final int white = 2131099793;
    }

    /**
     * Array resource ids, read with Resources.getStringArray, getIntArray or obtainTypedArray,
     * depending on what the array holds. A TypedArray from obtainTypedArray should be recycled
     * after use. The five values run 0x7f030001 to 0x7f030005.
     */
    public static final class array {
        /**
         * casting_devices_question (0x7f030001) and worked_before_question (0x7f030005) are
         * separate arrays. Their place in this class says nothing about how many items each holds.
         */
        @ArrayRes
        public static final int casting_devices_question = 0x7f030001;
        /**
         * gplus_colors (0x7f030002) is an array id. Whether its items are colors or names is
         * decided by the resource, and the right getter must match that.
         */
        @ArrayRes
        public static final int gplus_colors = 0x7f030002;
        /**
         * subtitle_languages and subtitle_languages_codes are separate ids, 0x7f030003 and
         * 0x7f030004. This class gives no link between the two arrays, so any pairing of their
         * items by index depends on the resources themselves.
         */
        @ArrayRes
        public static final int subtitle_languages = 0x7f030003;
        @ArrayRes
        public static final int subtitle_languages_codes = 0x7f030004;
        /**
         * worked_before_question at 0x7f030005 is the last array and the last constant in the
         * class.
         */
        @ArrayRes
        public static final int worked_before_question = 0x7f030005;
    }
}
