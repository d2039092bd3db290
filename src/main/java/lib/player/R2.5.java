package lib.player;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;

/**
 * Holds resource IDs as static final int constants. They are compile-time constants, so they can
 * be used where Java requires constants, such as annotation values and switch case labels. The
 * compiler copies each value into the code that reads it, so a change here reaches callers only
 * after they are recompiled.
 */
public final class R2 {

    /**
     * Attribute IDs, listed in name order, with values rising by one from 0x7f0401c6 to
     * 0x7f04020a. Each value must match the ID of the same-named attribute in the app's resources.
     * If it does not, a lookup reads a different attribute or finds none.
     */
    public static final class attr {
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
        @AttrRes
        public static final int touch_target_height = 0x7f0401f2;
        @AttrRes
        public static final int track = 0x7f0401f3;
        @AttrRes
        public static final int trackTint = 0x7f0401f4;
        @AttrRes
        public static final int trackTintMode = 0x7f0401f5;
        @AttrRes
        public static final int track_drag_sort = 0x7f0401f6;
        @AttrRes
        public static final int unplayed_color = 0x7f0401f7;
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
        @AttrRes
        public static final int yesNoPreferenceStyle = 0x7f04020a;
    }

    /**
     * Array resource IDs, listed in name order, one apart from 0x7f030001 to 0x7f030005. This
     * range and the attr range do not overlap, so an array ID never equals an attr ID.
     */
    public static final class array {
        @ArrayRes
        public static final int casting_devices_question = 0x7f030001;
        @ArrayRes
        public static final int gplus_colors = 0x7f030002;
        @ArrayRes
        public static final int subtitle_languages = 0x7f030003;
        @ArrayRes
        public static final int subtitle_languages_codes = 0x7f030004;
        @ArrayRes
        public static final int worked_before_question = 0x7f030005;
    }
}
