/*
 * Holds int constants grouped into nested classes by resource kind: strings, integers, view IDs,
 * drawables, dimensions, colors, booleans, attributes and arrays. Within a group, every value
 * keeps the same upper 16 bits, and the low 16 bits count up by one from 1 in the order the fields
 * are declared. No two groups share an upper half, so no int appears twice in the file. There are
 * no methods and no mutable state. Every field is static final with a literal initializer, so
 * javac inlines each value into the code that reads it, and the value may also appear in
 * annotation arguments and switch case labels. A caller picks a group, then a name, and passes the
 * resulting int to an API whose parameter expects that kind of ID, as the support annotation on
 * each field declares.
 */
package lib.debug;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * Outer holder that declares no fields of its own, so every value is reached through two names,
 * such as R2.string.app_name or R2.attr.title. Nothing is instance-level, so no object of this
 * class is needed to read any constant. Because the values are compile-time constants copied into
 * callers, changing one here has no effect on already compiled code that read it until that code
 * is recompiled. Nothing in this file checks that a value matches the resource its name suggests.
 */
public final class R2
{
    /**
     * String IDs, 59 in all, running from 0x7f150001 to 0x7f15003b; 0x3b is 59, so the last low
     * half equals the field count. The names are in ASCII order and the values rise with them.
     * Inserting a name at its sorted place while keeping the run contiguous would move every later
     * value up by one, and every reader of those later values would then need recompiling.
     */
    public static final class string
    {
        /**
         * First string ID: the low half starts at 1, not 0. This holds for every group in the
         * file, so no constant here has a zero low half.
         */
        @StringRes
        public static final int abc_action_bar_home_description = 0x7f150001;

        @StringRes
        public static final int abc_action_bar_home_description_format = 0x7f150002;

        @StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 0x7f150003;

        @StringRes
        public static final int abc_action_bar_up_description = 0x7f150004;

        @StringRes
        public static final int abc_action_menu_overflow_description = 0x7f150005;

        @StringRes
        public static final int abc_action_mode_done = 0x7f150006;

        @StringRes
        public static final int abc_activity_chooser_view_see_all = 0x7f150007;

        @StringRes
        public static final int abc_activitychooserview_choose_application = 0x7f150008;

        /**
         * The off/on pair differs only in the last hex digit, 0x09 and 0x0a. They are adjacent
         * because "off" sorts before "on", not because of any pairing rule the code enforces.
         */
        @StringRes
        public static final int abc_capital_off = 0x7f150009;

        @StringRes
        public static final int abc_capital_on = 0x7f15000a;

        @StringRes
        public static final int abc_font_family_body_1_material = 0x7f15000b;

        @StringRes
        public static final int abc_font_family_body_2_material = 0x7f15000c;

        @StringRes
        public static final int abc_font_family_button_material = 0x7f15000d;

        @StringRes
        public static final int abc_font_family_caption_material = 0x7f15000e;

        @StringRes
        public static final int abc_font_family_display_1_material = 0x7f15000f;

        @StringRes
        public static final int abc_font_family_display_2_material = 0x7f150010;

        @StringRes
        public static final int abc_font_family_display_3_material = 0x7f150011;

        @StringRes
        public static final int abc_font_family_display_4_material = 0x7f150012;

        @StringRes
        public static final int abc_font_family_headline_material = 0x7f150013;

        @StringRes
        public static final int abc_font_family_menu_material = 0x7f150014;

        @StringRes
        public static final int abc_font_family_subhead_material = 0x7f150015;

        @StringRes
        public static final int abc_font_family_title_material = 0x7f150016;

        /**
         * abc_search_hint at 0x17 comes before the abc_searchview_ entries at 0x18 to 0x1c because
         * "_h" sorts before "v". In ASCII an underscore, 0x5f, sorts before any lowercase letter.
         */
        @StringRes
        public static final int abc_search_hint = 0x7f150017;

        @StringRes
        public static final int abc_searchview_description_clear = 0x7f150018;

        @StringRes
        public static final int abc_searchview_description_query = 0x7f150019;

        @StringRes
        public static final int abc_searchview_description_search = 0x7f15001a;

        @StringRes
        public static final int abc_searchview_description_submit = 0x7f15001b;

        @StringRes
        public static final int abc_searchview_description_voice = 0x7f15001c;

        @StringRes
        public static final int abc_shareactionprovider_share_with = 0x7f15001d;

        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 0x7f15001e;

        @StringRes
        public static final int abc_toolbar_collapse_description = 0x7f15001f;

        /**
         * app_name is the 32nd string ID, 0x20, and it comes right after the 31 abc_ entries, 0x01
         * to 0x1f.
         */
        @StringRes
        public static final int app_name = 0x7f150020;

        /**
         * Ten string IDs share the customactivityoncrash_error_activity_ prefix, 0x21 through
         * 0x2a. The id, drawable, dimen and color groups below carry the same prefix, but each
         * group uses its own upper half, so the same name part never maps to the same int.
         */
        @StringRes
        public static final int customactivityoncrash_error_activity_close_app = 0x7f150021;

        @StringRes
        public static final int customactivityoncrash_error_activity_error_details = 0x7f150022;

        @StringRes
        public static final int customactivityoncrash_error_activity_error_details_clipboard_label = 0x7f150023;

        @StringRes
        public static final int customactivityoncrash_error_activity_error_details_close = 0x7f150024;

        @StringRes
        public static final int customactivityoncrash_error_activity_error_details_copied = 0x7f150025;

        @StringRes
        public static final int customactivityoncrash_error_activity_error_details_copy = 0x7f150026;

        @StringRes
        public static final int customactivityoncrash_error_activity_error_details_title = 0x7f150027;

        @StringRes
        public static final int customactivityoncrash_error_activity_error_occurred_explanation = 0x7f150028;

        @StringRes
        public static final int customactivityoncrash_error_activity_restart_app = 0x7f150029;

        @StringRes
        public static final int customactivityoncrash_error_activity_unknown_exception = 0x7f15002a;

        /**
         * define_smoothprogressbar at 0x2b is followed by the nine library_smoothprogressbar_
         * string IDs, 0x2d to 0x35. expand_button_title at 0x2c sits between them only because of
         * name order.
         */
        @StringRes
        public static final int define_smoothprogressbar = 0x7f15002b;

        @StringRes
        public static final int expand_button_title = 0x7f15002c;

        @StringRes
        public static final int library_smoothprogressbar_author = 0x7f15002d;

        @StringRes
        public static final int library_smoothprogressbar_authorWebsite = 0x7f15002e;

        @StringRes
        public static final int library_smoothprogressbar_isOpenSource = 0x7f15002f;

        @StringRes
        public static final int library_smoothprogressbar_libraryDescription = 0x7f150030;

        @StringRes
        public static final int library_smoothprogressbar_libraryName = 0x7f150031;

        @StringRes
        public static final int library_smoothprogressbar_libraryVersion = 0x7f150032;

        @StringRes
        public static final int library_smoothprogressbar_libraryWebsite = 0x7f150033;

        @StringRes
        public static final int library_smoothprogressbar_licenseId = 0x7f150034;

        @StringRes
        public static final int library_smoothprogressbar_repositoryLink = 0x7f150035;

        @StringRes
        public static final int search_menu_title = 0x7f150036;

        @StringRes
        public static final int spb_default_speed = 0x7f150037;

        @StringRes
        public static final int status_bar_notification_info_overflow = 0x7f150038;

        @StringRes
        public static final int summary_collapsed_preference_list = 0x7f150039;

        @StringRes
        public static final int v7_preference_off = 0x7f15003a;

        /**
         * Last string ID, 0x7f15003b, the 59th value, which closes the group's contiguous run.
         */
        @StringRes
        public static final int v7_preference_on = 0x7f15003b;

    }

    /**
     * Integer-resource IDs, seven of them, from 0x7f0d0001 to 0x7f0d0007. The low halves repeat
     * those of the string group, but the upper half is 0x7f0d instead of 0x7f15. For example,
     * 0x7f0d0001 and 0x7f150001 are different ints, so a value cannot be mistaken for the same
     * position in another group.
     */
    public static final class integer
    {
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 0x7f0d0001;

        @IntegerRes
        public static final int abc_config_activityShortDur = 0x7f0d0002;

        /**
         * An alpha-named value is declared as an integer-resource ID. Whatever it names is read
         * through an integer lookup, and this constant is only the key for that lookup.
         */
        @IntegerRes
        public static final int cancel_button_image_alpha = 0x7f0d0003;

        @IntegerRes
        public static final int config_tooltipAnimTime = 0x7f0d0004;

        /**
         * The value 0x7f0d0005 stands apart from the four id constants named spb_interpolator_*,
         * 0x7f0c0071 to 0x7f0c0074. Nothing in this file links the two, so a change to one group
         * does not update the other.
         */
        @IntegerRes
        public static final int spb_default_interpolator = 0x7f0d0005;

        @IntegerRes
        public static final int spb_default_sections_count = 0x7f0d0006;

        /**
         * Last integer ID, 0x07, which matches the seven fields in this group.
         */
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 0x7f0d0007;

    }

    /**
     * View and item IDs, 144 of them, from 0x7f0c0001 to 0x7f0c0090; 0x90 is 144. Several simple
     * names here, such as icon, title, subtitle and showTitle, also appear in R2.attr with other
     * values. Code that imports both nested classes' members statically must qualify them, or it
     * gets an ambiguity error.
     */
    public static final class id
    {
        /**
         * action0 sorts before action_bar because the digit 0, 0x30, is lower than the underscore,
         * 0x5f. The order of these values depends on ASCII byte order, not on alphabetical order
         * that ignores case.
         */
        @IdRes
        public static final int action0 = 0x7f0c0001;

        @IdRes
        public static final int action_bar = 0x7f0c0002;

        @IdRes
        public static final int action_bar_activity_content = 0x7f0c0003;

        @IdRes
        public static final int action_bar_container = 0x7f0c0004;

        @IdRes
        public static final int action_bar_root = 0x7f0c0005;

        @IdRes
        public static final int action_bar_spinner = 0x7f0c0006;

        @IdRes
        public static final int action_bar_subtitle = 0x7f0c0007;

        @IdRes
        public static final int action_bar_title = 0x7f0c0008;

        @IdRes
        public static final int action_container = 0x7f0c0009;

        @IdRes
        public static final int action_context_bar = 0x7f0c000a;

        @IdRes
        public static final int action_divider = 0x7f0c000b;

        @IdRes
        public static final int action_image = 0x7f0c000c;

        @IdRes
        public static final int action_menu_divider = 0x7f0c000d;

