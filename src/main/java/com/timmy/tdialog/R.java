package com.timmy.tdialog;

public final class R {
    public static final class attr {
        public static final int fastScrollEnabled = 2130968780;
        public static final int fastScrollHorizontalThumbDrawable = 2130968781;
        public static final int fastScrollHorizontalTrackDrawable = 2130968782;
        public static final int fastScrollVerticalThumbDrawable = 2130968783;
        public static final int fastScrollVerticalTrackDrawable = 2130968784;
        public static final int font = 2130968800;
        public static final int fontProviderAuthority = 2130968802;
        public static final int fontProviderCerts = 2130968803;
        public static final int fontProviderFetchStrategy = 2130968804;
        public static final int fontProviderFetchTimeout = 2130968805;
        public static final int fontProviderPackage = 2130968806;
        public static final int fontProviderQuery = 2130968807;
        public static final int fontStyle = 2130968808;
        public static final int fontWeight = 2130968809;
        public static final int layoutManager = 2130968843;
        public static final int reverseLayout = 2130968988;
        public static final int spanCount = 2130969010;
        public static final int stackFromEnd = 2130969052;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099757;
        public static final int notification_icon_bg_color = 2131099758;
        public static final int notification_material_background_media_default_color = 2131099759;
        public static final int primary_text_default_material_dark = 2131099769;
        public static final int ripple_material_light = 2131099774;
        public static final int secondary_text_default_material_dark = 2131099775;
        public static final int secondary_text_default_material_light = 2131099776;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165261;
        public static final int compat_button_inset_vertical_material = 2131165262;
        public static final int compat_button_padding_horizontal_material = 2131165263;
        public static final int compat_button_padding_vertical_material = 2131165264;
        public static final int compat_control_corner_material = 2131165265;
        public static final int fastscroll_default_thickness = 2131165308;
        public static final int fastscroll_margin = 2131165309;
        public static final int fastscroll_minimum_range = 2131165310;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165318;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165319;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165320;
        public static final int notification_action_icon_size = 2131165321;
        public static final int notification_action_text_size = 2131165322;
        public static final int notification_big_circle_margin = 2131165323;
        public static final int notification_content_margin_start = 2131165324;
        public static final int notification_large_icon_height = 2131165325;
        public static final int notification_large_icon_width = 2131165326;
        public static final int notification_main_column_padding_top = 2131165327;
        public static final int notification_media_narrow_margin = 2131165328;
        public static final int notification_right_icon_size = 2131165329;
        public static final int notification_right_side_padding_top = 2131165330;
        public static final int notification_small_icon_background_padding = 2131165331;
        public static final int notification_small_icon_size_as_large = 2131165332;
        public static final int notification_subtext_size = 2131165333;
        public static final int notification_top_pad = 2131165334;
        public static final int notification_top_pad_large_text = 2131165335;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230845;
        public static final int notification_bg = 2131230846;
        public static final int notification_bg_low = 2131230847;
        public static final int notification_bg_low_normal = 2131230848;
        public static final int notification_bg_low_pressed = 2131230849;
        public static final int notification_bg_normal = 2131230850;
        public static final int notification_bg_normal_pressed = 2131230851;
        public static final int notification_icon_background = 2131230852;
        public static final int notification_template_icon_bg = 2131230853;
        public static final int notification_template_icon_low_bg = 2131230854;
        public static final int notification_tile_bg = 2131230855;
        public static final int notify_panel_notification_icon_bg = 2131230856;
    }

    public static final class id {
        public static final int action0 = 2131296294;
        public static final int action_container = 2131296302;
        public static final int action_divider = 2131296304;
        public static final int action_image = 2131296305;
        public static final int action_text = 2131296311;
        public static final int actions = 2131296312;
        public static final int async = 2131296327;
        public static final int blocking = 2131296337;
        public static final int cancel_action = 2131296341;
        public static final int chronometer = 2131296348;
        public static final int end_padder = 2131296385;
        public static final int forever = 2131296411;
        public static final int icon = 2131296420;
        public static final int icon_group = 2131296421;
        public static final int info = 2131296427;
        public static final int italic = 2131296428;
        public static final int item_touch_helper_previous_elevation = 2131296429;
        public static final int line1 = 2131296454;
        public static final int line3 = 2131296455;
        public static final int media_actions = 2131296479;
        public static final int normal = 2131296497;
        public static final int notification_background = 2131296498;
        public static final int notification_main_column = 2131296499;
        public static final int notification_main_column_container = 2131296500;
        public static final int recycler_view = 2131296517;
        public static final int right_icon = 2131296524;
        public static final int right_side = 2131296525;
        public static final int status_bar_latest_event_content = 2131296579;
        public static final int text = 2131296590;
        public static final int text2 = 2131296591;
        public static final int time = 2131296598;
        public static final int title = 2131296599;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        public static final int dialog_recycler = 2131427383;
        public static final int notification_action = 2131427442;
        public static final int notification_action_tombstone = 2131427443;
        public static final int notification_media_action = 2131427444;
        public static final int notification_media_cancel_action = 2131427445;
        public static final int notification_template_big_media = 2131427446;
        public static final int notification_template_big_media_custom = 2131427447;
        public static final int notification_template_big_media_narrow = 2131427448;
        public static final int notification_template_big_media_narrow_custom = 2131427449;
        public static final int notification_template_custom_big = 2131427450;
        public static final int notification_template_icon_group = 2131427451;
        public static final int notification_template_lines_media = 2131427452;
        public static final int notification_template_media = 2131427453;
        public static final int notification_template_media_custom = 2131427454;
        public static final int notification_template_part_chronometer = 2131427455;
        public static final int notification_template_part_time = 2131427456;
    }

    public static final class string {
        public static final int app_name = 2131558432;
        public static final int status_bar_notification_info_overflow = 2131558486;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624269;
        public static final int TextAppearance_Compat_Notification_Info = 2131624270;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624271;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624272;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624273;
        public static final int TextAppearance_Compat_Notification_Media = 2131624274;
        public static final int TextAppearance_Compat_Notification_Time = 2131624275;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624276;
        public static final int TextAppearance_Compat_Notification_Title = 2131624277;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624278;
        public static final int Widget_Compat_NotificationActionContainer = 2131624395;
        public static final int Widget_Compat_NotificationActionText = 2131624396;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {2130968800, 2130968808, 2130968809};
        public static final int[] RecyclerView = {16842948, 16842993, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968843, 2130968988, 2130969010, 2130969052};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
