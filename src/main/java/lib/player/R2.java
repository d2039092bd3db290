package lib.player;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

/**
 * Every field is a static final int with a literal initializer, so each is a compile-time constant
 * and can be used as a switch case label or an annotation argument. javac copies the number into
 * every class that reads the field, so a changed value here only reaches those classes once they
 * are recompiled as well. The nested class names match Android resource type names, so references
 * read as R2.drawable.x and R2.id.y.
 */
public final class R2 {

    /**
     * The drawable IDs run consecutively from 2131296257 to 2131296259, which is 0x7F090001 to
     * 0x7F090003 in hex. In the standard Android resource ID layout, the top byte 0x7F is the
     * package, the next byte 0x09 is the resource type, and the low 16 bits are the entry. All
     * drawables share that type byte, so a value here only finds the intended image if it equals
     * the ID the packaged resource table assigns to that name.
     */
    public static final class drawable {

        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296257;

        /**
         * This follows abc_ab_share_pack_mtrl_alpha by exactly one (2131296257 then 2131296258),
         * in line with the alphabetical, gap-free numbering of the drawable entries.
         */
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296258;

        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296259;
    }

    /**
     * The IDs here all share the type byte 0x0C. ALT is 2131492865 = 0x7F0C0001 and zoom is
     * 2131493215 = 0x7F0C015F, so the 351 entries fill 0x0001 through 0x015F with no gaps. Names
     * run in ASCII order with upper case before lower case, which is why CTRL ('T' = 0x54) comes
     * before ChasingDots ('h' = 0x68). Values must stay distinct. A switch over two fields with
     * equal values fails to compile with a duplicate case label, and findViewById could return a
     * view other than the one meant.
     */
    public static final class id {

        @IdRes
        public static final int ALT = 2131492865;

        /**
         * CTRL sits between ALT and ChasingDots because ASCII places every upper-case letter
         * before every lower-case one. Sorting these names without regard to case would move it.
         */
        @IdRes
        public static final int CTRL = 2131492866;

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

        @IdRes
        public static final int action0 = 2131492886;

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
         * button_rew and button_rewind are two separate IDs, 2131492951 and 2131492952. A click
         * handler that switches on one of them does not react to a view carrying the other.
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

        @IdRes
        public static final int buttons = 2131492967;

        @IdRes
        public static final int cancel_action = 2131492968;

        /**
         * This is an ID like the rest, 2131492969. Used as a notification ID it is just an int,
         * and any other notification posted with the same int and tag replaces it.
         */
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
         * The exo_ entries run from 2131492991 through 2131493011, 21 consecutive values between
         * equalizer_view and expand_activities_button. A view only matches one of these fields if
         * its ID equals that exact value.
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

        @IdRes
        public static final int fill = 2131493014;

        @IdRes
        public static final int fit = 2131493015;

        @IdRes
        public static final int fixed_height = 2131493016;

        @IdRes
        public static final int fixed_width = 2131493017;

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

        @IdRes
        public static final int line1 = 2131493043;

        @IdRes
        public static final int line3 = 2131493044;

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
         * md_buttonDefaultNegative, md_buttonDefaultNeutral and md_buttonDefaultPositive are
         * 2131493050, 2131493051 and 2131493052. Their order follows the names, not any meaning of
         * the buttons.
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
         * The mr_ entries span 2131493070 through 2131493094, 25 consecutive values. Each is a
         * separate ID, so a view tagged mr_close is not reached through mr_title_bar or any other
         * entry.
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

        @IdRes
        public static final int seekBar = 2131493139;

        @IdRes
        public static final int seek_bar = 2131493140;

        /**
         * seekBar, seek_bar and seekbar differ only in case and underscores, yet they are three
         * separate IDs: 2131493139, 2131493140 and 2131493141. A view carries a single ID, so
         * findViewById with one of these never returns a view tagged with another.
         */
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

        @IdRes
        public static final int spinner_devices = 2131493156;

        @IdRes
        public static final int spinner_language = 2131493157;

        @IdRes
        public static final int spinner_worked_before = 2131493158;

        @IdRes
        public static final int split_action_bar = 2131493159;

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

        /**
         * Despite its name, this is the view ID 2131493214 and not the layout size constant
         * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. Passed as a width or height, it would
         * be read as a size in pixels of over two billion.
         */
        @IdRes
        public static final int wrap_content = 2131493214;

        /**
         * This is the last entry. Its low 16 bits are 0x015F = 351, matching the number of id
         * fields from ALT onward.
         */
        @IdRes
        public static final int zoom = 2131493215;

    }

}