        @IdRes
        public static final int action_menu_presenter = 0x7f0c000e;

        @IdRes
        public static final int action_mode_bar = 0x7f0c000f;

        @IdRes
        public static final int action_mode_bar_stub = 0x7f0c0010;

        @IdRes
        public static final int action_mode_close_button = 0x7f0c0011;

        @IdRes
        public static final int action_text = 0x7f0c0012;

        /**
         * actions, 0x13, comes after action_text, 0x12, because the underscore sorts before the
         * letter s.
         */
        @IdRes
        public static final int actions = 0x7f0c0013;

        @IdRes
        public static final int activity_chooser_view_content = 0x7f0c0014;

        @IdRes
        public static final int activity_frame = 0x7f0c0015;

        @IdRes
        public static final int add = 0x7f0c0016;

        @IdRes
        public static final int afterDescendants = 0x7f0c0017;

        @IdRes
        public static final int alertTitle = 0x7f0c0018;

        @IdRes
        public static final int always = 0x7f0c0019;

        @IdRes
        public static final int async = 0x7f0c001a;

        @IdRes
        public static final int beforeDescendants = 0x7f0c001b;

        @IdRes
        public static final int beginning = 0x7f0c001c;

        @IdRes
        public static final int blocking = 0x7f0c001d;

        @IdRes
        public static final int blocksDescendants = 0x7f0c001e;

        @IdRes
        public static final int bottom = 0x7f0c001f;

        /**
         * Names with an uppercase letter after a shared prefix sort before lowercase
         * continuations. For example, customPanel, 0x27, comes before
         * customactivityoncrash_error_activity_image, 0x28, since P is 0x50 and a is 0x61.
         */
        @IdRes
        public static final int buttonPanel = 0x7f0c0020;

        @IdRes
        public static final int cancel_action = 0x7f0c0021;

        @IdRes
        public static final int checkbox = 0x7f0c0022;

        @IdRes
        public static final int chronometer = 0x7f0c0023;

        @IdRes
        public static final int collapseActionView = 0x7f0c0024;

        @IdRes
        public static final int contentPanel = 0x7f0c0025;

        @IdRes
        public static final int custom = 0x7f0c0026;

        @IdRes
        public static final int customPanel = 0x7f0c0027;

        /**
         * Three view IDs share the customactivityoncrash_error_activity_ prefix, 0x28 through
         * 0x2a. They are distinct ints from the string IDs with similar names, 0x7f150021 onward.
         */
        @IdRes
        public static final int customactivityoncrash_error_activity_image = 0x7f0c0028;

        @IdRes
        public static final int customactivityoncrash_error_activity_more_info_button = 0x7f0c0029;

        @IdRes
        public static final int customactivityoncrash_error_activity_restart_button = 0x7f0c002a;

        @IdRes
        public static final int decor_content_parent = 0x7f0c002b;

        @IdRes
        public static final int default_activity_button = 0x7f0c002c;

        @IdRes
        public static final int disableHome = 0x7f0c002d;

        @IdRes
        public static final int edit_query = 0x7f0c002e;

        @IdRes
        public static final int end = 0x7f0c002f;

        @IdRes
        public static final int end_padder = 0x7f0c0030;

        @IdRes
        public static final int expand_activities_button = 0x7f0c0031;

        @IdRes
        public static final int expanded_menu = 0x7f0c0032;

        @IdRes
        public static final int forever = 0x7f0c0033;

        /**
         * home, 0x34, is immediately followed by homeAsUp, 0x35. In this sort a shorter name that
         * is a prefix of a longer one always comes first.
         */
        @IdRes
        public static final int home = 0x7f0c0034;

        @IdRes
        public static final int homeAsUp = 0x7f0c0035;

        /**
         * hours12 and hours24 are adjacent IDs, 0x36 and 0x37, ordered by their digit characters.
         */
        @IdRes
        public static final int hours12 = 0x7f0c0036;

        @IdRes
        public static final int hours24 = 0x7f0c0037;

        /**
         * id.icon, 0x7f0c0038, is a different int from attr.icon, 0x7f04009e. Passing one where
         * the other is expected compiles fine because both are plain ints, and only lint, through
         * the annotations, can flag it.
         */
        @IdRes
        public static final int icon = 0x7f0c0038;

        @IdRes
        public static final int icon_frame = 0x7f0c0039;

        @IdRes
        public static final int icon_group = 0x7f0c003a;

        @IdRes
        public static final int ifRoom = 0x7f0c003b;

        @IdRes
        public static final int image = 0x7f0c003c;

        @IdRes
        public static final int info = 0x7f0c003d;

        @IdRes
        public static final int inherit = 0x7f0c003e;

        @IdRes
        public static final int italic = 0x7f0c003f;

        /**
         * This view ID's name matches two dimen constants with the item_touch_helper_ prefix, but
         * its own value, 0x7f0c0040, lies in the id group's range.
         */
        @IdRes
        public static final int item_touch_helper_previous_elevation = 0x7f0c0040;

        @IdRes
        public static final int left = 0x7f0c0041;

        /**
         * line1, 0x42, is followed directly by line3, 0x43; the low halves stay contiguous even
         * though the names skip a number.
         */
        @IdRes
        public static final int line1 = 0x7f0c0042;

        @IdRes
        public static final int line3 = 0x7f0c0043;

        /**
         * list, listMode and list_item take 0x44, 0x45 and 0x46. The uppercase M, 0x4d, sorts
         * before the underscore, 0x5f.
         */
        @IdRes
        public static final int list = 0x7f0c0044;

        @IdRes
        public static final int listMode = 0x7f0c0045;

        @IdRes
        public static final int list_item = 0x7f0c0046;

        @IdRes
        public static final int media_actions = 0x7f0c0047;

        @IdRes
        public static final int message = 0x7f0c0048;

        @IdRes
        public static final int middle = 0x7f0c0049;

        @IdRes
        public static final int multiply = 0x7f0c004a;

        @IdRes
        public static final int never = 0x7f0c004b;

        @IdRes
        public static final int none = 0x7f0c004c;

        @IdRes
        public static final int normal = 0x7f0c004d;

        @IdRes
        public static final int notification_background = 0x7f0c004e;

        @IdRes
        public static final int notification_main_column = 0x7f0c004f;

        @IdRes
        public static final int notification_main_column_container = 0x7f0c0050;

        @IdRes
        public static final int numberpicker = 0x7f0c0051;

        @IdRes
        public static final int numberpicker_container = 0x7f0c0052;

        @IdRes
        public static final int parentPanel = 0x7f0c0053;

        @IdRes
        public static final int progress_circular = 0x7f0c0054;

        @IdRes
        public static final int progress_horizontal = 0x7f0c0055;

        @IdRes
        public static final int progressbar = 0x7f0c0056;

        @IdRes
        public static final int radio = 0x7f0c0057;

        @IdRes
        public static final int right = 0x7f0c0058;

        @IdRes
        public static final int right_icon = 0x7f0c0059;

        @IdRes
        public static final int right_side = 0x7f0c005a;

        @IdRes
        public static final int screen = 0x7f0c005b;

        @IdRes
        public static final int scrollIndicatorDown = 0x7f0c005c;

        @IdRes
        public static final int scrollIndicatorUp = 0x7f0c005d;

        @IdRes
        public static final int scrollView = 0x7f0c005e;

        @IdRes
        public static final int search_badge = 0x7f0c005f;

        @IdRes
        public static final int search_bar = 0x7f0c0060;

        @IdRes
        public static final int search_button = 0x7f0c0061;

        @IdRes
        public static final int search_close_btn = 0x7f0c0062;

        @IdRes
        public static final int search_edit_frame = 0x7f0c0063;

        @IdRes
        public static final int search_go_btn = 0x7f0c0064;

        @IdRes
        public static final int search_mag_icon = 0x7f0c0065;

        @IdRes
        public static final int search_plate = 0x7f0c0066;

        @IdRes
        public static final int search_src_text = 0x7f0c0067;

        @IdRes
        public static final int search_voice_btn = 0x7f0c0068;

        @IdRes
        public static final int seekbar = 0x7f0c0069;

        @IdRes
        public static final int seekbar_value = 0x7f0c006a;

        @IdRes
        public static final int select_dialog_listview = 0x7f0c006b;

        @IdRes
        public static final int shortcut = 0x7f0c006c;

        @IdRes
        public static final int showCustom = 0x7f0c006d;

        @IdRes
        public static final int showHome = 0x7f0c006e;

        /**
         * id.showTitle, 0x7f0c006f, and attr.showTitle, 0x7f040104, share a simple name but not a
         * value.
         */
        @IdRes
        public static final int showTitle = 0x7f0c006f;

        @IdRes
        public static final int spacer = 0x7f0c0070;

        /**
         * Four consecutive view IDs, 0x71 to 0x74, carry the spb_interpolator_ prefix.
         */
        @IdRes
        public static final int spb_interpolator_accelerate = 0x7f0c0071;

        @IdRes
        public static final int spb_interpolator_acceleratedecelerate = 0x7f0c0072;

        @IdRes
        public static final int spb_interpolator_decelerate = 0x7f0c0073;

        @IdRes
        public static final int spb_interpolator_linear = 0x7f0c0074;

        @IdRes
        public static final int spinner = 0x7f0c0075;

        @IdRes
        public static final int split_action_bar = 0x7f0c0076;

        @IdRes
        public static final int src_atop = 0x7f0c0077;

        @IdRes
        public static final int src_in = 0x7f0c0078;

        @IdRes
        public static final int src_over = 0x7f0c0079;

        @IdRes
        public static final int start = 0x7f0c007a;

        @IdRes
        public static final int status_bar_latest_event_content = 0x7f0c007b;

        @IdRes
        public static final int submenuarrow = 0x7f0c007c;

        @IdRes
        public static final int submit_area = 0x7f0c007d;

        /**
         * id.subtitle, 0x7f0c007e, differs from attr.subtitle, 0x7f040122, so it must be written
         * with its group qualifier wherever both are visible.
         */
        @IdRes
        public static final int subtitle = 0x7f0c007e;

        @IdRes
        public static final int switchWidget = 0x7f0c007f;

        @IdRes
        public static final int tabMode = 0x7f0c0080;

        @IdRes
        public static final int tag_transition_group = 0x7f0c0081;

        @IdRes
        public static final int text = 0x7f0c0082;

        @IdRes
        public static final int text2 = 0x7f0c0083;

        @IdRes
        public static final int textSpacerNoButtons = 0x7f0c0084;

