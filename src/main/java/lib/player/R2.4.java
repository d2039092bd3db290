package lib.player;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;

/**
 * These values are Android packed resource IDs of the form 0xPPTTEEEE: one byte of package, one
 * byte of resource type, two bytes of entry index. The first attr, 2130968577, is 0x7F040001:
 * package 0x7F, type 0x04, entry 0x0001. Every field is a static final int initialised with a
 * literal, so it is a compile-time constant. That lets it be used as an annotation argument or a
 * switch case label. It also means the value is copied into each class that reads it. A class
 * compiled against one set of numbers keeps those numbers until it is rebuilt, so code that uses
 * these constants must be rebuilt whenever the numbers change.
 */
public final class R2 {

    /**
     * Attribute IDs. They all share type byte 0x04, so they run from 0x7F040001 (2130968577) to
     * 0x7F04008F (2130968719). Within the type, entry numbers follow the alphabetical order of the
     * names, with no gaps. Adding or removing a name therefore shifts the value of every entry
     * after it. None of these numbers should be stored, serialized or compared across builds, only
     * resolved at run time.
     */
    public static final class attr {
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
         * Names here keep their snake_case or camelCase spelling exactly as declared. Code refers
         * to them by these identifiers, so renaming one breaks every reference to it.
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
        /**
         * The plain int fits into int parameters of any resource lookup. Only the annotation, not
         * the Java type, keeps it apart from a dimension, string or color ID.
         */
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
        @AttrRes
        public static final int collapsed_height = 2130968676;
        /**
         * attr.color and the nested class color share a name but live in different namespaces.
         * R2.attr.color is an attribute ID with type 0x04, while R2.color holds color resource IDs
         * with type 0x06.
         */
        @AttrRes
        public static final int color = 2130968677;
        /**
         * The same name, colorAccent, also appears in the color class, where its value is
         * 2131099696 (0x7F060030). Here the value is 2130968678 (0x7F040066). The two are distinct
         * resources, and swapping one for the other resolves to a different or missing resource.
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
        /**
         * colorPrimary here is an attribute, 0x7F040071. R2.color.colorPrimary is a separate color
         * resource, 0x7F060031. The same holds for colorPrimaryDark.
         */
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
        @AttrRes
        public static final int controller_layout_id = 2130968705;
        @AttrRes
        public static final int coordinatorLayoutStyle = 2130968706;
        @AttrRes
        public static final int customNavigationLayout = 2130968707;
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
        @AttrRes
        public static final int dialogPreferredPadding = 2130968719;
    }

    /**
     * Boolean resource IDs use type byte 0x06 minus one, that is 0x05. They run from 0x7F050001
     * (2131034113) to 0x7F050008 (2131034120). As with attributes, entries follow name order, so a
     * new name sorted before the spb_ entries renumbers them.
     */
    public static final class bool {
        /**
         * An ID, not the boolean itself. The actual true or false is only known once the ID is
         * resolved against the current configuration.
         */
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
         * The spb_ defaults sit after the abc_ entries only because of alphabetical order. Their
         * positions say nothing about precedence between them.
         */
        @BoolRes
        public static final int spb_default_mirror_mode = 2131034118;
        @BoolRes
        public static final int spb_default_progressiveStart_activated = 2131034119;
        @BoolRes
        public static final int spb_default_reversed = 2131034120;
    }

    /**
     * Color resource IDs use type byte 0x06. They run from 0x7F060001 (2131099649,
     * abc_background_cache_hint_selector_material_dark) to 0x7F060091 (2131099793, white). That is
     * 145 consecutive entries in name order. Each value names a resource, not an ARGB color. It
     * must be resolved through the resources before use, since passing it straight to something
     * that takes a color int would draw with the ID's bits as the color.
     */
    public static final class color {
        /**
         * Some of these names refer to color state lists rather than single colors. The ID type is
         * the same for both, so the caller must use a lookup that accepts a state list when the
         * resource is one.
         */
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
        /**
         * This colorAccent is 0x7F060030 and is distinct from R2.attr.colorAccent, 0x7F040066. One
         * is a fixed color resource, the other a theme attribute whose value depends on the active
         * theme.
         */
        @ColorRes
        public static final int colorAccent = 2131099696;
        @ColorRes
        public static final int colorPrimary = 2131099697;
        @ColorRes
        public static final int colorPrimaryDark = 2131099698;
        /**
         * The common_google_signin_btn_ group is laid out by name: the base name, then _default,
         * _disabled, _focused and _pressed, for dark and then light. Their IDs are adjacent,
         * 0x7F060033 to 0x7F06003C, but nothing in lookup depends on that adjacency.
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
         * gplus_color_1 to gplus_color_4 are numbered in name order, 0x7F060047 to 0x7F06004A. Any
         * code that steps through them by adding to an ID would break as soon as a name sorting
         * between them is added.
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
        @ColorRes
        public static final int material_grey_100 = 2131099742;
        @ColorRes
        public static final int material_grey_300 = 2131099743;
        /**
         * material_grey_50 sorts after material_grey_300 because ordering is by text, not by the
         * number in the name. So its ID, 0x7F060060, is higher than those of grey_100 and
         * grey_300.
         */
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
        @ColorRes
        public static final int titleColor = 2131099787;
        @ColorRes
        public static final int tooltip_background_dark = 2131099788;
        @ColorRes
        public static final int tooltip_background_light = 2131099789;
        @ColorRes
        public static final int transparent = 2131099790;
        @ColorRes
        public static final int transparent_black = 2131099791;
        @ColorRes
        public static final int unselected_tabtext = 2131099792;
        /**
         * white is the last entry, 0x7F060091 (2131099793). A color whose name sorts later would
         * take the next ID, 0x7F060092, and leave every earlier value unchanged.
         */
        @ColorRes
        public static final int white = 2131099793;
    }

}
