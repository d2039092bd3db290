package androidx.work.ktx;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130968795;
        public static final int fontProviderAuthority = 2130968797;
        public static final int fontProviderCerts = 2130968798;
        public static final int fontProviderFetchStrategy = 2130968799;
        public static final int fontProviderFetchTimeout = 2130968800;
        public static final int fontProviderPackage = 2130968801;
        public static final int fontProviderQuery = 2130968802;
        public static final int fontStyle = 2130968803;
        public static final int fontWeight = 2130968804;

        private attr() {}
    }
    
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034116;
        public static final int enable_system_job_service_default = 2131034117;
        public static final int workmanager_test_configuration = 2131034124;

        private bool() {}
    }
    
    public static final class color {
        public static final int notification_action_color_filter = 2131099805;
        public static final int notification_icon_bg_color = 2131099806;
        public static final int ripple_material_light = 2131099820;
        public static final int secondary_text_default_material_light = 2131099823;

        private color() {}
    }
    
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int compat_control_corner_material = 2131165284;
        public static final int notification_action_icon_size = 2131165398;
        public static final int notification_action_text_size = 2131165399;
        public static final int notification_big_circle_margin = 2131165400;
        public static final int notification_content_margin_start = 2131165401;
        public static final int notification_large_icon_height = 2131165403;
        public static final int notification_large_icon_width = 2131165404;
        public static final int notification_main_column_padding_top = 2131165405;
        public static final int notification_media_narrow_margin = 2131165406;
        public static final int notification_right_icon_size = 2131165408;
        public static final int notification_right_side_padding_top = 2131165409;
        public static final int notification_small_icon_background_padding = 2131165410;
        public static final int notification_small_icon_size_as_large = 2131165411;
        public static final int notification_subtext_size = 2131165412;
        public static final int notification_top_pad = 2131165413;
        public static final int notification_top_pad_large_text = 2131165414;

        private dimen() {}
    }
    
    public static final class drawable {
        public static final int notification_action_background = 2131231390;
        public static final int notification_bg = 2131231391;
        public static final int notification_bg_low = 2131231392;
        public static final int notification_bg_low_normal = 2131231393;
        public static final int notification_bg_low_pressed = 2131231394;
        public static final int notification_bg_normal = 2131231395;
        public static final int notification_bg_normal_pressed = 2131231396;
        public static final int notification_icon_background = 2131231397;
        public static final int notification_template_icon_bg = 2131231398;
        public static final int notification_template_icon_low_bg = 2131231399;
        public static final int notification_tile_bg = 2131231400;
        public static final int notify_panel_notification_icon_bg = 2131231401;

        private drawable() {}
    }
    
    public static final class id {
        public static final int action_container = 2131296300;
        public static final int action_divider = 2131296306;
        public static final int action_image = 2131296313;
        public static final int action_text = 2131296343;
        public static final int actions = 2131296346;
        public static final int async = 2131296370;
        public static final int blocking = 2131296378;
        public static final int chronometer = 2131296507;
        public static final int forever = 2131296598;
        public static final int icon = 2131296615;
        public static final int icon_group = 2131296617;
        public static final int info = 2131296644;
        public static final int italic = 2131296647;
        public static final int line1 = 2131296664;
        public static final int line3 = 2131296665;
        public static final int normal = 2131296778;
        public static final int notification_background = 2131296779;
        public static final int notification_main_column = 2131296780;
        public static final int notification_main_column_container = 2131296781;
        public static final int right_icon = 2131296818;
        public static final int right_side = 2131296819;
        public static final int text = 2131296888;
        public static final int text2 = 2131296889;
        public static final int time = 2131296958;
        public static final int title = 2131296959;

        private id() {}
    }
    
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361812;

        private integer() {}
    }
    
    public static final class layout {
        public static final int notification_action = 2131493071;
        public static final int notification_action_tombstone = 2131493072;
        public static final int notification_template_custom_big = 2131493080;
        public static final int notification_template_icon_group = 2131493081;
        public static final int notification_template_part_chronometer = 2131493085;
        public static final int notification_template_part_time = 2131493086;

        private layout() {}
    }
    
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755374;

        private string() {}
    }
    
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820905;
        public static final int TextAppearance_Compat_Notification_Info = 2131820906;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820908;
        public static final int TextAppearance_Compat_Notification_Time = 2131820911;
        public static final int TextAppearance_Compat_Notification_Title = 2131820913;
        public static final int Widget_Compat_NotificationActionContainer = 2131821135;
        public static final int Widget_Compat_NotificationActionText = 2131821136;

        private style() {}
    }
    
    public static final class styleable {
        public static final int[] FontFamily = {
            2130968797, 2130968798, 2130968799, 2130968800, 2130968801,
                2130968802
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {
            android.R.attr.font, android.R.attr.fontWeight,
                android.R.attr.fontStyle, 2130968795, 2130968803,
                2130968804
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {}
    }
}