        @IdRes
        public static final int textSpacerNoTitle = 0x7f0c0085;

        @IdRes
        public static final int time = 0x7f0c0086;

        /**
         * id.title, 0x7f0c0087, differs from attr.title, 0x7f04014d. titleDividerNoCustom and
         * title_template follow at 0x88 and 0x89, in ASCII order.
         */
        @IdRes
        public static final int title = 0x7f0c0087;

        @IdRes
        public static final int titleDividerNoCustom = 0x7f0c0088;

        @IdRes
        public static final int title_template = 0x7f0c0089;

        @IdRes
        public static final int top = 0x7f0c008a;

        @IdRes
        public static final int topPanel = 0x7f0c008b;

        @IdRes
        public static final int uniform = 0x7f0c008c;

        @IdRes
        public static final int up = 0x7f0c008d;

        @IdRes
        public static final int useLogo = 0x7f0c008e;

        @IdRes
        public static final int withText = 0x7f0c008f;

        /**
         * Last view ID, 0x7f0c0090, the 144th value in the group.
         */
        @IdRes
        public static final int wrap_content = 0x7f0c0090;

    }

    /**
     * Drawable IDs, 100 of them, from 0x7f090001 to 0x7f090064; 0x64 is 100. As in the other
     * groups, the names are in ASCII order and the values rise by one.
     */
    public static final class drawable
    {
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f090001;

        @DrawableRes
        public static final int abc_action_bar_item_background_material = 0x7f090002;

        @DrawableRes
        public static final int abc_btn_borderless_material = 0x7f090003;

        /**
         * The check-button drawable at 0x04 is followed by its two frame-numbered variants at 0x05
         * and 0x06, because "material" sorts before "to_on".
         */
        @DrawableRes
        public static final int abc_btn_check_material = 0x7f090004;

        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f090005;

        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f090006;

        @DrawableRes
        public static final int abc_btn_colored_material = 0x7f090007;

        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 0x7f090008;

        @DrawableRes
        public static final int abc_btn_radio_material = 0x7f090009;

        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f09000a;

        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f09000b;

        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f09000c;

        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f09000d;

        @DrawableRes
        public static final int abc_cab_background_internal_bg = 0x7f09000e;

        @DrawableRes
        public static final int abc_cab_background_top_material = 0x7f09000f;

        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f090010;

        @DrawableRes
        public static final int abc_control_background_material = 0x7f090011;

        @DrawableRes
        public static final int abc_dialog_material_background = 0x7f090012;

        @DrawableRes
        public static final int abc_edit_text_material = 0x7f090013;

        @DrawableRes
        public static final int abc_ic_ab_back_material = 0x7f090014;

        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f090015;

        @DrawableRes
        public static final int abc_ic_clear_material = 0x7f090016;

        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f090017;

        @DrawableRes
        public static final int abc_ic_go_search_api_material = 0x7f090018;

        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f090019;

        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f09001a;

        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 0x7f09001b;

        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f09001c;

        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f09001d;

        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f09001e;

        @DrawableRes
        public static final int abc_ic_search_api_material = 0x7f09001f;

        /**
         * Six star drawables take 0x20 through 0x25. The three full-star sizes come before the
         * three half-star sizes because "black" sorts before "half".
         */
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 0x7f090020;

        @DrawableRes
        public static final int abc_ic_star_black_36dp = 0x7f090021;

        @DrawableRes
        public static final int abc_ic_star_black_48dp = 0x7f090022;

        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 0x7f090023;

        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 0x7f090024;

        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 0x7f090025;

        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 0x7f090026;

        @DrawableRes
        public static final int abc_item_background_holo_dark = 0x7f090027;

        @DrawableRes
        public static final int abc_item_background_holo_light = 0x7f090028;

        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 0x7f090029;

        @DrawableRes
        public static final int abc_list_focused_holo = 0x7f09002a;

        @DrawableRes
        public static final int abc_list_longpressed_holo = 0x7f09002b;

        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 0x7f09002c;

        @DrawableRes
        public static final int abc_list_pressed_holo_light = 0x7f09002d;

        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f09002e;

        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 0x7f09002f;

        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 0x7f090030;

        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 0x7f090031;

        @DrawableRes
        public static final int abc_list_selector_holo_dark = 0x7f090032;

        @DrawableRes
        public static final int abc_list_selector_holo_light = 0x7f090033;

        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f090034;

        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 0x7f090035;

        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 0x7f090036;

        @DrawableRes
        public static final int abc_ratingbar_material = 0x7f090037;

        @DrawableRes
        public static final int abc_ratingbar_small_material = 0x7f090038;

        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f090039;

        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f09003a;

        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f09003b;

        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f09003c;

        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f09003d;

        @DrawableRes
        public static final int abc_seekbar_thumb_material = 0x7f09003e;

        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 0x7f09003f;

        @DrawableRes
        public static final int abc_seekbar_track_material = 0x7f090040;

        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 0x7f090041;

        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 0x7f090042;

        @DrawableRes
        public static final int abc_switch_thumb_material = 0x7f090043;

        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 0x7f090044;

        @DrawableRes
        public static final int abc_tab_indicator_material = 0x7f090045;

        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f090046;

        @DrawableRes
        public static final int abc_text_cursor_material = 0x7f090047;

        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f090048;

        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f090049;

        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f09004a;

        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f09004b;

        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f09004c;

        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f09004d;

        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f09004e;

        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 0x7f09004f;

        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f090050;

        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f090051;

        @DrawableRes
        public static final int abc_textfield_search_material = 0x7f090052;

        /**
         * abc_vector_test at 0x53 ends the run of 83 abc_ drawable IDs, 0x01 through 0x53.
         */
        @DrawableRes
        public static final int abc_vector_test = 0x7f090053;

        /**
         * The 84th drawable, 0x54, is the only drawable with the customactivityoncrash_ prefix.
         */
        @DrawableRes
        public static final int customactivityoncrash_error_image = 0x7f090054;

        @DrawableRes
        public static final int ic_arrow_down_24dp = 0x7f090055;

        /**
         * The notification drawables fill 0x56 through 0x61. notify_panel_notification_icon_bg,
         * 0x61, comes after notification_tile_bg because "notif" and "notify" first differ at i
         * versus y.
         */
        @DrawableRes
        public static final int notification_action_background = 0x7f090056;

        @DrawableRes
        public static final int notification_bg = 0x7f090057;

        @DrawableRes
        public static final int notification_bg_low = 0x7f090058;

        @DrawableRes
        public static final int notification_bg_low_normal = 0x7f090059;

        @DrawableRes
        public static final int notification_bg_low_pressed = 0x7f09005a;

        @DrawableRes
        public static final int notification_bg_normal = 0x7f09005b;

        @DrawableRes
        public static final int notification_bg_normal_pressed = 0x7f09005c;

        @DrawableRes
        public static final int notification_icon_background = 0x7f09005d;

        @DrawableRes
        public static final int notification_template_icon_bg = 0x7f09005e;

        @DrawableRes
        public static final int notification_template_icon_low_bg = 0x7f09005f;

        @DrawableRes
        public static final int notification_tile_bg = 0x7f090060;

        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 0x7f090061;

        @DrawableRes
        public static final int preference_list_divider_material = 0x7f090062;

        @DrawableRes
        public static final int tooltip_frame_dark = 0x7f090063;

        /**
         * Last drawable, 0x7f090064, the 100th value.
         */
        @DrawableRes
        public static final int tooltip_frame_light = 0x7f090064;

    }

    public static final class dimen
    {
        @DimenRes
        public static final int abc_action_bar_content_inset_material = 0x7f080001;

        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 0x7f080002;

        @DimenRes
        public static final int abc_action_bar_default_height_material = 0x7f080003;

        @DimenRes
        public static final int abc_action_bar_default_padding_end_material = 0x7f080004;

        @DimenRes
        public static final int abc_action_bar_default_padding_start_material = 0x7f080005;

        @DimenRes
        public static final int abc_action_bar_elevation_material = 0x7f080006;

        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080007;

        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 0x7f080008;

        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 0x7f080009;

        @DimenRes
        public static final int abc_action_bar_progress_bar_size = 0x7f08000a;

        @DimenRes
        public static final int abc_action_bar_stacked_max_height = 0x7f08000b;

        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 0x7f08000c;

        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f08000d;

        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 0x7f08000e;

        @DimenRes
        public static final int abc_action_button_min_height_material = 0x7f08000f;

        @DimenRes
        public static final int abc_action_button_min_width_material = 0x7f080010;

        @DimenRes
        public static final int abc_action_button_min_width_overflow_material = 0x7f080011;

        @DimenRes
        public static final int abc_alert_dialog_button_bar_height = 0x7f080012;

        @DimenRes
        public static final int abc_alert_dialog_button_dimen = 0x7f080013;

        @DimenRes
        public static final int abc_button_inset_horizontal_material = 0x7f080014;

        @DimenRes
        public static final int abc_button_inset_vertical_material = 0x7f080015;

        @DimenRes
        public static final int abc_button_padding_horizontal_material = 0x7f080016;

        @DimenRes
        public static final int abc_button_padding_vertical_material = 0x7f080017;

        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 0x7f080018;

        /**
         * The name has a config prefix like several integer and bool constants, but this one is
         * declared as a dimension ID, 0x19 in this group.
         */
        @DimenRes
        public static final int abc_config_prefDialogWidth = 0x7f080019;

        @DimenRes
        public static final int abc_control_corner_material = 0x7f08001a;

        @DimenRes
        public static final int abc_control_inset_material = 0x7f08001b;

        @DimenRes
        public static final int abc_control_padding_material = 0x7f08001c;

        @DimenRes
        public static final int abc_dialog_fixed_height_major = 0x7f08001d;

        @DimenRes
        public static final int abc_dialog_fixed_height_minor = 0x7f08001e;

        @DimenRes
        public static final int abc_dialog_fixed_width_major = 0x7f08001f;

        @DimenRes
        public static final int abc_dialog_fixed_width_minor = 0x7f080020;

        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f080021;

        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 0x7f080022;

        @DimenRes
        public static final int abc_dialog_min_width_major = 0x7f080023;

        @DimenRes
        public static final int abc_dialog_min_width_minor = 0x7f080024;

        @DimenRes
        public static final int abc_dialog_padding_material = 0x7f080025;

        @DimenRes
        public static final int abc_dialog_padding_top_material = 0x7f080026;

        @DimenRes
        public static final int abc_dialog_title_divider_material = 0x7f080027;

        /**
         * abc_disabled_alpha_material_dark, 0x28, and disabled_alpha_material_dark, 0x54, differ
         * only by the abc_ prefix and are separate ints. Choosing the wrong one still compiles.
         */
        @DimenRes
        public static final int abc_disabled_alpha_material_dark = 0x7f080028;

        @DimenRes
        public static final int abc_disabled_alpha_material_light = 0x7f080029;

        @DimenRes
        public static final int abc_dropdownitem_icon_width = 0x7f08002a;

        @DimenRes
        public static final int abc_dropdownitem_text_padding_left = 0x7f08002b;

        @DimenRes
        public static final int abc_dropdownitem_text_padding_right = 0x7f08002c;

        @DimenRes
        public static final int abc_edit_text_inset_bottom_material = 0x7f08002d;

        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 0x7f08002e;

        @DimenRes
        public static final int abc_edit_text_inset_top_material = 0x7f08002f;

        @DimenRes
        public static final int abc_floating_window_z = 0x7f080030;

        @DimenRes
        public static final int abc_list_item_padding_horizontal_material = 0x7f080031;

        @DimenRes
        public static final int abc_panel_menu_list_width = 0x7f080032;

        @DimenRes
        public static final int abc_progress_bar_height_material = 0x7f080033;

        @DimenRes
        public static final int abc_search_view_preferred_height = 0x7f080034;

        @DimenRes
        public static final int abc_search_view_preferred_width = 0x7f080035;

        @DimenRes
        public static final int abc_seekbar_track_background_height_material = 0x7f080036;

        @DimenRes
        public static final int abc_seekbar_track_progress_height_material = 0x7f080037;

        @DimenRes
        public static final int abc_select_dialog_padding_start_material = 0x7f080038;

        @DimenRes
        public static final int abc_switch_padding = 0x7f080039;

        /**
         * Start of fourteen abc_text_size_ dimension IDs, 0x3a through 0x4b. The display_1 to
         * display_4 entries sit in digit order at 0x3e to 0x41.
         */
        @DimenRes
        public static final int abc_text_size_body_1_material = 0x7f08003a;

        @DimenRes
        public static final int abc_text_size_body_2_material = 0x7f08003b;

        @DimenRes
        public static final int abc_text_size_button_material = 0x7f08003c;

        @DimenRes
        public static final int abc_text_size_caption_material = 0x7f08003d;

        @DimenRes
        public static final int abc_text_size_display_1_material = 0x7f08003e;

        @DimenRes
        public static final int abc_text_size_display_2_material = 0x7f08003f;

        @DimenRes
        public static final int abc_text_size_display_3_material = 0x7f080040;

        @DimenRes
        public static final int abc_text_size_display_4_material = 0x7f080041;

        @DimenRes
        public static final int abc_text_size_headline_material = 0x7f080042;

        @DimenRes
        public static final int abc_text_size_large_material = 0x7f080043;

        @DimenRes
        public static final int abc_text_size_medium_material = 0x7f080044;

        @DimenRes
        public static final int abc_text_size_menu_header_material = 0x7f080045;

        @DimenRes
        public static final int abc_text_size_menu_material = 0x7f080046;

        @DimenRes
        public static final int abc_text_size_small_material = 0x7f080047;

        @DimenRes
        public static final int abc_text_size_subhead_material = 0x7f080048;

        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 0x7f080049;

        @DimenRes
        public static final int abc_text_size_title_material = 0x7f08004a;

        @DimenRes
        public static final int abc_text_size_title_material_toolbar = 0x7f08004b;

        /**
         * Five compat_ dimension IDs, 0x4c through 0x50, mirror the names of earlier abc_ entries
         * but have their own values.
         */
        @DimenRes
        public static final int compat_button_inset_horizontal_material = 0x7f08004c;

        @DimenRes
        public static final int compat_button_inset_vertical_material = 0x7f08004d;

        @DimenRes
        public static final int compat_button_padding_horizontal_material = 0x7f08004e;

        @DimenRes
        public static final int compat_button_padding_vertical_material = 0x7f08004f;

        @DimenRes
        public static final int compat_control_corner_material = 0x7f080050;

        /**
         * Three dimension IDs with the customactivityoncrash_ prefix, 0x51 to 0x53. They lie in
         * the 0x7f08 range, so they never equal the string, id or color constants with similar
         * names.
         */
        @DimenRes
        public static final int customactivityoncrash_activity_horizontal_margin = 0x7f080051;

        @DimenRes
        public static final int customactivityoncrash_activity_vertical_margin = 0x7f080052;

        @DimenRes
        public static final int customactivityoncrash_error_activity_error_details_text_size = 0x7f080053;

        /**
         * disabled_, highlight_, hint_ and hint_pressed_ alpha entries, 0x54 through 0x5f, come in
         * dark/light pairs. dark always comes first because d sorts before l.
         */
        @DimenRes
        public static final int disabled_alpha_material_dark = 0x7f080054;

        @DimenRes
        public static final int disabled_alpha_material_light = 0x7f080055;

        @DimenRes
        public static final int fastscroll_default_thickness = 0x7f080056;

        @DimenRes
        public static final int fastscroll_margin = 0x7f080057;

        @DimenRes
        public static final int fastscroll_minimum_range = 0x7f080058;

        @DimenRes
        public static final int highlight_alpha_material_colored = 0x7f080059;

        @DimenRes
        public static final int highlight_alpha_material_dark = 0x7f08005a;

        @DimenRes
        public static final int highlight_alpha_material_light = 0x7f08005b;

        @DimenRes
        public static final int hint_alpha_material_dark = 0x7f08005c;

        @DimenRes
        public static final int hint_alpha_material_light = 0x7f08005d;

        @DimenRes
        public static final int hint_pressed_alpha_material_dark = 0x7f08005e;

        @DimenRes
        public static final int hint_pressed_alpha_material_light = 0x7f08005f;

        /**
         * Three item_touch_helper_ dimension IDs, 0x60 to 0x62. The view ID with the same prefix,
         * 0x7f0c0040, belongs to a different group.
         */
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080060;

        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080061;

        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f080062;

        @DimenRes
        public static final int notification_action_icon_size = 0x7f080063;

        @DimenRes
        public static final int notification_action_text_size = 0x7f080064;

        @DimenRes
        public static final int notification_big_circle_margin = 0x7f080065;

        @DimenRes
        public static final int notification_content_margin_start = 0x7f080066;

        @DimenRes
        public static final int notification_large_icon_height = 0x7f080067;

        @DimenRes
        public static final int notification_large_icon_width = 0x7f080068;

        @DimenRes
        public static final int notification_main_column_padding_top = 0x7f080069;

        @DimenRes
        public static final int notification_media_narrow_margin = 0x7f08006a;

        @DimenRes
        public static final int notification_right_icon_size = 0x7f08006b;

        @DimenRes
        public static final int notification_right_side_padding_top = 0x7f08006c;

        @DimenRes
        public static final int notification_small_icon_background_padding = 0x7f08006d;

        @DimenRes
        public static final int notification_small_icon_size_as_large = 0x7f08006e;

        @DimenRes
        public static final int notification_subtext_size = 0x7f08006f;

        @DimenRes
        public static final int notification_top_pad = 0x7f080070;

        @DimenRes
        public static final int notification_top_pad_large_text = 0x7f080071;

        @DimenRes
        public static final int preference_icon_minWidth = 0x7f080072;

        @DimenRes
        public static final int preference_seekbar_padding_end = 0x7f080073;

        @DimenRes
        public static final int preference_seekbar_padding_start = 0x7f080074;

        @DimenRes
        public static final int preference_seekbar_value_width = 0x7f080075;

        /**
         * The two spb_default_ dimension IDs, 0x76 and 0x77, are separate from the spb_ attribute
         * constants, 0x7f040109 onward.
         */
        @DimenRes
        public static final int spb_default_stroke_separator_length = 0x7f080076;

        @DimenRes
        public static final int spb_default_stroke_width = 0x7f080077;

        @DimenRes
        public static final int tooltip_corner_radius = 0x7f080078;

        @DimenRes
        public static final int tooltip_horizontal_padding = 0x7f080079;

        @DimenRes
        public static final int tooltip_margin = 0x7f08007a;

        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 0x7f08007b;

        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 0x7f08007c;

        @DimenRes
        public static final int tooltip_vertical_padding = 0x7f08007d;

        @DimenRes
        public static final int tooltip_y_offset_non_touch = 0x7f08007e;

        /**
         * Last dimension ID, 0x7f08007f. With 127 entries the low half is still far below the
         * 16-bit limit of 0xffff.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch = 0x7f08007f;

    }

    /**
     * Color IDs, 110 of them, from 0x7f060001 to 0x7f06006e; 0x6e is 110. Three names here,
     * colorAccent, colorPrimary and colorPrimaryDark, also exist in R2.attr with different values.
     * Those attr entries name theme attributes, while these are the color resources themselves.
     */
    public static final class color
    {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f060001;

        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 0x7f060002;

        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 0x7f060003;

        @ColorRes
        public static final int abc_btn_colored_text_material = 0x7f060004;

        @ColorRes
        public static final int abc_color_highlight_material = 0x7f060005;

        @ColorRes
        public static final int abc_hint_foreground_material_dark = 0x7f060006;

        @ColorRes
        public static final int abc_hint_foreground_material_light = 0x7f060007;

        @ColorRes
        public static final int abc_input_method_navigation_guard = 0x7f060008;

        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;

        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;

        @ColorRes
        public static final int abc_primary_text_material_dark = 0x7f06000b;

        @ColorRes
        public static final int abc_primary_text_material_light = 0x7f06000c;

        /**
         * abc_search_url_text, 0x0d, comes before its _normal, _pressed and _selected forms, 0x0e
         * to 0x10, following the rule that a prefix sorts first.
         */
        @ColorRes
        public static final int abc_search_url_text = 0x7f06000d;

        @ColorRes
        public static final int abc_search_url_text_normal = 0x7f06000e;

        @ColorRes
        public static final int abc_search_url_text_pressed = 0x7f06000f;

        @ColorRes
        public static final int abc_search_url_text_selected = 0x7f060010;

        @ColorRes
        public static final int abc_secondary_text_material_dark = 0x7f060011;

        @ColorRes
        public static final int abc_secondary_text_material_light = 0x7f060012;

        @ColorRes
        public static final int abc_tint_btn_checkable = 0x7f060013;

        @ColorRes
        public static final int abc_tint_default = 0x7f060014;

        @ColorRes
        public static final int abc_tint_edittext = 0x7f060015;

        @ColorRes
        public static final int abc_tint_seek_thumb = 0x7f060016;

        @ColorRes
        public static final int abc_tint_spinner = 0x7f060017;

        @ColorRes
        public static final int abc_tint_switch_thumb = 0x7f060018;

        @ColorRes
        public static final int abc_tint_switch_track = 0x7f060019;

        @ColorRes
        public static final int accent_material_dark = 0x7f06001a;

        @ColorRes
        public static final int accent_material_light = 0x7f06001b;

        @ColorRes
        public static final int background_floating_material_dark = 0x7f06001c;

        @ColorRes
        public static final int background_floating_material_light = 0x7f06001d;

        @ColorRes
        public static final int background_material_dark = 0x7f06001e;

        @ColorRes
        public static final int background_material_light = 0x7f06001f;

        /**
         * black_overlay, 0x20, sits alone between the background_ and bright_foreground_ runs,
         * purely by name order.
         */
        @ColorRes
        public static final int black_overlay = 0x7f060020;

        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 0x7f060021;

        @ColorRes
        public static final int bright_foreground_disabled_material_light = 0x7f060022;

        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 0x7f060023;

        @ColorRes
        public static final int bright_foreground_inverse_material_light = 0x7f060024;

        @ColorRes
        public static final int bright_foreground_material_dark = 0x7f060025;

        @ColorRes
        public static final int bright_foreground_material_light = 0x7f060026;

        @ColorRes
        public static final int button_material_dark = 0x7f060027;

        @ColorRes
        public static final int button_material_light = 0x7f060028;

        @ColorRes
        public static final int colorAccent = 0x7f060029;

        /**
         * color.colorPrimary, 0x7f06002a, and color.colorPrimaryDark, 0x7f06002b, each have an
         * attr namesake at 0x7f040058 and 0x7f040059.
         */
        @ColorRes
        public static final int colorPrimary = 0x7f06002a;

        @ColorRes
        public static final int colorPrimaryDark = 0x7f06002b;

        /**
         * Three customactivityoncrash_ color IDs, 0x2c to 0x2e. _primary comes before
         * _primary_dark because a name that is a prefix sorts first.
         */
        @ColorRes
        public static final int customactivityoncrash_accent = 0x7f06002c;

        @ColorRes
        public static final int customactivityoncrash_primary = 0x7f06002d;

        @ColorRes
        public static final int customactivityoncrash_primary_dark = 0x7f06002e;

        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 0x7f06002f;

        @ColorRes
        public static final int dim_foreground_disabled_material_light = 0x7f060030;

        @ColorRes
        public static final int dim_foreground_material_dark = 0x7f060031;

        @ColorRes
        public static final int dim_foreground_material_light = 0x7f060032;

        @ColorRes
        public static final int error_color_material = 0x7f060033;

        @ColorRes
        public static final int foreground_material_dark = 0x7f060034;

        @ColorRes
        public static final int foreground_material_light = 0x7f060035;

        /**
         * Four numbered colors at 0x36 through 0x39. The single array constant, gplus_colors,
         * 0x7f030001, shares their prefix, but nothing in this file ties the array to these four
         * IDs.
         */
        @ColorRes
        public static final int gplus_color_1 = 0x7f060036;

        @ColorRes
        public static final int gplus_color_2 = 0x7f060037;

        @ColorRes
        public static final int gplus_color_3 = 0x7f060038;

        @ColorRes
        public static final int gplus_color_4 = 0x7f060039;

        @ColorRes
        public static final int highlighted_text_material_dark = 0x7f06003a;

        @ColorRes
        public static final int highlighted_text_material_light = 0x7f06003b;

        /**
         * The holo_ colors, 0x3c to 0x47, are in ASCII order of their full names, so blue_bright,
         * blue_dark and blue_light run before the gray and green entries.
         */
        @ColorRes
        public static final int holo_blue_bright = 0x7f06003c;

        @ColorRes
        public static final int holo_blue_dark = 0x7f06003d;

        @ColorRes
        public static final int holo_blue_light = 0x7f06003e;

        @ColorRes
        public static final int holo_gray_bright = 0x7f06003f;

        @ColorRes
        public static final int holo_gray_light = 0x7f060040;

        @ColorRes
        public static final int holo_green_dark = 0x7f060041;

        @ColorRes
        public static final int holo_green_light = 0x7f060042;

        @ColorRes
        public static final int holo_orange_dark = 0x7f060043;

        @ColorRes
        public static final int holo_orange_light = 0x7f060044;

        @ColorRes
        public static final int holo_purple = 0x7f060045;

        @ColorRes
        public static final int holo_red_dark = 0x7f060046;

        @ColorRes
        public static final int holo_red_light = 0x7f060047;

        @ColorRes
        public static final int material_blue_grey_800 = 0x7f060048;

        @ColorRes
        public static final int material_blue_grey_900 = 0x7f060049;

        @ColorRes
        public static final int material_blue_grey_950 = 0x7f06004a;

        @ColorRes
        public static final int material_deep_teal_200 = 0x7f06004b;

        @ColorRes
        public static final int material_deep_teal_500 = 0x7f06004c;

        /**
         * The material_grey_ entries sort as text, not as numbers. 100, 300, 50 and 600 take 0x4d,
         * 0x4e, 0x4f and 0x50, so _50 lands after _300.
         */
        @ColorRes
        public static final int material_grey_100 = 0x7f06004d;

        @ColorRes
        public static final int material_grey_300 = 0x7f06004e;

        @ColorRes
        public static final int material_grey_50 = 0x7f06004f;

        @ColorRes
        public static final int material_grey_600 = 0x7f060050;

        @ColorRes
        public static final int material_grey_800 = 0x7f060051;

        @ColorRes
        public static final int material_grey_850 = 0x7f060052;

        @ColorRes
        public static final int material_grey_900 = 0x7f060053;

        @ColorRes
        public static final int notification_action_color_filter = 0x7f060054;

        @ColorRes
        public static final int notification_icon_bg_color = 0x7f060055;

        @ColorRes
        public static final int notification_material_background_media_default_color = 0x7f060056;

        @ColorRes
        public static final int preference_fallback_accent_color = 0x7f060057;

        @ColorRes
        public static final int primary_dark_material_dark = 0x7f060058;

        @ColorRes
        public static final int primary_dark_material_light = 0x7f060059;

        @ColorRes
        public static final int primary_material_dark = 0x7f06005a;

        @ColorRes
        public static final int primary_material_light = 0x7f06005b;

        @ColorRes
        public static final int primary_text_default_material_dark = 0x7f06005c;

        @ColorRes
        public static final int primary_text_default_material_light = 0x7f06005d;

        @ColorRes
        public static final int primary_text_disabled_material_dark = 0x7f06005e;

        @ColorRes
        public static final int primary_text_disabled_material_light = 0x7f06005f;

        @ColorRes
        public static final int ripple_material_dark = 0x7f060060;

        @ColorRes
        public static final int ripple_material_light = 0x7f060061;

        @ColorRes
        public static final int secondary_text_default_material_dark = 0x7f060062;

        @ColorRes
        public static final int secondary_text_default_material_light = 0x7f060063;

        @ColorRes
        public static final int secondary_text_disabled_material_dark = 0x7f060064;

        @ColorRes
        public static final int secondary_text_disabled_material_light = 0x7f060065;

        /**
         * spb_default_color, 0x66, is the only spb_ color ID. The attributes spb_color and
         * spb_colors, 0x7f04010a and 0x7f04010b, are separate constants.
         */
        @ColorRes
        public static final int spb_default_color = 0x7f060066;

        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 0x7f060067;

        @ColorRes
        public static final int switch_thumb_disabled_material_light = 0x7f060068;

        @ColorRes
        public static final int switch_thumb_material_dark = 0x7f060069;

        @ColorRes
        public static final int switch_thumb_material_light = 0x7f06006a;

        @ColorRes
        public static final int switch_thumb_normal_material_dark = 0x7f06006b;

        @ColorRes
        public static final int switch_thumb_normal_material_light = 0x7f06006c;

        @ColorRes
        public static final int tooltip_background_dark = 0x7f06006d;

        /**
         * Last color ID, 0x7f06006e, the 110th value.
         */
        @ColorRes
        public static final int tooltip_background_light = 0x7f06006e;

    }

    /**
     * Boolean-resource IDs, eight of them, 0x7f050001 through 0x7f050008. The missing blank lines
     * between some fields have no effect on the values.
     */
    public static final class bool
    {
        /**
         * The five abc_ booleans take 0x01 to 0x05. abc_action_bar_embed_tabs comes before
         * abc_allow_stacked_button_bar because c sorts before l.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 0x7f050001;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 0x7f050002;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 0x7f050003;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 0x7f050004;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f050005;

        /**
         * Three spb_default_ booleans, 0x06 to 0x08, share name parts with the attributes
         * spb_mirror_mode, spb_progressiveStart_activated and spb_reversed, 0x7f04010f, 0x7f040110
         * and 0x7f040113. Each pair still consists of two unrelated ints.
         */
        @BoolRes
        public static final int spb_default_mirror_mode = 0x7f050006;
        @BoolRes
        public static final int spb_default_progressiveStart_activated = 0x7f050007;
        @BoolRes
        public static final int spb_default_reversed = 0x7f050008;

    }

    /**
     * Attribute IDs, 366 of them, from 0x7f040001 to 0x7f04016e; 0x16e is 366. This is the only
     * group whose low half needs more than two hex digits, and the step past 0xff carries into the
     * third digit, not into the upper half. The uppercase hex letters used here mean the same as
     * lowercase: 0x7f04000A equals 0x7f04000a.
     */
    public static final class attr
    {
        /**
         * First attribute constant, low half 1. The runs starting with action fill 0x01 through
         * 0x21.
         */
        @AttrRes public static final int actionBarDivider                        = 0x7f040001;
        @AttrRes public static final int actionBarItemBackground                 = 0x7f040002;
        @AttrRes public static final int actionBarPopupTheme                     = 0x7f040003;
        @AttrRes public static final int actionBarSize                           = 0x7f040004;
        @AttrRes public static final int actionBarSplitStyle                     = 0x7f040005;
        @AttrRes public static final int actionBarStyle                          = 0x7f040006;
        @AttrRes public static final int actionBarTabBarStyle                    = 0x7f040007;
        @AttrRes public static final int actionBarTabStyle                       = 0x7f040008;
        @AttrRes public static final int actionBarTabTextStyle                   = 0x7f040009;
        @AttrRes public static final int actionBarTheme                          = 0x7f04000A;
        @AttrRes public static final int actionBarWidgetTheme                    = 0x7f04000B;
        @AttrRes public static final int actionButtonStyle                       = 0x7f04000C;
        @AttrRes public static final int actionDropDownStyle                     = 0x7f04000D;
        @AttrRes public static final int actionLayout                            = 0x7f04000E;
        @AttrRes public static final int actionMenuTextAppearance                = 0x7f04000F;
        @AttrRes public static final int actionMenuTextColor                     = 0x7f040010;
        @AttrRes public static final int actionModeBackground                    = 0x7f040011;
        @AttrRes public static final int actionModeCloseButtonStyle              = 0x7f040012;
        @AttrRes public static final int actionModeCloseDrawable                 = 0x7f040013;
        @AttrRes public static final int actionModeCopyDrawable                  = 0x7f040014;
        @AttrRes public static final int actionModeCutDrawable                   = 0x7f040015;
        @AttrRes public static final int actionModeFindDrawable                  = 0x7f040016;
        @AttrRes public static final int actionModePasteDrawable                 = 0x7f040017;
        @AttrRes public static final int actionModePopupWindowStyle              = 0x7f040018;
        @AttrRes public static final int actionModeSelectAllDrawable             = 0x7f040019;
        @AttrRes public static final int actionModeShareDrawable                 = 0x7f04001A;
        @AttrRes public static final int actionModeSplitBackground               = 0x7f04001B;
        @AttrRes public static final int actionModeStyle                         = 0x7f04001C;
        @AttrRes public static final int actionModeWebSearchDrawable             = 0x7f04001D;
        @AttrRes public static final int actionOverflowButtonStyle               = 0x7f04001E;
        @AttrRes public static final int actionOverflowMenuStyle                 = 0x7f04001F;
        @AttrRes public static final int actionProviderClass                     = 0x7f040020;
        @AttrRes public static final int actionViewClass                         = 0x7f040021;
        @AttrRes public static final int activityChooserViewStyle                = 0x7f040022;
        @AttrRes public static final int adjustable                              = 0x7f040023;
        @AttrRes public static final int alertDialogButtonGroupStyle             = 0x7f040024;
        @AttrRes public static final int alertDialogCenterButtons                = 0x7f040025;
        @AttrRes public static final int alertDialogStyle                        = 0x7f040026;
        @AttrRes public static final int alertDialogTheme                        = 0x7f040027;
        @AttrRes public static final int allowDividerAbove                       = 0x7f040028;
        @AttrRes public static final int allowDividerAfterLastItem               = 0x7f040029;
        @AttrRes public static final int allowDividerBelow                       = 0x7f04002A;
        @AttrRes public static final int allowStacking                           = 0x7f04002B;
        /**
         * attr.alpha, 0x2c, is the only attribute with that name. Its neighbors
         * alphabeticModifiers, 0x2d, and allowStacking, 0x2b, sit around it by name order.
         */
        @AttrRes public static final int alpha                                   = 0x7f04002C;
        @AttrRes public static final int alphabeticModifiers                     = 0x7f04002D;
        @AttrRes public static final int arrowHeadLength                         = 0x7f04002E;
        @AttrRes public static final int arrowShaftLength                        = 0x7f04002F;
        @AttrRes public static final int autoCompleteTextViewStyle               = 0x7f040030;
        @AttrRes public static final int autoSizeMaxTextSize                     = 0x7f040031;
        @AttrRes public static final int autoSizeMinTextSize                     = 0x7f040032;
        @AttrRes public static final int autoSizePresetSizes                     = 0x7f040033;
        @AttrRes public static final int autoSizeStepGranularity                 = 0x7f040034;
        @AttrRes public static final int autoSizeTextType                        = 0x7f040035;
        @AttrRes public static final int background                              = 0x7f040036;
        @AttrRes public static final int backgroundSplit                         = 0x7f040037;
        @AttrRes public static final int backgroundStacked                       = 0x7f040038;
        @AttrRes public static final int backgroundTint                          = 0x7f040039;
        @AttrRes public static final int backgroundTintMode                      = 0x7f04003A;
        @AttrRes public static final int barLength                               = 0x7f04003B;
        @AttrRes public static final int borderlessButtonStyle                   = 0x7f04003C;
        @AttrRes public static final int buttonBarButtonStyle                    = 0x7f04003D;
        @AttrRes public static final int buttonBarNegativeButtonStyle            = 0x7f04003E;
        @AttrRes public static final int buttonBarNeutralButtonStyle             = 0x7f04003F;
        @AttrRes public static final int buttonBarPositiveButtonStyle            = 0x7f040040;
        @AttrRes public static final int buttonBarStyle                          = 0x7f040041;
        @AttrRes public static final int buttonGravity                           = 0x7f040042;
        @AttrRes public static final int buttonIconDimen                         = 0x7f040043;
        @AttrRes public static final int buttonPanelSideLayout                   = 0x7f040044;
        @AttrRes public static final int buttonStyle                             = 0x7f040045;
        @AttrRes public static final int buttonStyleSmall                        = 0x7f040046;
        @AttrRes public static final int buttonTint                              = 0x7f040047;
        @AttrRes public static final int buttonTintMode                          = 0x7f040048;
        @AttrRes public static final int checkBoxPreferenceStyle                 = 0x7f040049;
        @AttrRes public static final int checkboxStyle                           = 0x7f04004A;
        @AttrRes public static final int checkedTextViewStyle                    = 0x7f04004B;
        @AttrRes public static final int closeIcon                               = 0x7f04004C;
        @AttrRes public static final int closeItemLayout                         = 0x7f04004D;
        @AttrRes public static final int collapseContentDescription              = 0x7f04004E;
        @AttrRes public static final int collapseIcon                            = 0x7f04004F;
        /**
         * The field attr.color, 0x7f040050, shares its simple name with the nested class R2.color.
         * Java resolves a bare name to a variable before a type, so wherever this field is in
         * scope as color, write R2.color.x to reach a color constant.
         */
        @AttrRes public static final int color                                   = 0x7f040050;
        /**
         * attr.colorAccent, 0x51, is the theme-attribute namesake of R2.color.colorAccent,
         * 0x7f060029. The two values share nothing but the name.
         */
        @AttrRes public static final int colorAccent                            = 0x7f040051;
        @AttrRes public static final int colorBackgroundFloating                 = 0x7f040052;
        @AttrRes public static final int colorButtonNormal                       = 0x7f040053;
        @AttrRes public static final int colorControlActivated                   = 0x7f040054;
        @AttrRes public static final int colorControlHighlight                   = 0x7f040055;
        @AttrRes public static final int colorControlNormal                      = 0x7f040056;
        @AttrRes public static final int colorError                              = 0x7f040057;
        /**
         * attr.colorPrimary, 0x58, and attr.colorPrimaryDark, 0x59, pair with color.colorPrimary,
         * 0x7f06002a, and color.colorPrimaryDark, 0x7f06002b. Each pair is two different ints.
         */
        @AttrRes public static final int colorPrimary                            = 0x7f040058;
        @AttrRes public static final int colorPrimaryDark                        = 0x7f040059;
        @AttrRes public static final int colorSwitchThumbNormal                  = 0x7f04005A;
        @AttrRes public static final int commitIcon                              = 0x7f04005B;
        @AttrRes public static final int contentDescription                      = 0x7f04005C;
        @AttrRes public static final int contentInsetEnd                         = 0x7f04005D;
        @AttrRes public static final int contentInsetEndWithActions              = 0x7f04005E;
        @AttrRes public static final int contentInsetLeft                        = 0x7f04005F;
        @AttrRes public static final int contentInsetRight                       = 0x7f040060;
        @AttrRes public static final int contentInsetStart                       = 0x7f040061;
        @AttrRes public static final int contentInsetStartWithNavigation         = 0x7f040062;
        @AttrRes public static final int controlBackground                       = 0x7f040063;
        @AttrRes public static final int coordinatorLayoutStyle                  = 0x7f040064;
        @AttrRes public static final int customNavigationLayout                  = 0x7f040065;
        @AttrRes public static final int defaultHours                            = 0x7f040066;
        @AttrRes public static final int defaultMins                             = 0x7f040067;
        @AttrRes public static final int defaultQueryHint                        = 0x7f040068;
        @AttrRes public static final int defaultValue                            = 0x7f040069;
        @AttrRes public static final int dependency                              = 0x7f04006A;
        @AttrRes public static final int descendantFocusability                  = 0x7f04006B;
        @AttrRes public static final int dialogIcon                              = 0x7f04006C;
        @AttrRes public static final int dialogLayout                            = 0x7f04006D;
        @AttrRes public static final int dialogMessage                           = 0x7f04006E;
        @AttrRes public static final int dialogPreferenceStyle                   = 0x7f04006F;
        @AttrRes public static final int dialogPreferredPadding                  = 0x7f040070;
        @AttrRes public static final int dialogTheme                             = 0x7f040071;
        @AttrRes public static final int dialogTimeFormat                        = 0x7f040072;
        @AttrRes public static final int dialogTitle                             = 0x7f040073;
        @AttrRes public static final int disableDependentsState                  = 0x7f040074;
        @AttrRes public static final int displayOptions                          = 0x7f040075;
        @AttrRes public static final int divider                                 = 0x7f040076;
        @AttrRes public static final int dividerHorizontal                       = 0x7f040077;
        @AttrRes public static final int dividerPadding                          = 0x7f040078;
        @AttrRes public static final int dividerVertical                         = 0x7f040079;
        @AttrRes public static final int drawableSize                            = 0x7f04007A;
        @AttrRes public static final int drawerArrowStyle                        = 0x7f04007B;
        @AttrRes public static final int dropDownListViewStyle                   = 0x7f04007C;
        @AttrRes public static final int dropdownListPreferredItemHeight         = 0x7f04007D;
        @AttrRes public static final int dropdownPreferenceStyle                 = 0x7f04007E;
        @AttrRes public static final int editTextBackground                      = 0x7f04007F;
        @AttrRes public static final int editTextColor                           = 0x7f040080;
        @AttrRes public static final int editTextPreferenceStyle                 = 0x7f040081;
        @AttrRes public static final int editTextStyle                           = 0x7f040082;
        @AttrRes public static final int elevation                               = 0x7f040083;
        @AttrRes public static final int enabled                                 = 0x7f040084;
        @AttrRes public static final int entries                                 = 0x7f040085;
        @AttrRes public static final int entryValues                             = 0x7f040086;
        @AttrRes public static final int expandActivityOverflowButtonDrawable    = 0x7f040087;
        /**
         * fastScrollEnabled, 0x88, precedes the four fastScroll drawable attributes, 0x89 to 0x8c,
         * since E sorts before H and V.
         */
        @AttrRes public static final int fastScrollEnabled                       = 0x7f040088;
        @AttrRes public static final int fastScrollHorizontalThumbDrawable        = 0x7f040089;
        @AttrRes public static final int fastScrollHorizontalTrackDrawable        = 0x7f04008A;
        @AttrRes public static final int fastScrollVerticalThumbDrawable          = 0x7f04008B;
        @AttrRes public static final int fastScrollVerticalTrackDrawable          = 0x7f04008C;
        /**
         * font, 0x8d, begins a run of ten font-related attributes ending at fontWeight, 0x96.
         * Within it, fontProvider entries, 0x8f to 0x94, come before fontStyle because P sorts
         * before S.
         */
        @AttrRes public static final int font                                    = 0x7f04008D;
        @AttrRes public static final int fontFamily                              = 0x7f04008E;
        @AttrRes public static final int fontProviderAuthority                   = 0x7f04008F;
        @AttrRes public static final int fontProviderCerts                       = 0x7f040090;
        @AttrRes public static final int fontProviderFetchStrategy               = 0x7f040091;
        @AttrRes public static final int fontProviderFetchTimeout                = 0x7f040092;
        @AttrRes public static final int fontProviderPackage                     = 0x7f040093;
        @AttrRes public static final int fontProviderQuery                       = 0x7f040094;
        @AttrRes public static final int fontStyle                               = 0x7f040095;
        @AttrRes public static final int fontWeight                              = 0x7f040096;
        @AttrRes public static final int fragment                                = 0x7f040097;
        @AttrRes public static final int gapBetweenBars                          = 0x7f040098;
        @AttrRes public static final int goIcon                                  = 0x7f040099;
        @AttrRes public static final int height                                  = 0x7f04009A;
        @AttrRes public static final int hideOnContentScroll                     = 0x7f04009B;
        @AttrRes public static final int homeAsUpIndicator                       = 0x7f04009C;
        @AttrRes public static final int homeLayout                              = 0x7f04009D;
        /**
         * attr.icon, 0x9e, precedes iconSpaceReserved, iconTint and iconTintMode, 0x9f to 0xa1.
         * iconifiedByDefault, 0xa2, comes last because every uppercase letter sorts before
         * lowercase i.
         */
        @AttrRes public static final int icon                                    = 0x7f04009E;
        @AttrRes public static final int iconSpaceReserved                       = 0x7f04009F;
        @AttrRes public static final int iconTint                                = 0x7f0400A0;
        @AttrRes public static final int iconTintMode                            = 0x7f0400A1;
        @AttrRes public static final int iconifiedByDefault                      = 0x7f0400A2;
        @AttrRes public static final int imageButtonStyle                        = 0x7f0400A3;
        @AttrRes public static final int indeterminateProgressStyle              = 0x7f0400A4;
        @AttrRes public static final int initialActivityCount                    = 0x7f0400A5;
        @AttrRes public static final int initialExpandedChildrenCount            = 0x7f0400A6;
        @AttrRes public static final int isLightTheme                            = 0x7f0400A7;
        @AttrRes public static final int itemPadding                             = 0x7f0400A8;
        @AttrRes public static final int key                                     = 0x7f0400A9;
        @AttrRes public static final int keylines                                = 0x7f0400AA;
        /**
         * layout, 0xab, is followed by layoutManager, 0xac, then the six layout_ entries, 0xad to
         * 0xb2, because M, 0x4d, is lower than the underscore, 0x5f.
         */
        @AttrRes public static final int layout                                  = 0x7f0400AB;
        @AttrRes public static final int layoutManager                           = 0x7f0400AC;
        @AttrRes public static final int layout_anchor                           = 0x7f0400AD;
        @AttrRes public static final int layout_anchorGravity                    = 0x7f0400AE;
        @AttrRes public static final int layout_behavior                         = 0x7f0400AF;
        @AttrRes public static final int layout_dodgeInsetEdges                  = 0x7f0400B0;
        @AttrRes public static final int layout_insetEdge                        = 0x7f0400B1;
        @AttrRes public static final int layout_keyline                          = 0x7f0400B2;
        @AttrRes public static final int listChoiceBackgroundIndicator           = 0x7f0400B3;
        @AttrRes public static final int listDividerAlertDialog                  = 0x7f0400B4;
        @AttrRes public static final int listItemLayout                          = 0x7f0400B5;
        @AttrRes public static final int listLayout                              = 0x7f0400B6;
        @AttrRes public static final int listMenuViewStyle                       = 0x7f0400B7;
        @AttrRes public static final int listPopupWindowStyle                    = 0x7f0400B8;
        @AttrRes public static final int listPreferredItemHeight                 = 0x7f0400B9;
        @AttrRes public static final int listPreferredItemHeightLarge            = 0x7f0400BA;
        @AttrRes public static final int listPreferredItemHeightSmall            = 0x7f0400BB;
        @AttrRes public static final int listPreferredItemPaddingLeft            = 0x7f0400BC;
        @AttrRes public static final int listPreferredItemPaddingRight           = 0x7f0400BD;
        @AttrRes public static final int logo                                    = 0x7f0400BE;
        @AttrRes public static final int logoDescription                         = 0x7f0400BF;
        @AttrRes public static final int maxButtonHeight                         = 0x7f0400C0;
        @AttrRes public static final int maxHeight                               = 0x7f0400C1;
        @AttrRes public static final int maxValue                                = 0x7f0400C2;
        @AttrRes public static final int maxWidth                                = 0x7f0400C3;
        @AttrRes public static final int measureWithLargestChild                 = 0x7f0400C4;
        @AttrRes public static final int min                                     = 0x7f0400C5;
        @AttrRes public static final int minValue                                = 0x7f0400C6;
        @AttrRes public static final int multiChoiceItemLayout                   = 0x7f0400C7;
        @AttrRes public static final int navigationContentDescription            = 0x7f0400C8;
        @AttrRes public static final int navigationIcon                          = 0x7f0400C9;
        @AttrRes public static final int navigationMode                          = 0x7f0400CA;
        @AttrRes public static final int negativeButtonText                      = 0x7f0400CB;
        @AttrRes public static final int numberPickerPreferenceStyle             = 0x7f0400CC;
        @AttrRes public static final int numericModifiers                        = 0x7f0400CD;
        @AttrRes public static final int order                                   = 0x7f0400CE;
        @AttrRes public static final int orderingFromXml                         = 0x7f0400CF;
        @AttrRes public static final int overlapAnchor                           = 0x7f0400D0;
        @AttrRes public static final int paddingBottomNoButtons                  = 0x7f0400D1;
        @AttrRes public static final int paddingEnd                              = 0x7f0400D2;
        @AttrRes public static final int paddingStart                            = 0x7f0400D3;
        @AttrRes public static final int paddingTopNoTitle                       = 0x7f0400D4;
        @AttrRes public static final int panelBackground                         = 0x7f0400D5;
        @AttrRes public static final int panelMenuListTheme                      = 0x7f0400D6;
        @AttrRes public static final int panelMenuListWidth                      = 0x7f0400D7;
        @AttrRes public static final int persistent                              = 0x7f0400D8;
        @AttrRes public static final int popupMenuStyle                          = 0x7f0400D9;
        @AttrRes public static final int popupTheme                              = 0x7f0400DA;
        @AttrRes public static final int popupWindowStyle                        = 0x7f0400DB;
        @AttrRes public static final int positiveButtonText                      = 0x7f0400DC;
        /**
         * Start of fourteen preference-prefixed attributes, 0xdd through 0xea.
         * preserveIconSpacing, 0xeb, follows them because "pref" sorts before "pres".
         */
        @AttrRes public static final int preferenceActivityStyle                 = 0x7f0400DD;
        @AttrRes public static final int preferenceCategoryStyle                 = 0x7f0400DE;
        @AttrRes public static final int preferenceFragmentCompatStyle           = 0x7f0400DF;
        @AttrRes public static final int preferenceFragmentListStyle             = 0x7f0400E0;
        @AttrRes public static final int preferenceFragmentPaddingSide           = 0x7f0400E1;
        @AttrRes public static final int preferenceFragmentStyle                 = 0x7f0400E2;
        @AttrRes public static final int preferenceHeaderPanelStyle              = 0x7f0400E3;
        @AttrRes public static final int preferenceInformationStyle              = 0x7f0400E4;
        @AttrRes public static final int preferenceLayoutChild                   = 0x7f0400E5;
        @AttrRes public static final int preferenceListStyle                     = 0x7f0400E6;
        @AttrRes public static final int preferencePanelStyle                    = 0x7f0400E7;
        @AttrRes public static final int preferenceScreenStyle                   = 0x7f0400E8;
        @AttrRes public static final int preferenceStyle                         = 0x7f0400E9;
        @AttrRes public static final int preferenceTheme                         = 0x7f0400EA;
        @AttrRes public static final int preserveIconSpacing                     = 0x7f0400EB;
        @AttrRes public static final int progressBarPadding                      = 0x7f0400EC;
        @AttrRes public static final int progressBarStyle                        = 0x7f0400ED;
        @AttrRes public static final int queryBackground                         = 0x7f0400EE;
        @AttrRes public static final int queryHint                               = 0x7f0400EF;
        @AttrRes public static final int radioButtonStyle                        = 0x7f0400F0;
        @AttrRes public static final int ratingBarStyle                          = 0x7f0400F1;
        @AttrRes public static final int ratingBarStyleIndicator                 = 0x7f0400F2;
        @AttrRes public static final int ratingBarStyleSmall                     = 0x7f0400F3;
        @AttrRes public static final int reverseLayout                           = 0x7f0400F4;
        @AttrRes public static final int ringtonePreferenceStyle                 = 0x7f0400F5;
        @AttrRes public static final int searchHintIcon                          = 0x7f0400F6;
        @AttrRes public static final int searchIcon                              = 0x7f0400F7;
        @AttrRes public static final int searchViewStyle                         = 0x7f0400F8;
        @AttrRes public static final int seekBarIncrement                        = 0x7f0400F9;
        @AttrRes public static final int seekBarPreferenceStyle                  = 0x7f0400FA;
        @AttrRes public static final int seekBarStyle                            = 0x7f0400FB;
        @AttrRes public static final int selectable                              = 0x7f0400FC;
        @AttrRes public static final int selectableItemBackground                = 0x7f0400FD;
        @AttrRes public static final int selectableItemBackgroundBorderless      = 0x7f0400FE;
        /**
         * shouldDisableView, 0x7f0400ff, is the last value with a two-digit low half. The next
         * field steps to 0x7f040100, so the group's upper half stays 0x7f04.
         */
        @AttrRes public static final int shouldDisableView                       = 0x7f0400FF;
        /**
         * showAsAction, 0x7f040100, is the 256th attribute value, the first one past 0xff.
         */
        @AttrRes public static final int showAsAction                            = 0x7f040100;
        @AttrRes public static final int showDividers                            = 0x7f040101;
        @AttrRes public static final int showSeekBarValue                        = 0x7f040102;
        @AttrRes public static final int showText                                = 0x7f040103;
        /**
         * attr.showTitle, 0x104, differs from id.showTitle, 0x7f0c006f. Qualify it with its group
         * wherever both are visible.
         */
        @AttrRes public static final int showTitle                               = 0x7f040104;
        @AttrRes public static final int singleChoiceItemLayout                  = 0x7f040105;
        @AttrRes public static final int singleLineTitle                         = 0x7f040106;
        @AttrRes public static final int spanCount                               = 0x7f040107;
        /**
         * spbStyle, 0x108, comes before the fifteen spb_ attributes, 0x109 to 0x117, because S,
         * 0x53, sorts below the underscore. spinBars, 0x118, follows them because "spb" sorts
         * before "spi".
         */
        @AttrRes public static final int spbStyle                                = 0x7f040108;
        @AttrRes public static final int spb_background                          = 0x7f040109;
        @AttrRes public static final int spb_color                               = 0x7f04010A;
        @AttrRes public static final int spb_colors                              = 0x7f04010B;
        @AttrRes public static final int spb_generate_background_with_colors     = 0x7f04010C;
        @AttrRes public static final int spb_gradients                           = 0x7f04010D;
        @AttrRes public static final int spb_interpolator                        = 0x7f04010E;
        @AttrRes public static final int spb_mirror_mode                         = 0x7f04010F;
        @AttrRes public static final int spb_progressiveStart_activated          = 0x7f040110;
        @AttrRes public static final int spb_progressiveStart_speed              = 0x7f040111;
        @AttrRes public static final int spb_progressiveStop_speed               = 0x7f040112;
        @AttrRes public static final int spb_reversed                            = 0x7f040113;
        @AttrRes public static final int spb_sections_count                      = 0x7f040114;
        @AttrRes public static final int spb_speed                               = 0x7f040115;
        @AttrRes public static final int spb_stroke_separator_length             = 0x7f040116;
        @AttrRes public static final int spb_stroke_width                        = 0x7f040117;
        @AttrRes public static final int spinBars                                = 0x7f040118;
        @AttrRes public static final int spinnerDropDownItemStyle                = 0x7f040119;
        @AttrRes public static final int spinnerStyle                            = 0x7f04011A;
        @AttrRes public static final int splitTrack                              = 0x7f04011B;
        @AttrRes public static final int srcCompat                               = 0x7f04011C;
        @AttrRes public static final int stackFromEnd                            = 0x7f04011D;
        @AttrRes public static final int state_above_anchor                      = 0x7f04011E;
        @AttrRes public static final int statusBarBackground                     = 0x7f04011F;
        @AttrRes public static final int subMenuArrow                            = 0x7f040120;
        @AttrRes public static final int submitBackground                        = 0x7f040121;
        /**
         * attr.subtitle, 0x122, heads five subtitle attributes, 0x122 to 0x126. The view ID named
         * subtitle is 0x7f0c007e.
         */
        @AttrRes public static final int subtitle                                = 0x7f040122;
        @AttrRes public static final int subtitleText                            = 0x7f040123;
        @AttrRes public static final int subtitleTextAppearance                  = 0x7f040124;
        @AttrRes public static final int subtitleTextColor                       = 0x7f040125;
        @AttrRes public static final int subtitleTextStyle                       = 0x7f040126;
        @AttrRes public static final int suggestionRowLayout                     = 0x7f040127;
        /**
         * summary, summaryFormat, summaryOff and summaryOn take 0x128 to 0x12b, with the bare name
         * first because it is a prefix of the others.
         */
        @AttrRes public static final int summary                                 = 0x7f040128;
        @AttrRes public static final int summaryFormat                           = 0x7f040129;
        @AttrRes public static final int summaryOff                              = 0x7f04012A;
        @AttrRes public static final int summaryOn                               = 0x7f04012B;
        @AttrRes public static final int switchMinWidth                          = 0x7f04012C;
        @AttrRes public static final int switchPadding                           = 0x7f04012D;
        @AttrRes public static final int switchPreferenceCompatStyle             = 0x7f04012E;
        @AttrRes public static final int switchPreferenceStyle                   = 0x7f04012F;
        @AttrRes public static final int switchStyle                             = 0x7f040130;
        @AttrRes public static final int switchTextAppearance                    = 0x7f040131;
        @AttrRes public static final int switchTextOff                           = 0x7f040132;
        @AttrRes public static final int switchTextOn                            = 0x7f040133;
        /**
         * textAllCaps, 0x134, precedes the eight textAppearance entries, 0x135 to 0x13c, since l
         * sorts before p.
         */
        @AttrRes public static final int textAllCaps                             = 0x7f040134;
        @AttrRes public static final int textAppearanceLargePopupMenu            = 0x7f040135;
        @AttrRes public static final int textAppearanceListItem                  = 0x7f040136;
        @AttrRes public static final int textAppearanceListItemSecondary         = 0x7f040137;
        @AttrRes public static final int textAppearanceListItemSmall             = 0x7f040138;
        @AttrRes public static final int textAppearancePopupMenuHeader           = 0x7f040139;
        @AttrRes public static final int textAppearanceSearchResultSubtitle      = 0x7f04013A;
        @AttrRes public static final int textAppearanceSearchResultTitle         = 0x7f04013B;
        @AttrRes public static final int textAppearanceSmallPopupMenu            = 0x7f04013C;
        @AttrRes public static final int textColorAlertDialogListItem            = 0x7f04013D;
        @AttrRes public static final int textColorSearchUrl                      = 0x7f04013E;
        @AttrRes public static final int theme                                   = 0x7f04013F;
        @AttrRes public static final int thickness                               = 0x7f040140;
        @AttrRes public static final int thumbTextPadding                        = 0x7f040141;
        @AttrRes public static final int thumbTint                               = 0x7f040142;
        @AttrRes public static final int thumbTintMode                           = 0x7f040143;
        @AttrRes public static final int tickMark                                = 0x7f040144;
        @AttrRes public static final int tickMarkTint                            = 0x7f040145;
        @AttrRes public static final int tickMarkTintMode                        = 0x7f040146;
        @AttrRes public static final int timeAsSummary                           = 0x7f040147;
        @AttrRes public static final int timeFormat                              = 0x7f040148;
        @AttrRes public static final int timeFormatString                        = 0x7f040149;
        @AttrRes public static final int timePickerPreferenceStyle               = 0x7f04014A;
        @AttrRes public static final int tint                                    = 0x7f04014B;
        @AttrRes public static final int tintMode                                = 0x7f04014C;
        /**
         * attr.title, 0x14d, differs from id.title, 0x7f0c0087. titleMargin through titleMargins
         * follow at 0x14e to 0x153, and titleMargins comes last because lowercase s sorts after
         * the uppercase B, E, S and T.
         */
        @AttrRes public static final int title                                   = 0x7f04014D;
        @AttrRes public static final int titleMargin                             = 0x7f04014E;
        @AttrRes public static final int titleMarginBottom                       = 0x7f04014F;
        @AttrRes public static final int titleMarginEnd                          = 0x7f040150;
        @AttrRes public static final int titleMarginStart                        = 0x7f040151;
        @AttrRes public static final int titleMarginTop                          = 0x7f040152;
        @AttrRes public static final int titleMargins                            = 0x7f040153;
        @AttrRes public static final int titleTextAppearance                     = 0x7f040154;
        @AttrRes public static final int titleTextColor                          = 0x7f040155;
        @AttrRes public static final int titleTextStyle                          = 0x7f040156;
        @AttrRes public static final int toolbarNavigationButtonStyle            = 0x7f040157;
        @AttrRes public static final int toolbarStyle                            = 0x7f040158;
        @AttrRes public static final int tooltipForegroundColor                  = 0x7f040159;
        @AttrRes public static final int tooltipFrameBackground                  = 0x7f04015A;
        @AttrRes public static final int tooltipText                             = 0x7f04015B;
        @AttrRes public static final int track                                   = 0x7f04015C;
        @AttrRes public static final int trackTint                               = 0x7f04015D;
        @AttrRes public static final int trackTintMode                           = 0x7f04015E;
        @AttrRes public static final int valueAsSummary                          = 0x7f04015F;
        @AttrRes public static final int viewInflaterClass                       = 0x7f040160;
        @AttrRes public static final int voiceIcon                               = 0x7f040161;
        @AttrRes public static final int widgetLayout                            = 0x7f040162;
        /**
         * The window attributes run from 0x163 to 0x16c, with the fixed-size and min-width
         * Major/Minor pairs ordered Major first.
         */
        @AttrRes public static final int windowActionBar                         = 0x7f040163;
        @AttrRes public static final int windowActionBarOverlay                  = 0x7f040164;
        @AttrRes public static final int windowActionModeOverlay                 = 0x7f040165;
        @AttrRes public static final int windowFixedHeightMajor                  = 0x7f040166;
        @AttrRes public static final int windowFixedHeightMinor                  = 0x7f040167;
        @AttrRes public static final int windowFixedWidthMajor                   = 0x7f040168;
        @AttrRes public static final int windowFixedWidthMinor                   = 0x7f040169;
        @AttrRes public static final int windowMinWidthMajor                     = 0x7f04016A;
        @AttrRes public static final int windowMinWidthMinor                     = 0x7f04016B;
        @AttrRes public static final int windowNoTitle                           = 0x7f04016C;
        @AttrRes public static final int wrapSelectorWheel                       = 0x7f04016D;
        /**
         * Last attribute, 0x7f04016e, the 366th value, which is still well inside the 16-bit low
         * half.
         */
        @AttrRes public static final int yesNoPreferenceStyle                    = 0x7f04016E;

    }

    /**
     * Array IDs, a single entry with upper half 0x7f03. Its low half 1 repeats the first entry of
     * every other group, but the full int, 0x7f030001, is unique in the file.
     */
    public static final class array
    {
        /**
         * The only array constant, 0x7f030001. The four color IDs with the same name prefix,
         * 0x7f060036 to 0x7f060039, are not referenced here, so any link between them lies outside
         * these declarations.
         */
        @ArrayRes
        public static final int gplus_colors = 0x7f030001;

    }


}
