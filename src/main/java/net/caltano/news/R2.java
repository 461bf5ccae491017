/*
 * Maps resource names to integer resource IDs, with one nested class per resource kind
 * (animations, colors, dimensions, drawables, view IDs and layouts), so a simple name such as add
 * or video is qualified by the kind it belongs to. Each value packs three parts into one int in
 * the platform's 0xPPTTEEEE form: a package byte of 0x7F, a type byte shared by every field of the
 * same nested class, and a 16-bit entry index within that type. Every field is a static final int
 * set from a literal, which makes it a compile-time constant: the Java compiler copies the number
 * into each class that reads it, and the field may serve as a switch case label or an annotation
 * element. There are no methods and no mutable state; the numbers only mean something once a
 * platform lookup resolves them against the app's packaged resource table.
 */
package net.caltano.news;

/**
 * Only static members are declared, so a reader names a value through its nested class, as in
 * R2.Layout.activity_main, and never needs an instance. The outer class has no fields of its own
 * and only keeps the six resource kinds in separate namespaces.
 */
public final class R2 {

    /**
     * Animation IDs use type byte 0x05, with base 0x7F050000 = 2131034112. Subtracting that base
     * from any field gives its entry index. The twenty fields here form one unbroken run of values
     * from 2131034112 to 2131034131, with each index from 0 to 19 used once.
     */
    public final static class Anim {
        /**
         * Entry index 2, because 2131034114 - 2131034112 = 2, which is 0x7F050002 in hexadecimal.
         * The fields are listed by name, not by number: the two tt_ animations at the end of this
         * class hold indices 0 and 1, so declaration order says nothing about the values.
         */
        public final static int abc_fade_in = 2131034114;

        public final static int abc_fade_out = 2131034115;

        public final static int abc_grow_fade_in_from_bottom = 2131034116;

        public final static int abc_popup_enter = 2131034117;

        public final static int abc_popup_exit = 2131034118;

        public final static int abc_shrink_fade_out_from_bottom = 2131034119;

        public final static int abc_slide_in_bottom = 2131034120;

        public final static int abc_slide_in_top = 2131034121;

        public final static int abc_slide_out_bottom = 2131034122;

        public final static int abc_slide_out_top = 2131034123;

        /**
         * Entry 12 (2131034124 - 2131034112). Because this is a constant variable, each reading
         * class holds its own copy of 2131034124. If the number here changes, those classes must
         * be recompiled, or they keep asking for entry 12.
         */
        public final static int alpha_exit = 2131034124;

        public final static int design_bottom_sheet_slide_in = 2131034125;

        public final static int design_bottom_sheet_slide_out = 2131034126;

        /**
         * Entry 15 (2131034127 - 2131034112). Its partner design_snackbar_out is 16, and the two
         * design_bottom_sheet_ animations just above are 13 and 14, so these four design_ names
         * happen to sit in one consecutive run.
         */
        public final static int design_snackbar_in = 2131034127;

        public final static int design_snackbar_out = 2131034128;

        public final static int fragment_enter = 2131034129;

        public final static int fragment_pop_exit = 2131034130;

        /**
         * The highest animation index, 19 (2131034131 - 2131034112). Together with
         * tt_dislike_animation_dismiss at 2131034112, it bounds the range: any value in this class
         * lies between those two numbers inclusive.
         */
        public final static int no_anim = 2131034131;

        /**
         * Entry 0, so this value equals the Anim base 0x7F050000 itself, even though it is
         * declared last but one; tt_dislike_animation_show below is entry 1. Reach a resource by
         * its field name: nothing in this class relates one field's number to another's.
         */
        public final static int tt_dislike_animation_dismiss = 2131034112;

        public final static int tt_dislike_animation_show = 2131034113;
    }

    /**
     * Color IDs use type byte 0x07, with base 0x7F070000 = 2131165184. A field names a color
     * resource in the table, not a color: the int is not an ARGB value and must be resolved before
     * anything is drawn with it.
     */
    public final static class Color {

        /**
         * Entry 152 (2131165336 - 2131165184). This field and 24 other names take the unbroken run
         * 152 to 176, above every other color. They are the abc_ background, button text,
         * highlight, hint, primary, search, secondary and tint colors, plus design_error,
         * design_tint_password_toggle and the two switch_thumb_material colors.
         */
        public final static int abc_background_cache_hint_selector_material_dark = 2131165336;

        public final static int abc_background_cache_hint_selector_material_light = 2131165337;

        public final static int abc_btn_colored_borderless_text_material = 2131165338;

        public final static int abc_btn_colored_text_material = 2131165339;

        public final static int abc_color_highlight_material = 2131165340;

        public final static int abc_hint_foreground_material_dark = 2131165341;

        public final static int abc_hint_foreground_material_light = 2131165342;

        /**
         * Entry 60, directly after notification_action_color_filter at 59. Its alphabetical
         * neighbours, such as abc_hint_foreground_material_light at 158, sit far higher, because
         * the values follow the resource table rather than this listing.
         */
        public final static int abc_input_method_navigation_guard = 2131165244;

        public final static int abc_primary_text_disable_only_material_dark = 2131165343;

        public final static int abc_primary_text_disable_only_material_light = 2131165344;

        public final static int abc_primary_text_material_dark = 2131165345;

        public final static int abc_primary_text_material_light = 2131165346;

        /**
         * abc_search_url_text is entry 163, inside the upper block. The three abc_search_url_text_
         * variants that follow it by name are entries 61, 62 and 63. A shared prefix ties nothing
         * together, so code holding one of these IDs cannot work out the others.
         */
        public final static int abc_search_url_text = 2131165347;

        public final static int abc_search_url_text_normal = 2131165245;

        public final static int abc_search_url_text_pressed = 2131165246;

        public final static int abc_search_url_text_selected = 2131165247;

        public final static int abc_secondary_text_material_dark = 2131165348;

        public final static int abc_secondary_text_material_light = 2131165349;

        public final static int abc_tint_btn_checkable = 2131165350;

        public final static int abc_tint_default = 2131165351;

        public final static int abc_tint_edittext = 2131165352;

        public final static int abc_tint_seek_thumb = 2131165353;

        public final static int abc_tint_spinner = 2131165354;

        public final static int abc_tint_switch_thumb = 2131165355;

        public final static int abc_tint_switch_track = 2131165356;

        public final static int accent_material_dark = 2131165248;

        public final static int accent_material_light = 2131165249;

        public final static int background_floating_material_dark = 2131165250;

        public final static int background_floating_material_light = 2131165251;

        public final static int background_material_dark = 2131165252;

        public final static int background_material_light = 2131165253;

        /**
         * Entry 70 (2131165254 - 2131165184 = 70, giving 0x7F070046). The bg_ colors from bg_blue
         * to bg_white take entries 70 to 78 in the order listed. Passed where a packed color is
         * expected, this int would have its bits read as alpha, red, green and blue instead of
         * being resolved.
         */
        public final static int bg_blue = 2131165254;

        public final static int bg_button_gray = 2131165255;

        public final static int bg_gray = 2131165256;

        public final static int bg_gray_dark = 2131165257;

        public final static int bg_green = 2131165258;

        public final static int bg_orange = 2131165259;

        public final static int bg_orange_press = 2131165260;

        public final static int bg_red = 2131165261;

        public final static int bg_white = 2131165262;

        public final static int bright_foreground_disabled_material_dark = 2131165263;

        public final static int bright_foreground_disabled_material_light = 2131165264;

        public final static int bright_foreground_inverse_material_dark = 2131165265;

        public final static int bright_foreground_inverse_material_light = 2131165266;

        public final static int bright_foreground_material_dark = 2131165267;

        public final static int bright_foreground_material_light = 2131165268;

        public final static int button_material_dark = 2131165269;

        public final static int button_material_light = 2131165270;

        public final static int cardview_dark_background = 2131165271;

        public final static int cardview_light_background = 2131165272;

        public final static int cardview_shadow_end_color = 2131165273;

        public final static int cardview_shadow_start_color = 2131165274;

        public final static int design_bottom_navigation_shadow_color = 2131165275;

        /**
         * Entry 173, inside the upper block that starts at 152. The design_ colors listed around
         * it sit much lower: design_bottom_navigation_shadow_color is 91 and
         * design_fab_shadow_end_color is 92.
         */
        public final static int design_error = 2131165357;

        public final static int design_fab_shadow_end_color = 2131165276;

        public final static int design_fab_shadow_mid_color = 2131165277;

        public final static int design_fab_shadow_start_color = 2131165278;

        public final static int design_fab_stroke_end_inner_color = 2131165279;

        public final static int design_fab_stroke_end_outer_color = 2131165280;

        public final static int design_fab_stroke_top_inner_color = 2131165281;

        public final static int design_fab_stroke_top_outer_color = 2131165282;

        public final static int design_snackbar_background_color = 2131165283;

        public final static int design_textinput_error_color_dark = 2131165284;

        public final static int design_textinput_error_color_light = 2131165285;

        public final static int design_tint_password_toggle = 2131165358;

        public final static int dim_foreground_disabled_material_dark = 2131165286;

        public final static int dim_foreground_disabled_material_light = 2131165287;

        public final static int dim_foreground_material_dark = 2131165288;

        public final static int dim_foreground_material_light = 2131165289;

        public final static int foreground_material_dark = 2131165290;

        public final static int foreground_material_light = 2131165291;

        public final static int highlighted_text_material_dark = 2131165292;

        public final static int highlighted_text_material_light = 2131165293;

        public final static int line_gray = 2131165294;

        public final static int line_gray_dark = 2131165295;

        public final static int material_blue_grey_800 = 2131165296;

        public final static int material_blue_grey_900 = 2131165297;

        public final static int material_blue_grey_950 = 2131165298;

        public final static int material_deep_teal_200 = 2131165299;

        public final static int material_deep_teal_500 = 2131165300;

        public final static int material_grey_100 = 2131165301;

        public final static int material_grey_300 = 2131165302;

        public final static int material_grey_50 = 2131165303;

        public final static int material_grey_600 = 2131165304;

        public final static int material_grey_800 = 2131165305;

        public final static int material_grey_850 = 2131165306;

        public final static int material_grey_900 = 2131165307;

        /**
         * Entry 59 (2131165243 - 2131165184), the first index after the tt_ colors, which fill
         * entries 0 to 58.
         */
        public final static int notification_action_color_filter = 2131165243;

        public final static int notification_icon_bg_color = 2131165308;

        public final static int notification_material_background_media_default_color = 2131165309;

        public final static int primary_dark_material_dark = 2131165310;

        public final static int primary_dark_material_light = 2131165311;

        public final static int primary_material_dark = 2131165312;

        public final static int primary_material_light = 2131165313;

        public final static int primary_text_default_material_dark = 2131165314;

        public final static int primary_text_default_material_light = 2131165315;

        public final static int primary_text_disabled_material_dark = 2131165316;

        public final static int primary_text_disabled_material_light = 2131165317;

        public final static int ripple_material_dark = 2131165318;

        public final static int ripple_material_light = 2131165319;

        public final static int secondary_text_default_material_dark = 2131165320;

        public final static int secondary_text_default_material_light = 2131165321;

        public final static int secondary_text_disabled_material_dark = 2131165322;

        public final static int secondary_text_disabled_material_light = 2131165323;

        public final static int switch_thumb_disabled_material_dark = 2131165324;

        public final static int switch_thumb_disabled_material_light = 2131165325;

        /**
         * Entry 175, and its light partner below is 176, the highest color index. The
         * switch_thumb_disabled_ and switch_thumb_normal_ names listed beside them are entries 140
         * to 143, in the lower range.
         */
        public final static int switch_thumb_material_dark = 2131165359;

        public final static int switch_thumb_material_light = 2131165360;

        public final static int switch_thumb_normal_material_dark = 2131165326;

        public final static int switch_thumb_normal_material_light = 2131165327;

        public final static int tans_gray = 2131165328;

        public final static int text_black = 2131165329;

        public final static int text_gray = 2131165330;

        public final static int text_white = 2131165331;

        public final static int tips_gray = 2131165332;

        public final static int tips_white = 2131165333;

        public final static int title_black = 2131165334;

        public final static int title_white = 2131165335;

        /**
         * Entry 0, so this value equals the Color base 0x7F070000. The 59 tt_ colors from here to
         * tt_white take entries 0 to 58 in exactly the order they are listed.
         */
        public final static int tt_cancle_bg = 2131165184;

        public final static int tt_divider = 2131165185;

        public final static int tt_download_action_active = 2131165186;

        public final static int tt_download_action_pause = 2131165187;

        public final static int tt_download_app_name = 2131165188;

        public final static int tt_download_bar_background = 2131165189;

        public final static int tt_download_bar_background_new = 2131165190;

        public final static int tt_download_text_background = 2131165191;

        public final static int tt_header_font = 2131165192;

        public final static int tt_heise3 = 2131165193;

        public final static int tt_light_gray = 2131165194;

        public final static int tt_listview = 2131165195;

        public final static int tt_listview_press = 2131165196;

        public final static int tt_rating_comment = 2131165197;

        public final static int tt_rating_comment_vertical = 2131165198;

        public final static int tt_rating_star = 2131165199;

        public final static int tt_skip_red = 2131165200;

        public final static int tt_ssxinbaise4 = 2131165201;

        public final static int tt_ssxinbaise4_press = 2131165202;

        public final static int tt_ssxinheihui3 = 2131165203;

        public final static int tt_ssxinheihui3_press = 2131165204;

        public final static int tt_ssxinhongse1 = 2131165205;

        public final static int tt_ssxinhongse1_press = 2131165206;

        public final static int tt_ssxinmian1 = 2131165207;

        public final static int tt_ssxinmian11 = 2131165208;

        public final static int tt_ssxinmian15 = 2131165209;

        public final static int tt_ssxinmian6 = 2131165210;

        public final static int tt_ssxinmian6_press = 2131165211;

        /**
         * Entry 28. The listing follows character-code order, in which '0' (0x30) comes before '_'
         * (0x5F). That is why tt_ssxinmian70 (entry 29) and tt_ssxinmian70_press (entry 30) come
         * between this field and tt_ssxinmian7_press (entry 31).
         */
        public final static int tt_ssxinmian7 = 2131165212;

        public final static int tt_ssxinmian70 = 2131165213;

        public final static int tt_ssxinmian70_press = 2131165214;

        public final static int tt_ssxinmian7_press = 2131165215;

        public final static int tt_ssxinmian8 = 2131165216;

        public final static int tt_ssxinxian11 = 2131165217;

        public final static int tt_ssxinxian11_press = 2131165218;

        public final static int tt_ssxinxian11_selected = 2131165219;

        public final static int tt_ssxinxian3 = 2131165220;

        public final static int tt_ssxinxian3_press = 2131165221;

        public final static int tt_ssxinzi11 = 2131165222;

        public final static int tt_ssxinzi12 = 2131165223;

        public final static int tt_ssxinzi15 = 2131165224;

        public final static int tt_ssxinzi4 = 2131165225;

        public final static int tt_ssxinzi9 = 2131165226;

        public final static int tt_text_font = 2131165227;

        public final static int tt_titlebar_background_dark = 2131165228;

        public final static int tt_titlebar_background_light = 2131165229;

        public final static int tt_trans_black = 2131165230;

        public final static int tt_trans_half_black = 2131165231;

        public final static int tt_transparent = 2131165232;

        public final static int tt_video_player_bottom_bg_color = 2131165233;

        public final static int tt_video_player_text = 2131165234;

        public final static int tt_video_player_text_withoutnight = 2131165235;

        public final static int tt_video_playerbg_color = 2131165236;

        public final static int tt_video_shadow_color = 2131165237;

        public final static int tt_video_shaoow_color_fullscreen = 2131165238;

        public final static int tt_video_time_color = 2131165239;

        public final static int tt_video_traffic_tip_background_color = 2131165240;

        public final static int tt_video_transparent = 2131165241;

        /**
         * Entry 58, the last of the tt_ run. Adding one gives 2131165243, which is
         * notification_action_color_filter, so the indices continue without a break into the
         * non-tt_ colors.
         */
        public final static int tt_white = 2131165242;
    }

    /**
     * Dimension IDs use type byte 0x08, with base 0x7F080000 = 2131230720; the lowest index here
     * is 0 and the highest is 166. A field is a handle to a size, not the size: the
     * density-dependent value comes from resolving it, so arithmetic on these ints gives nothing
     * meaningful.
     */
    public final static class Dimen {

        /**
         * Entry 20 (2131230740 - 2131230720), written 0x7F080014. Its neighbour
         * abc_action_bar_content_inset_with_nav is 21, while the next field by name,
         * abc_action_bar_default_height_material, is 9.
         */
        public final static int abc_action_bar_content_inset_material = 2131230740;

        public final static int abc_action_bar_content_inset_with_nav = 2131230741;

        public final static int abc_action_bar_default_height_material = 2131230729;

        public final static int abc_action_bar_default_padding_end_material = 2131230742;

        public final static int abc_action_bar_default_padding_start_material = 2131230743;

        public final static int abc_action_bar_elevation_material = 2131230761;

        public final static int abc_action_bar_icon_vertical_padding_material = 2131230762;

        public final static int abc_action_bar_overflow_padding_end_material = 2131230763;

        public final static int abc_action_bar_overflow_padding_start_material = 2131230764;

        public final static int abc_action_bar_progress_bar_size = 2131230730;

        public final static int abc_action_bar_stacked_max_height = 2131230765;

        public final static int abc_action_bar_stacked_tab_max_width = 2131230766;

        public final static int abc_action_bar_subtitle_bottom_margin_material = 2131230767;

        public final static int abc_action_bar_subtitle_top_margin_material = 2131230768;

        public final static int abc_action_button_min_height_material = 2131230769;

        public final static int abc_action_button_min_width_material = 2131230770;

        public final static int abc_action_button_min_width_overflow_material = 2131230771;

        /**
         * Entry 8, the lowest abc_ dimension. Entries 0 to 7 belong to
         * native_ad_video_container_maxheight and minheight, update_list_footer_margin_normal, and
         * the five video_container_ and video_cover_ sizes at the end of this class.
         */
        public final static int abc_alert_dialog_button_bar_height = 2131230728;

        public final static int abc_button_inset_horizontal_material = 2131230772;

        public final static int abc_button_inset_vertical_material = 2131230773;

        public final static int abc_button_padding_horizontal_material = 2131230774;

        public final static int abc_button_padding_vertical_material = 2131230775;

        public final static int abc_cascading_menus_min_smallest_width = 2131230776;

        public final static int abc_config_prefDialogWidth = 2131230733;

        public final static int abc_control_corner_material = 2131230777;

        public final static int abc_control_inset_material = 2131230778;

        public final static int abc_control_padding_material = 2131230779;

        public final static int abc_dialog_fixed_height_major = 2131230734;

        public final static int abc_dialog_fixed_height_minor = 2131230735;

        public final static int abc_dialog_fixed_width_major = 2131230736;

        public final static int abc_dialog_fixed_width_minor = 2131230737;

        public final static int abc_dialog_list_padding_bottom_no_buttons = 2131230780;

        public final static int abc_dialog_list_padding_top_no_title = 2131230781;

        public final static int abc_dialog_min_width_major = 2131230738;

        public final static int abc_dialog_min_width_minor = 2131230739;

        public final static int abc_dialog_padding_material = 2131230782;

        public final static int abc_dialog_padding_top_material = 2131230783;

        public final static int abc_dialog_title_divider_material = 2131230784;

        /**
         * Entry 65, which is 0x7F080041. The class a field sits in fixes its type byte, not its
         * name, so despite the word alpha this is still type 0x08. The unprefixed
         * disabled_alpha_material_dark is a separate entry, 131.
         */
        public final static int abc_disabled_alpha_material_dark = 2131230785;

        public final static int abc_disabled_alpha_material_light = 2131230786;

        public final static int abc_dropdownitem_icon_width = 2131230787;

        public final static int abc_dropdownitem_text_padding_left = 2131230788;

        public final static int abc_dropdownitem_text_padding_right = 2131230789;

        public final static int abc_edit_text_inset_bottom_material = 2131230790;

        public final static int abc_edit_text_inset_horizontal_material = 2131230791;

        public final static int abc_edit_text_inset_top_material = 2131230792;

        public final static int abc_floating_window_z = 2131230793;

        public final static int abc_list_item_padding_horizontal_material = 2131230794;

        public final static int abc_panel_menu_list_width = 2131230795;

        public final static int abc_progress_bar_height_material = 2131230796;

        public final static int abc_search_view_preferred_height = 2131230797;

        public final static int abc_search_view_preferred_width = 2131230798;

        public final static int abc_seekbar_track_background_height_material = 2131230799;

        public final static int abc_seekbar_track_progress_height_material = 2131230800;

        public final static int abc_select_dialog_padding_start_material = 2131230801;

        public final static int abc_switch_padding = 2131230753;

        /**
         * Entry 82 (2131230802 - 2131230720). A text size has to be resolved before it reaches a
         * size setter. Handed over as it is, 2131230802 would be taken as the size itself.
         */
        public final static int abc_text_size_body_1_material = 2131230802;

        public final static int abc_text_size_body_2_material = 2131230803;

        public final static int abc_text_size_button_material = 2131230804;

        public final static int abc_text_size_caption_material = 2131230805;

        public final static int abc_text_size_display_1_material = 2131230806;

        public final static int abc_text_size_display_2_material = 2131230807;

        public final static int abc_text_size_display_3_material = 2131230808;

        public final static int abc_text_size_display_4_material = 2131230809;

        public final static int abc_text_size_headline_material = 2131230810;

        public final static int abc_text_size_large_material = 2131230811;

        public final static int abc_text_size_medium_material = 2131230812;

        public final static int abc_text_size_menu_header_material = 2131230813;

        public final static int abc_text_size_menu_material = 2131230814;

        public final static int abc_text_size_small_material = 2131230815;

        public final static int abc_text_size_subhead_material = 2131230816;

        /**
         * Entry 11, and abc_text_size_title_material_toolbar is 12. These two sit apart from the
         * other abc_text_size_ fields, which run from body_1 at 82 through title at 97 in listing
         * order.
         */
        public final static int abc_text_size_subtitle_material_toolbar = 2131230731;

        public final static int abc_text_size_title_material = 2131230817;

        public final static int abc_text_size_title_material_toolbar = 2131230732;

        public final static int activity_horizontal_margin = 2131230760;

        public final static int cardview_compat_inset_shadow = 2131230818;

        public final static int cardview_default_elevation = 2131230819;

        public final static int cardview_default_radius = 2131230820;

        public final static int design_appbar_elevation = 2131230821;

        public final static int design_bottom_navigation_active_item_max_width = 2131230822;

        public final static int design_bottom_navigation_active_text_size = 2131230823;

        public final static int design_bottom_navigation_elevation = 2131230824;

        public final static int design_bottom_navigation_height = 2131230825;

        public final static int design_bottom_navigation_item_max_width = 2131230826;

        public final static int design_bottom_navigation_item_min_width = 2131230827;

        public final static int design_bottom_navigation_margin = 2131230828;

        public final static int design_bottom_navigation_shadow_height = 2131230829;

        public final static int design_bottom_navigation_text_size = 2131230830;

        public final static int design_bottom_sheet_modal_elevation = 2131230831;

        public final static int design_bottom_sheet_peek_height_min = 2131230832;

        public final static int design_fab_border_width = 2131230833;

        public final static int design_fab_elevation = 2131230834;

        public final static int design_fab_image_size = 2131230835;

        public final static int design_fab_size_mini = 2131230836;

        public final static int design_fab_size_normal = 2131230837;

        public final static int design_fab_translation_z_pressed = 2131230838;

        public final static int design_navigation_elevation = 2131230839;

        public final static int design_navigation_icon_padding = 2131230840;

        public final static int design_navigation_icon_size = 2131230841;

        public final static int design_navigation_max_width = 2131230744;

        public final static int design_navigation_padding_bottom = 2131230842;

        public final static int design_navigation_separator_vertical_padding = 2131230843;

        public final static int design_snackbar_action_inline_max_width = 2131230745;

        public final static int design_snackbar_background_corner_radius = 2131230746;

        public final static int design_snackbar_elevation = 2131230844;

        public final static int design_snackbar_extra_spacing_horizontal = 2131230747;

        public final static int design_snackbar_max_width = 2131230748;

        public final static int design_snackbar_min_width = 2131230749;

        public final static int design_snackbar_padding_horizontal = 2131230845;

        public final static int design_snackbar_padding_vertical = 2131230846;

        public final static int design_snackbar_padding_vertical_2lines = 2131230750;

        public final static int design_snackbar_text_size = 2131230847;

        public final static int design_tab_max_width = 2131230848;

        public final static int design_tab_scrollable_min_width = 2131230751;

        public final static int design_tab_text_size = 2131230849;

        public final static int design_tab_text_size_2line = 2131230850;

        public final static int disabled_alpha_material_dark = 2131230851;

        public final static int disabled_alpha_material_light = 2131230852;

        public final static int fastscroll_default_thickness = 2131230853;

        public final static int fastscroll_margin = 2131230854;

        public final static int fastscroll_minimum_range = 2131230855;

        public final static int highlight_alpha_material_colored = 2131230856;

        public final static int highlight_alpha_material_dark = 2131230857;

        public final static int highlight_alpha_material_light = 2131230858;

        public final static int hint_alpha_material_dark = 2131230859;

        public final static int hint_alpha_material_light = 2131230860;

        public final static int hint_pressed_alpha_material_dark = 2131230861;

        public final static int hint_pressed_alpha_material_light = 2131230862;

        public final static int invite_height_max = 2131230758;

        public final static int invite_height_min = 2131230759;

        public final static int item_touch_helper_max_drag_scroll_per_frame = 2131230863;

        public final static int item_touch_helper_swipe_escape_max_velocity = 2131230864;

        public final static int item_touch_helper_swipe_escape_velocity = 2131230865;

        /**
         * Entry 0, equal to the Dimen base 2131230720, and native_ad_video_container_minheight
         * below is 1. The similarly named video_container_maxheight and minheight near the end of
         * this class are the separate entries 3 and 4.
         */
        public final static int native_ad_video_container_maxheight = 2131230720;

        public final static int native_ad_video_container_minheight = 2131230721;

        public final static int news_first_title_padding = 2131230866;

        public final static int news_img_height = 2131230867;

        public final static int news_img_height_max = 2131230868;

        public final static int news_last_title_padding = 2131230869;

        public final static int notification_action_icon_size = 2131230870;

        public final static int notification_action_text_size = 2131230871;

        public final static int notification_big_circle_margin = 2131230872;

        public final static int notification_content_margin_start = 2131230755;

        public final static int notification_large_icon_height = 2131230873;

        public final static int notification_large_icon_width = 2131230874;

        public final static int notification_main_column_padding_top = 2131230756;

        public final static int notification_media_narrow_margin = 2131230757;

        public final static int notification_right_icon_size = 2131230875;

        public final static int notification_right_side_padding_top = 2131230752;

        public final static int notification_small_icon_background_padding = 2131230876;

        public final static int notification_small_icon_size_as_large = 2131230877;

        public final static int notification_subtext_size = 2131230878;

        public final static int notification_top_pad = 2131230879;

        public final static int notification_top_pad_large_text = 2131230880;

        public final static int points_item_height = 2131230881;

        public final static int push_icon = 2131230882;

        public final static int qrcode_width = 2131230883;

        public final static int settings_item_height_min = 2131230884;

        public final static int settings_item_padding = 2131230885;

        /**
         * Entry 166, the highest dimension index. With points_item_height at 161, push_icon at
         * 162, qrcode_width at 163 and the two settings_item_ sizes at 164 and 165, the last six
         * fields in the listing are also the last six entries.
         */
        public final static int settings_title_height = 2131230886;

        /**
         * Entry 34. Although it is listed among the late names, it is numbered in the low run from
         * 8 to 40, between abc_switch_padding at 33 and notification_content_margin_start at 35.
         */
        public final static int status_bar_height = 2131230754;

        /**
         * Entry 2 (2131230722 - 2131230720), one of the eight dimensions below the first abc_
         * entry.
         */
        public final static int update_list_footer_margin_normal = 2131230722;

        public final static int video_container_maxheight = 2131230723;

        public final static int video_container_minheight = 2131230724;

        public final static int video_cover_duration_margin_right_bottom = 2131230725;

        public final static int video_cover_padding_horizon = 2131230726;

        public final static int video_cover_padding_vertical = 2131230727;
    }

    /**
     * Drawable resource IDs, all with type byte 0x02.
     */
    public final static class Drawable {

        /**
         * Entry 74 (2130837578 - 2130837504 = 74 = 0x4A), the lowest abc_ drawable. Entries 0 to
         * 73 belong to mute (0), the 71 tt_ drawables (1 to 71), unmute (72) and video_close (73).
         */
        public final static int abc_ab_share_pack_mtrl_alpha = 2130837578;

        public final static int abc_action_bar_item_background_material = 2130837579;

        public final static int abc_btn_borderless_material = 2130837580;

        public final static int abc_btn_check_material = 2130837581;

        public final static int abc_btn_check_to_on_mtrl_000 = 2130837582;

        public final static int abc_btn_check_to_on_mtrl_015 = 2130837583;

        public final static int abc_btn_colored_material = 2130837584;

        public final static int abc_btn_default_mtrl_shape = 2130837585;

        public final static int abc_btn_radio_material = 2130837586;

        public final static int abc_btn_radio_to_on_mtrl_000 = 2130837587;

        public final static int abc_btn_radio_to_on_mtrl_015 = 2130837588;

        public final static int abc_btn_switch_to_on_mtrl_00001 = 2130837589;

        public final static int abc_btn_switch_to_on_mtrl_00012 = 2130837590;

        public final static int abc_cab_background_internal_bg = 2130837591;

        public final static int abc_cab_background_top_material = 2130837592;

        public final static int abc_cab_background_top_mtrl_alpha = 2130837593;

        public final static int abc_control_background_material = 2130837594;

        public final static int abc_dialog_material_background = 2130837595;

        public final static int abc_edit_text_material = 2130837596;

        public final static int abc_ic_ab_back_material = 2130837597;

        public final static int abc_ic_arrow_drop_right_black_24dp = 2130837598;

        public final static int abc_ic_clear_material = 2130837599;

        public final static int abc_ic_commit_search_api_mtrl_alpha = 2130837600;

        public final static int abc_ic_go_search_api_material = 2130837601;

        public final static int abc_ic_menu_copy_mtrl_am_alpha = 2130837602;

        public final static int abc_ic_menu_cut_mtrl_alpha = 2130837603;

        public final static int abc_ic_menu_overflow_material = 2130837604;

        public final static int abc_ic_menu_paste_mtrl_am_alpha = 2130837605;

        public final static int abc_ic_menu_selectall_mtrl_alpha = 2130837606;

        public final static int abc_ic_menu_share_mtrl_alpha = 2130837607;

        public final static int abc_ic_search_api_material = 2130837608;

        /**
         * Entry 105. Each star size is its own entry: 105, 106 and 107 for the full star at 16, 36
         * and 48 dp, and 108 to 110 for the half star. Choosing a size therefore means choosing a
         * different field.
         */
        public final static int abc_ic_star_black_16dp = 2130837609;

        public final static int abc_ic_star_black_36dp = 2130837610;

        public final static int abc_ic_star_black_48dp = 2130837611;

        public final static int abc_ic_star_half_black_16dp = 2130837612;

        public final static int abc_ic_star_half_black_36dp = 2130837613;

        public final static int abc_ic_star_half_black_48dp = 2130837614;

        public final static int abc_ic_voice_search_api_material = 2130837615;

        public final static int abc_item_background_holo_dark = 2130837616;

        public final static int abc_item_background_holo_light = 2130837617;

        public final static int abc_list_divider_mtrl_alpha = 2130837618;

        public final static int abc_list_focused_holo = 2130837619;

        public final static int abc_list_longpressed_holo = 2130837620;

        public final static int abc_list_pressed_holo_dark = 2130837621;

        public final static int abc_list_pressed_holo_light = 2130837622;

        public final static int abc_list_selector_background_transition_holo_dark = 2130837623;

        public final static int abc_list_selector_background_transition_holo_light = 2130837624;

        public final static int abc_list_selector_disabled_holo_dark = 2130837625;

        public final static int abc_list_selector_disabled_holo_light = 2130837626;

        public final static int abc_list_selector_holo_dark = 2130837627;

        public final static int abc_list_selector_holo_light = 2130837628;

        public final static int abc_menu_hardkey_panel_mtrl_mult = 2130837629;

        public final static int abc_popup_background_mtrl_mult = 2130837630;

        public final static int abc_ratingbar_indicator_material = 2130837631;

        public final static int abc_ratingbar_material = 2130837632;

        public final static int abc_ratingbar_small_material = 2130837633;

        public final static int abc_scrubber_control_off_mtrl_alpha = 2130837634;

        public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2130837635;

        public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2130837636;

        public final static int abc_scrubber_primary_mtrl_alpha = 2130837637;

        public final static int abc_scrubber_track_mtrl_alpha = 2130837638;

        public final static int abc_seekbar_thumb_material = 2130837639;

        public final static int abc_seekbar_tick_mark_material = 2130837640;

        public final static int abc_seekbar_track_material = 2130837641;

        public final static int abc_spinner_mtrl_am_alpha = 2130837642;

        public final static int abc_spinner_textfield_background_material = 2130837643;

        public final static int abc_switch_thumb_material = 2130837644;

        public final static int abc_switch_track_mtrl_alpha = 2130837645;

        public final static int abc_tab_indicator_material = 2130837646;

        public final static int abc_tab_indicator_mtrl_alpha = 2130837647;

        public final static int abc_text_cursor_material = 2130837648;

        public final static int abc_text_select_handle_left_mtrl_dark = 2130837649;

        public final static int abc_text_select_handle_left_mtrl_light = 2130837650;

        public final static int abc_text_select_handle_middle_mtrl_dark = 2130837651;

        public final static int abc_text_select_handle_middle_mtrl_light = 2130837652;

        public final static int abc_text_select_handle_right_mtrl_dark = 2130837653;

        public final static int abc_text_select_handle_right_mtrl_light = 2130837654;

        public final static int abc_textfield_activated_mtrl_alpha = 2130837655;

        public final static int abc_textfield_default_mtrl_alpha = 2130837656;

        public final static int abc_textfield_search_activated_mtrl_alpha = 2130837657;

        public final static int abc_textfield_search_default_mtrl_alpha = 2130837658;

        public final static int abc_textfield_search_material = 2130837659;

        public final static int abc_vector_test = 2130837660;

        /**
         * Entry 157. Id.add is 2131492994, a different number with type byte 0x0C. Because the
         * simple name add exists in both classes, on-demand static imports of R2.Drawable.* and
         * R2.Id.* make an unqualified add ambiguous, and any use of it fails to compile.
         */
        public final static int add = 2130837661;

        /**
         * Entry 158. The avd_hide_password_1, _2 and _3 fields that follow are entries 275 to 277,
         * near the top of the drawable range, so their suffix digits cannot be added to this base
         * entry to reach them.
         */
        public final static int avd_hide_password = 2130837662;

        public final static int avd_hide_password_1 = 2130837779;

        public final static int avd_hide_password_2 = 2130837780;

        public final static int avd_hide_password_3 = 2130837781;

        /**
         * Entry 159. The avd_show_password_1 to _3 fields after it are 278 to 280, and 280
         * (2130837784) is the highest drawable value in this class.
         */
        public final static int avd_show_password = 2130837663;

        public final static int avd_show_password_1 = 2130837782;

        public final static int avd_show_password_2 = 2130837783;

        public final static int avd_show_password_3 = 2130837784;

        /**
         * Entry 160. back, ic_back and tt_back_video are three separate drawable entries, at 160,
         * 221 and 6. Id.back, at 2131493191, is a view ID and cannot stand in for any of them.
         */
        public final static int back = 2130837664;

        public final static int bg_banner = 2130837665;

        public final static int bg_button = 2130837666;

        public final static int bg_button_blue = 2130837667;

        public final static int bg_button_share = 2130837668;

        public final static int bg_button_store = 2130837669;

        public final static int bg_dialog = 2130837670;

        public final static int bg_dislike = 2130837671;

        public final static int bg_filter_word = 2130837672;

        public final static int bg_invite = 2130837673;

        public final static int bg_progress_bar = 2130837674;

        public final static int bg_reg = 2130837675;

        public final static int bg_search = 2130837676;

        public final static int bg_search_edit = 2130837677;

        public final static int bg_share_type = 2130837678;

        public final static int bg_skip = 2130837679;

        public final static int bg_store_progress = 2130837680;

        public final static int bg_tag = 2130837681;

        public final static int bg_task_button = 2130837682;

        public final static int bg_task_sign_in = 2130837683;

        public final static int bg_underline = 2130837684;

        public final static int bg_underline_padding = 2130837685;

        public final static int bg_weather = 2130837686;

        public final static int check_code = 2130837687;

        public final static int close = 2130837688;

        public final static int close_small = 2130837689;

        public final static int color_news_tab = 2130837690;

        public final static int color_news_title = 2130837691;

        public final static int color_search_title = 2130837692;

        public final static int color_store = 2130837693;

        public final static int color_task_sign_in = 2130837694;

        public final static int color_task_sign_in_daily = 2130837695;

        public final static int color_title = 2130837696;

        public final static int cycle_red = 2130837697;

        public final static int design_bottom_navigation_item_background = 2130837698;

        public final static int design_fab_background = 2130837699;

        public final static int design_ic_visibility = 2130837700;

        public final static int design_ic_visibility_off = 2130837701;

        public final static int design_password_eye = 2130837702;

        public final static int design_snackbar_background = 2130837703;

        public final static int help = 2130837704;

        /**
         * Entry 201, and home_selected below is 202. tab_home is a separate drawable at 252, and
         * Id.home is the unrelated view ID 2131492963.
         */
        public final static int home = 2130837705;

        public final static int home_selected = 2130837706;

        public final static int i_dislike = 2130837707;

        public final static int i_header = 2130837708;

        public final static int i_invite = 2130837709;

        public final static int i_invite_first = 2130837710;

        public final static int i_notifications = 2130837711;

        public final static int i_points = 2130837712;

        public final static int i_qq = 2130837713;

        public final static int i_qr_x = 2130837714;

        public final static int i_qzone = 2130837715;

        public final static int i_read = 2130837716;

        public final static int i_read_first = 2130837717;

        public final static int i_read_push = 2130837718;

        public final static int i_share = 2130837719;

        public final static int i_sms = 2130837720;

        public final static int i_timeline = 2130837721;

        public final static int i_weixin = 2130837722;

        public final static int i_wx = 2130837723;

        public final static int i_wx_x = 2130837724;

        public final static int ic_back = 2130837725;

        public final static int ic_close = 2130837726;

        public final static int ic_indicator = 2130837727;

        public final static int ic_logo_ad_baidu = 2130837728;

        public final static int ic_logo_ad_def = 2130837729;

        public final static int ic_logo_ad_gdt = 2130837730;

        public final static int income = 2130837731;

        public final static int light = 2130837732;

        public final static int logo_video = 2130837733;

        public final static int menu = 2130837734;

        public final static int more = 2130837735;

        /**
         * Entry 0, so 2130837504 is the Drawable base 0x7F020000 itself. Its counterpart unmute is
         * entry 72, with the whole tt_ run lying between them.
         */
        public final static int mute = 2130837504;

        public final static int navigation_empty_icon = 2130837736;

        public final static int notification_action_background = 2130837737;

        public final static int notification_bg = 2130837738;

        public final static int notification_bg_low = 2130837739;

        public final static int notification_bg_low_normal = 2130837740;

        public final static int notification_bg_low_pressed = 2130837741;

        public final static int notification_bg_normal = 2130837742;

        public final static int notification_bg_normal_pressed = 2130837743;

        public final static int notification_icon_background = 2130837744;

        /**
         * Entry 273, with notification_template_icon_low_bg at 274. The other notification_
         * drawables, from notification_action_background to notification_tile_bg, lie lower, at
         * 233 to 241.
         */
        public final static int notification_template_icon_bg = 2130837777;

        public final static int notification_template_icon_low_bg = 2130837778;

        public final static int notification_tile_bg = 2130837745;

        public final static int notify_panel_notification_icon_bg = 2130837746;

        public final static int overline = 2130837747;

        public final static int points = 2130837748;

        public final static int search = 2130837749;

        public final static int search_gift = 2130837750;

        public final static int search_gift_done = 2130837751;

        public final static int search_hot_word = 2130837752;

        public final static int search_refresh = 2130837753;

        public final static int selector_mgr_cate_bg = 2130837754;

        public final static int shadow_left = 2130837755;

        public final static int tab_home = 2130837756;

        public final static int tab_task = 2130837757;

        public final static int tab_text = 2130837758;

        public final static int tab_user = 2130837759;

        public final static int tab_video = 2130837760;

        public final static int task = 2130837761;

        public final static int task_box_bg = 2130837762;

        public final static int task_box_button = 2130837763;

        public final static int task_selected = 2130837764;

        public final static int task_sign_in_bg = 2130837765;

        public final static int tips_bottom_left = 2130837766;

        public final static int tips_bottom_right = 2130837767;

        public final static int tips_red = 2130837768;

        public final static int tips_red_right = 2130837769;

        /**
         * Entry 1, the first of the tt_ drawables. They keep listing order from here to
         * tt_white_lefterbackicon_titlebar_press at 71.
         */
        public final static int tt_ad_cover_btn_begin_bg = 2130837505;

        public final static int tt_ad_download_progress_bar_horizontal = 2130837506;

        public final static int tt_ad_logo_small = 2130837507;

        public final static int tt_ad_normal_screen_loading = 2130837508;

        public final static int tt_ad_video_loading_progressbar = 2130837509;

        public final static int tt_back_video = 2130837510;

        public final static int tt_circle_solid_mian = 2130837511;

        public final static int tt_close_move_detail = 2130837512;

        public final static int tt_close_move_details_normal = 2130837513;

        public final static int tt_close_move_details_pressed = 2130837514;

        public final static int tt_detail_video_btn_bg = 2130837515;

        public final static int tt_dialog_corner_bg = 2130837516;

        public final static int tt_dislike_bottom_seletor = 2130837517;

        public final static int tt_dislike_cancle_bg_selector = 2130837518;

        public final static int tt_dislike_icon = 2130837519;

        public final static int tt_dislike_middle_seletor = 2130837520;

        public final static int tt_dislike_top_bg = 2130837521;

        public final static int tt_download_active = 2130837522;

        public final static int tt_download_corner_bg = 2130837523;

        public final static int tt_download_pause = 2130837524;

        public final static int tt_download_progress = 2130837525;

        public final static int tt_enlarge_video = 2130837526;

        public final static int tt_forward_video = 2130837527;

        public final static int tt_leftbackbutton_titlebar_photo_preview = 2130837528;

        public final static int tt_leftbackicon_selector = 2130837529;

        public final static int tt_leftbackicon_selector_for_dark = 2130837530;

        public final static int tt_lefterbackicon_titlebar = 2130837531;

        public final static int tt_lefterbackicon_titlebar_for_dark = 2130837532;

        public final static int tt_lefterbackicon_titlebar_press = 2130837533;

        public final static int tt_lefterbackicon_titlebar_press_for_dark = 2130837534;

        public final static int tt_loading_fullscreen = 2130837535;

        public final static int tt_new_pause_video = 2130837536;

        public final static int tt_new_pause_video_press = 2130837537;

        public final static int tt_new_play_video = 2130837538;

        public final static int tt_normalscreen_loading = 2130837539;

        public final static int tt_play_movebar_textpage = 2130837540;

        public final static int tt_refreshing_video_textpage = 2130837541;

        public final static int tt_refreshing_video_textpage_normal = 2130837542;

        public final static int tt_refreshing_video_textpage_pressed = 2130837543;

        public final static int tt_reward_countdown_bg = 2130837544;

        public final static int tt_seek_progress = 2130837545;

        public final static int tt_seek_thumb = 2130837546;

        public final static int tt_seek_thumb_fullscreen = 2130837547;

        public final static int tt_seek_thumb_fullscreen_press = 2130837548;

        public final static int tt_seek_thumb_fullscreen_selector = 2130837549;

        public final static int tt_seek_thumb_normal = 2130837550;

        public final static int tt_seek_thumb_press = 2130837551;

        public final static int tt_shadow_btn_back = 2130837552;

        public final static int tt_shadow_btn_back_withoutnight = 2130837553;

        public final static int tt_shadow_fullscreen_top = 2130837554;

        public final static int tt_shadow_lefterback_titlebar = 2130837555;

        public final static int tt_shadow_lefterback_titlebar_press = 2130837556;

        public final static int tt_shadow_lefterback_titlebar_press_withoutnight = 2130837557;

        public final static int tt_shadow_lefterback_titlebar_withoutnight = 2130837558;

        public final static int tt_shrink_fullscreen = 2130837559;

        public final static int tt_shrink_video = 2130837560;

        public final static int tt_skip_text_bg = 2130837561;

        public final static int tt_stop_movebar_textpage = 2130837562;

        public final static int tt_titlebar_close = 2130837563;

        public final static int tt_titlebar_close_for_dark = 2130837564;

        public final static int tt_titlebar_close_press = 2130837565;

        public final static int tt_titlebar_close_press_for_dark = 2130837566;

        public final static int tt_titlebar_close_seletor = 2130837567;

        public final static int tt_titlebar_close_seletor_for_dark = 2130837568;

        public final static int tt_video_black_desc_gradient = 2130837569;

        public final static int tt_video_loading_progress_bar = 2130837570;

        public final static int tt_video_progress = 2130837571;

        public final static int tt_video_traffic_continue_play_bg = 2130837572;

        public final static int tt_volume_progress = 2130837573;

        public final static int tt_white_lefterbackicon_titlebar = 2130837574;

        public final static int tt_white_lefterbackicon_titlebar_press = 2130837575;

        public final static int underline = 2130837770;

        public final static int underline_short = 2130837771;

        public final static int underline_short_selector = 2130837772;

        /**
         * Entry 72, right after the last tt_ drawable. video_close at 73 is the last index before
         * the abc_ block begins at 74.
         */
        public final static int unmute = 2130837576;

        /**
         * Entry 269, with user_selected at 270. Id.user, at 2131493117, shares the name but has
         * type byte 0x0C, so the two values never coincide.
         */
        public final static int user = 2130837773;

        public final static int user_selected = 2130837774;

        /**
         * Entry 271, with video_selected at 272. Id.video (2131493079) and Layout.fragment_video
         * (2130968671) are other kinds of resource, and each needs the lookup that matches its
         * type.
         */
        public final static int video = 2130837775;

        /**
         * Entry 73. Id.video_close is the view ID 2131492927, entry 63 of the Id type. Qualifying
         * the name with Drawable or Id decides which of the two a caller gets.
         */
        public final static int video_close = 2130837577;

        public final static int video_selected = 2130837776;
    }

    /**
     * View and item ID resources, all with type byte 0x0C. An ID only identifies a view within the
     * hierarchy where a lookup runs, and the same ID can appear in several layouts.
     */
    public final static class Id {

        /**
         * Entry 270 (2131493134 - 2131492864), which is 0x7F0C010E in hexadecimal. The Id base
         * 0x7F0C0000 = 2131492864 is the value of video_reward_container.
         */
        public final static int account = 2131493134;

        /**
         * Entry 53, while action0 below is entry 338. The trailing digit is only part of the name
         * and implies no link between the numbers.
         */
        public final static int action = 2131492917;

        public final static int action0 = 2131493202;

        public final static int action_area = 2131493184;

        public final static int action_bar = 2131493063;

        public final static int action_bar_activity_content = 2131492957;

        public final static int action_bar_container = 2131493062;

        public final static int action_bar_root = 2131493058;

        public final static int action_bar_spinner = 2131492958;

        public final static int action_bar_subtitle = 2131493030;

        public final static int action_bar_title = 2131493029;

        public final static int action_container = 2131493199;

        public final static int action_context_bar = 2131493064;

        public final static int action_divider = 2131493206;

        public final static int action_download_img = 2131492916;

        public final static int action_image = 2131493200;

        public final static int action_menu_divider = 2131492959;

        public final static int action_menu_presenter = 2131492960;

        public final static int action_mode_bar = 2131493060;

        public final static int action_mode_bar_stub = 2131493059;

        public final static int action_mode_close_button = 2131493031;

        public final static int action_text = 2131493201;

        public final static int actions = 2131493214;

        public final static int activity_chooser_view_content = 2131493032;

        public final static int ad_banner = 2131493130;

        public final static int ad_banner_ex = 2131493129;

        public final static int ad_close = 2131493133;

        public final static int ad_container = 2131493081;

        public final static int ad_desc = 2131493132;

        public final static int ad_icon = 2131493082;

        public final static int ad_logo = 2131492961;

        public final static int ad_title = 2131493131;

        /**
         * Entry 130 of the Id type. The run from here through multiply, screen and the three src_
         * fields takes the consecutive entries 130 to 135, and wrap_content follows at 136.
         */
        public final static int add = 2131492994;

        public final static int ads_layout = 2131492962;

        public final static int alertTitle = 2131493051;

        public final static int all = 2131493018;

        public final static int always = 2131493022;

        public final static int auto = 2131493001;

        public final static int back = 2131493191;

        public final static int banner = 2131493115;

        public final static int banner_layout = 2131493146;

        public final static int banner_logo = 2131493085;

        public final static int battery_time_layout = 2131492932;

        public final static int beginning = 2131493020;

        public final static int bg = 2131493183;

        public final static int bottom = 2131493002;

        public final static int browser_titlebar_dark_view_stub = 2131492878;

        public final static int browser_titlebar_view_stub = 2131492877;

        public final static int browser_webview = 2131492879;

        public final static int button = 2131493083;

        /**
         * Entry 174. In character-code order 'P' (0x50) comes before '_' (0x5F), so buttonPanel is
         * listed between button (219) and button_code (276). The entries themselves follow neither
         * the listing order nor the names.
         */
        public final static int buttonPanel = 2131493038;

        public final static int button_code = 2131493140;

        public final static int cancel_action = 2131493203;

        /**
         * Entry 139, with center_horizontal at 140 and center_vertical at 141. The names match
         * gravity words, but each is only an ID constant; none carries a gravity bit value.
         */
        public final static int center = 2131493003;

        public final static int center_horizontal = 2131493004;

        public final static int center_vertical = 2131493005;

        public final static int checkbox = 2131493054;

        public final static int chronometer = 2131493210;

        public final static int clip_horizontal = 2131493014;

        public final static int clip_vertical = 2131493015;

        public final static int code = 2131493139;

        public final static int collapseActionView = 2131493023;

        public final static int contentPanel = 2131493041;

        public final static int custom = 2131493048;

        public final static int customPanel = 2131493047;

        public final static int decor_content_parent = 2131493061;

        public final static int default_activity_button = 2131493035;

        public final static int desc = 2131492910;

        public final static int desc_banner = 2131493177;

        public final static int design_bottom_sheet = 2131493090;

        public final static int design_menu_item_action_area = 2131493097;

        public final static int design_menu_item_action_area_stub = 2131493096;

        public final static int design_menu_item_text = 2131493095;

        public final static int design_navigation_view = 2131493094;

        public final static int dgl_main_bottom = 2131493121;

        /**
         * Entry 256, while dgl_main_bottom just above is 257. The two are consecutive entries even
         * though they are listed in the opposite order.
         */
        public final static int dgl_main_show = 2131493120;

        public final static int disableHome = 2131492982;

        public final static int dislike = 2131493103;

        public final static int dislike_cancle_tv = 2131492896;

        public final static int dislike_header_tv = 2131492893;

        public final static int dislike_unlike_tv = 2131492894;

        public final static int download_size = 2131492915;

        public final static int download_text = 2131492913;

        public final static int duration_image_tip = 2131492947;

        public final static int duration_progressbar = 2131492950;

        public final static int edit_query = 2131493065;

        public final static int end = 2131493006;

        public final static int end_padder = 2131493219;

        public final static int enterAlways = 2131492989;

        public final static int enterAlwaysCollapsed = 2131492990;

        public final static int exitUntilCollapsed = 2131492991;

        public final static int expand_activities_button = 2131493033;

        public final static int expanded_menu = 2131493053;

        public final static int filer_words_lv = 2131492895;

        public final static int fill = 2131493016;

        public final static int fill_horizontal = 2131493017;

        public final static int fill_vertical = 2131493007;

        public final static int fixed = 2131493027;

        public final static int forget_password = 2131493162;

        public final static int fragment = 2131493078;

        public final static int go_back = 2131493198;

        public final static int history = 2131493145;

        public final static int home = 2131492963;

        public final static int homeAsUp = 2131492983;

        public final static int icon = 2131492909;

        public final static int icon_group = 2131493215;

        /**
         * Entry 272. Java names are case-sensitive, so this field id and its enclosing class Id do
         * not clash, and the value is read as R2.Id.id.
         */
        public final static int id = 2131493136;

        public final static int id_card = 2131493138;

        public final static int ifRoom = 2131493024;

        public final static int image = 2131493034;

        public final static int image_1 = 2131493194;

        public final static int image_2 = 2131493195;

        public final static int img_logo = 2131492964;

        public final static int img_poster = 2131492965;

        public final static int income = 2131493190;

        public final static int income_tips = 2131493157;

        public final static int indicator = 2131493221;

        public final static int info = 2131493211;

        public final static int input = 2131493167;

        public final static int insert_ad_img = 2131492897;

        public final static int insert_ad_logo = 2131492899;

        public final static int insert_dislike_icon_img = 2131492898;

        public final static int invite = 2131493159;

        public final static int invite_text = 2131493109;

        public final static int invite_title = 2131493108;

        public final static int invite_uid = 2131493110;

        public final static int item_tag = 2131493170;

        public final static int item_touch_helper_previous_elevation = 2131492966;

        public final static int item_tv = 2131492892;

        public final static int iv_icon = 2131493187;

        public final static int key = 2131493168;

        public final static int label = 2131493165;

        public final static int largeLabel = 2131493088;

        public final static int left = 2131493008;

        public final static int line1 = 2131493216;

        public final static int line3 = 2131493218;

        /**
         * Entry 241 of the Id type. Layout.list is 2130968700, entry 124 of the Layout type. The
         * first finds a view that already exists, and the second names a layout to inflate.
         */
        public final static int list = 2131493105;

        public final static int listMode = 2131492979;

        public final static int list_item = 2131493036;

        public final static int list_sign_in = 2131493185;

        public final static int ll_action = 2131492914;

        public final static int logo = 2131493193;

        public final static int main = 2131493114;

        /**
         * Entry 359 (2131493223 - 2131492864), the highest view ID here. Every Id value lies
         * between 2131492864 and 2131493223.
         */
        public final static int masked = 2131493223;

        public final static int media_actions = 2131493205;

        public final static int menu = 2131493192;

        public final static int message = 2131493099;

        public final static int middle = 2131493021;

        public final static int mini = 2131493019;

        /**
         * Entry 131. The names add, multiply, screen, src_atop, src_in and src_over match blending
         * modes, but here they are consecutive ID entries 130 to 135 and hold no mode values.
         */
        public final static int multiply = 2131492995;

        public final static int name = 2131493135;

        public final static int native_video_container = 2131492880;

        public final static int native_video_frame = 2131492901;

        public final static int native_video_img_cover = 2131492902;

        public final static int native_video_img_id = 2131492903;

        public final static int native_video_layout = 2131492900;

        public final static int native_video_play = 2131492904;

        public final static int native_video_titlebar = 2131492886;

        public final static int navigation_header_container = 2131493093;

        public final static int never = 2131493025;

        public final static int no = 2131493100;

        public final static int none = 2131492984;

        /**
         * Entry 116. listMode (115) and tabMode (117) sit on either side of it numerically,
         * although the listing places them far apart.
         */
        public final static int normal = 2131492980;

        public final static int notification_background = 2131493213;

        public final static int notification_main_column = 2131493208;

        public final static int notification_main_column_container = 2131493207;

        public final static int pager = 2131493119;

        public final static int parallax = 2131493012;

        public final static int parentPanel = 2131493040;

        public final static int password = 2131493161;

        public final static int payment = 2131493172;

        public final static int phone_number = 2131493158;

        public final static int pin = 2131493013;

        public final static int points = 2131493143;

        public final static int points_tips = 2131493144;

        public final static int points_title = 2131493142;

        public final static int privacy = 2131493160;

        public final static int profile_pic = 2131493151;

        public final static int progress_bar = 2131493128;

        public final static int progress_circular = 2131492967;

        public final static int progress_horizontal = 2131492968;

        public final static int qrcode = 2131493106;

        public final static int rb_score = 2131492873;

        public final static int radio = 2131493056;

        public final static int read_status = 2131493181;

        public final static int read_status_text = 2131493182;

        public final static int read_tips = 2131493180;

        public final static int reader = 2131493176;

        public final static int real_name = 2131493137;

        public final static int reason = 2131493104;

        public final static int refresh = 2131493126;

        public final static int reward_ad_appname = 2131492869;

        public final static int reward_ad_countdown = 2131492866;

        public final static int reward_ad_download = 2131492871;

        public final static int reward_ad_icon = 2131492868;

        public final static int reward_browser_webview = 2131492875;

        public final static int right = 2131493009;

        public final static int right_icon = 2131493212;

        public final static int right_side = 2131493209;

        public final static int root = 2131492908;

        public final static int root_view = 2131492919;

        public final static int screen = 2131492996;

        public final static int scroll = 2131492992;

        /**
         * Character-code order puts uppercase letters before lowercase ones. So
         * scrollIndicatorDown, scrollIndicatorUp and scrollView come before scrollable, while
         * their entries are 182, 178, 179 and 164, and scroll itself is 128.
         */
        public final static int scrollIndicatorDown = 2131493046;

        public final static int scrollIndicatorUp = 2131493042;

        public final static int scrollView = 2131493043;

        public final static int scrollable = 2131493028;

        public final static int search = 2131493188;

        public final static int search_badge = 2131493067;

        public final static int search_bar = 2131493066;

        public final static int search_button = 2131493068;

        public final static int search_close_btn = 2131493073;

        public final static int search_edit_frame = 2131493069;

        public final static int search_gift_count = 2131493125;

        public final static int search_gift_desc = 2131493124;

        public final static int search_go_btn = 2131493075;

        public final static int search_mag_icon = 2131493070;

        public final static int search_plate = 2131493071;

        public final static int search_src_text = 2131493072;

        public final static int search_tips = 2131493189;

        public final static int search_voice_btn = 2131493076;

        public final static int select_dialog_listview = 2131493077;

        public final static int settings = 2131493107;

        public final static int share = 2131493175;

        public final static int shortcut = 2131493055;

        public final static int showCustom = 2131492985;

        public final static int showHome = 2131492986;

        public final static int showTitle = 2131492987;

        public final static int sign_in = 2131493152;

        public final static int sign_up = 2131493163;

        public final static int skip_view = 2131493080;

        public final static int smallLabel = 2131493087;

        public final static int snackbar_action = 2131493092;

        public final static int snackbar_text = 2131493091;

        public final static int snap = 2131492993;

        public final static int source = 2131493166;

        public final static int spacer = 2131493039;

        public final static int splash_ad_gif = 2131492905;

        public final static int splash_ad_logo = 2131492907;

        public final static int splash_container = 2131493084;

        public final static int splash_skip_tv = 2131492906;

        public final static int split = 2131493101;

        public final static int split_action_bar = 2131492969;

        public final static int src_atop = 2131492997;

        public final static int src_in = 2131492998;

        public final static int src_over = 2131492999;

        public final static int start = 2131493010;

        public final static int status = 2131493171;

        public final static int status_bar_latest_event_content = 2131493204;

        public final static int store_fragment = 2131493147;

        public final static int submenuarrow = 2131493057;

        public final static int submit = 2131493111;

        public final static int submit_area = 2131493074;

        public final static int swipe = 2131493122;

        public final static int switcher = 2131493197;

        public final static int tab = 2131493118;

        public final static int tabMode = 2131492981;

        public final static int tab_banner = 2131493220;

        public final static int tag = 2131493173;

        public final static int task = 2131493116;

        public final static int task_desc = 2131493141;

        public final static int text = 2131493148;

        public final static int text2 = 2131493217;

        public final static int textSpacerNoButtons = 2131493045;

        public final static int textSpacerNoTitle = 2131493044;

        public final static int text_input_password_toggle = 2131493098;

        public final static int text_name = 2131492970;

        public final static int textinput_counter = 2131492971;

        public final static int textinput_error = 2131492972;

        public final static int time = 2131493169;

        public final static int tips = 2131493113;

        public final static int tips_container = 2131493112;

        public final static int tips_desc = 2131493179;

        public final static int tips_title = 2131493178;

        public final static int title = 2131493037;

        public final static int titleDividerNoCustom = 2131493052;

        public final static int title_bar = 2131493123;

        public final static int title_template = 2131493050;

        public final static int titlebar_back = 2131492887;

        public final static int titlebar_close = 2131492888;

        public final static int titlebar_title = 2131492889;

        public final static int today = 2131493154;

        public final static int top = 2131493011;

        public final static int topPanel = 2131493049;

        public final static int total = 2131493155;

        public final static int touch_outside = 2131493089;

        public final static int transition_current_scene = 2131492973;

        public final static int transition_layout_save = 2131492974;

        public final static int transition_scene_layoutid_cache = 2131492975;

        public final static int tt_comment_vertical = 2131492870;

        /**
         * Entry 54 of the Id type. Drawable.tt_download_progress is 2130837525, entry 21 of the
         * Drawable type. The matching names do not make the values interchangeable.
         */
        public final static int tt_download_progress = 2131492918;

        public final static int tt_download_source = 2131492911;

        public final static int tt_download_time = 2131492912;

        public final static int tt_rl_download = 2131492881;

        public final static int tt_video_ad_button = 2131492885;

        public final static int tt_video_ad_name = 2131492884;

        public final static int tt_video_btn_ad_image_tv = 2131492883;

        public final static int tv_comment_num = 2131492874;

        public final static int tv_comment_text = 2131492872;

        public final static int tv_current = 2131492948;

        public final static int tv_des = 2131493186;

        public final static int tv_duration = 2131492949;

        public final static int type = 2131493174;

        public final static int up = 2131492976;

        public final static int usable = 2131493156;

        public final static int useLogo = 2131492988;

        public final static int user = 2131493117;

        public final static int user_id = 2131493153;

        public final static int user_info = 2131493149;

        public final static int username = 2131493150;

        public final static int username_edit = 2131492977;

        public final static int value = 2131493196;

        public final static int version = 2131493086;

        /**
         * Entry 215. Within the Id type, video and the video_ names cover indices scattered from 1
         * to 215 rather than one block.
         */
        public final static int video = 2131493079;

        public final static int video_ad_bottom_layout = 2131492935;

        public final static int video_ad_button = 2131492945;

        public final static int video_ad_close = 2131492876;

        public final static int video_ad_cover = 2131492940;

        public final static int video_ad_cover_center_layout = 2131492942;

        public final static int video_ad_finish_cover_image = 2131492941;

        public final static int video_ad_full_screen = 2131492939;

        public final static int video_ad_logo_image = 2131492882;

        public final static int video_ad_mute = 2131492865;

        public final static int video_ad_name = 2131492944;

        public final static int video_back = 2131492946;

        public final static int video_btn_ad_image_tv = 2131492943;

        /**
         * Entry 63. Drawable.video_close is 2130837577, so an Id lookup with the drawable's
         * number, or the reverse, resolves to nothing related.
         */
        public final static int video_close = 2131492927;

        public final static int video_current_time = 2131492933;

        public final static int video_fragment = 2131493164;

        public final static int video_fullscreen_back = 2131492930;

        public final static int video_loading_cover = 2131492921;

        public final static int video_loading_cover_image = 2131492922;

        public final static int video_loading_progress = 2131492891;

        public final static int video_loading_retry = 2131492923;

        public final static int video_loading_retry_layout = 2131492920;

        public final static int video_play = 2131492926;

        public final static int video_progress = 2131492934;

        public final static int video_retry = 2131492924;

        public final static int video_retry_des = 2131492925;

        public final static int video_reward_bar = 2131492867;

        /**
         * Entry 0, so this value is the Id base 0x7F0C0000 itself. video_ad_mute,
         * reward_ad_countdown and video_reward_bar take entries 1 to 3.
         */
        public final static int video_reward_container = 2131492864;

        public final static int video_seekbar = 2131492937;

        public final static int video_surface = 2131492890;

        public final static int video_time_left_time = 2131492938;

        public final static int video_time_play = 2131492936;

        public final static int video_title = 2131492928;

        public final static int video_top_layout = 2131492929;

        public final static int video_top_title = 2131492931;

        public final static int video_traffic_button_area = 2131492954;

        public final static int video_traffic_continue_play_btn = 2131492955;

        public final static int video_traffic_continue_play_tv = 2131492956;

        public final static int video_traffic_tip_content = 2131492952;

        public final static int video_traffic_tip_layout = 2131492951;

        public final static int video_traffic_tip_tv = 2131492953;

        public final static int view_offset_helper = 2131492978;

        public final static int visible = 2131493222;

        public final static int web_view = 2131493127;

        public final static int withText = 2131493026;

        /**
         * Entry 136. Like every value in this file it is positive, because the top byte 0x7F
         * leaves the sign bit clear. The platform's layout size keywords are negative constants,
         * so this ID cannot act as a width or height.
         */
        public final static int wrap_content = 2131493000;

        /**
         * Entry 238. no is 236 and split is 237, between them. As IDs they are nonzero ints, not
         * booleans.
         */
        public final static int yes = 2131493102;
    }

    /**
     * Layout IDs use type byte 0x04, with base 0x7F040000 = 2130968576; the lowest index here is 0
     * and the highest is 160. A value names one layout to inflate, and which Id entries appear in
     * it is decided by that layout, not by anything in this class.
     */
    public final static class Layout {

        /**
         * Entry 15, which is 0x7F04000F. Entries 0 to 14 belong to the tt_ layouts listed near the
         * end of this class.
         */
        public final static int abc_action_bar_title_item = 2130968591;

        public final static int abc_action_bar_up_container = 2130968592;

        public final static int abc_action_bar_view_list_nav_layout = 2130968593;

        public final static int abc_action_menu_item_layout = 2130968594;

        public final static int abc_action_menu_layout = 2130968595;

        public final static int abc_action_mode_bar = 2130968596;

        public final static int abc_action_mode_close_item_material = 2130968597;

        public final static int abc_activity_chooser_view = 2130968598;

        public final static int abc_activity_chooser_view_list_item = 2130968599;

        public final static int abc_alert_dialog_button_bar_material = 2130968600;

        public final static int abc_alert_dialog_material = 2130968601;

        public final static int abc_alert_dialog_title_material = 2130968602;

        public final static int abc_dialog_title_material = 2130968603;

        public final static int abc_expanded_menu_layout = 2130968604;

        public final static int abc_list_menu_item_checkbox = 2130968605;

        public final static int abc_list_menu_item_icon = 2130968606;

        public final static int abc_list_menu_item_layout = 2130968607;

        public final static int abc_list_menu_item_radio = 2130968608;

        public final static int abc_popup_menu_header_item_layout = 2130968609;

        public final static int abc_popup_menu_item_layout = 2130968610;

        public final static int abc_screen_content_include = 2130968611;

        public final static int abc_screen_simple = 2130968612;

        public final static int abc_screen_simple_overlay_action_mode = 2130968613;

        public final static int abc_screen_toolbar = 2130968614;

        public final static int abc_search_dropdown_item_icons_2line = 2130968615;

        public final static int abc_search_view = 2130968616;

        public final static int abc_select_dialog_material = 2130968617;

        /**
         * Entry 42 (2130968618 - 2130968576). activity_reward and activity_splash follow at 43 and
         * 44.
         */
        public final static int activity_main = 2130968618;

        public final static int activity_reward = 2130968619;

        public final static int activity_splash = 2130968620;

        public final static int banner_logo_about = 2130968621;

        public final static int design_bottom_navigation_item = 2130968622;

        public final static int design_bottom_sheet_dialog = 2130968623;

        public final static int design_layout_snackbar = 2130968624;

        public final static int design_layout_snackbar_include = 2130968625;

        public final static int design_layout_tab_icon = 2130968626;

        public final static int design_layout_tab_text = 2130968627;

        public final static int design_menu_item_action_area = 2130968628;

        public final static int design_navigation_item = 2130968629;

        public final static int design_navigation_item_header = 2130968630;

        public final static int design_navigation_item_separator = 2130968631;

        public final static int design_navigation_item_subheader = 2130968632;

        public final static int design_navigation_menu = 2130968633;

        public final static int design_navigation_menu_item = 2130968634;

        public final static int design_text_input_password_icon = 2130968635;

        public final static int dialog = 2130968636;

        public final static int dialog_dislike = 2130968637;

        public final static int dialog_share = 2130968638;

        public final static int dialog_share_qrcode = 2130968639;

        public final static int fragment_about = 2130968640;

        public final static int fragment_invite = 2130968641;

        public final static int fragment_invite_code = 2130968642;

        public final static int fragment_list = 2130968643;

        public final static int fragment_main_news = 2130968644;

        public final static int fragment_news = 2130968645;

        public final static int fragment_news_cate_mgr = 2130968646;

        public final static int fragment_news_category = 2130968647;

        public final static int fragment_news_list = 2130968648;

        public final static int fragment_news_main = 2130968649;

        public final static int fragment_news_search = 2130968650;

        public final static int fragment_news_webview = 2130968651;

        public final static int fragment_point_exchange = 2130968652;

        public final static int fragment_point_exchange_alipay = 2130968653;

        public final static int fragment_point_exchange_idcard = 2130968654;

        public final static int fragment_point_exchange_wxpay = 2130968655;

        public final static int fragment_read_webview = 2130968656;

        public final static int fragment_settings = 2130968657;

        public final static int fragment_status_bar_list = 2130968658;

        public final static int fragment_store = 2130968659;

        public final static int fragment_store_account = 2130968660;

        public final static int fragment_store_payment = 2130968661;

        public final static int fragment_task = 2130968662;

        public final static int fragment_user = 2130968663;

        public final static int fragment_user_confirm = 2130968664;

        public final static int fragment_user_edit = 2130968665;

        public final static int fragment_user_exchange = 2130968666;

        public final static int fragment_user_feed = 2130968667;

        public final static int fragment_user_request = 2130968668;

        public final static int fragment_user_sign_in = 2130968669;

        public final static int fragment_user_sign_up = 2130968670;

        public final static int fragment_video = 2130968671;

        public final static int item_ad_empty = 2130968673;

        public final static int item_article_tag = 2130968674;

        public final static int item_exchange_input = 2130968675;

        public final static int item_filter_word = 2130968676;

        public final static int item_header = 2130968677;

        public final static int item_indicator = 2130968678;

        public final static int item_invite = 2130968679;

        public final static int item_invite_min = 2130968680;

        public final static int item_invite_user = 2130968681;

        public final static int item_news_tag = 2130968682;

        public final static int item_pkg = 2130968683;

        public final static int item_point_exchange = 2130968684;

        public final static int item_point_exchange_history = 2130968685;

        public final static int item_read = 2130968686;

        public final static int item_reward = 2130968687;

        public final static int item_search = 2130968688;

        public final static int item_share = 2130968689;

        public final static int item_share_banner = 2130968690;

        public final static int item_store_payment_account = 2130968691;

        public final static int item_store_payment_banner = 2130968692;

        public final static int item_store_payment_item = 2130968693;

        public final static int item_store_payment_tips = 2130968694;

        public final static int item_tab_banner = 2130968695;

        public final static int item_task = 2130968696;

        public final static int item_task_box = 2130968697;

        public final static int item_task_sign_in = 2130968698;

        public final static int item_task_sign_in_daily = 2130968699;

        /**
         * Entry 124 of the Layout type. Id.list is entry 241 of the Id type, and the differing
         * type bytes keep the two values apart.
         */
        public final static int list = 2130968700;

        public final static int news_cate_mgr = 2130968701;

        public final static int news_header = 2130968702;

        public final static int news_header_search = 2130968703;

        public final static int news_item_ads = 2130968704;

        public final static int news_item_label = 2130968705;

        public final static int news_item_large = 2130968706;

        public final static int news_item_list = 2130968707;

        public final static int news_item_radio = 2130968708;

        public final static int news_item_right = 2130968709;

        public final static int news_item_right_min = 2130968710;

        public final static int news_item_settings = 2130968711;

        public final static int news_item_switch = 2130968712;

        public final static int news_tab = 2130968713;

        public final static int news_title_bar = 2130968714;

        public final static int news_title_bar_back = 2130968715;

        public final static int notification_action = 2130968716;

        public final static int notification_action_tombstone = 2130968717;

        public final static int notification_media_action = 2130968718;

        public final static int notification_media_cancel_action = 2130968719;

        public final static int notification_template_big_media = 2130968720;

        public final static int notification_template_big_media_custom = 2130968721;

        public final static int notification_template_big_media_narrow = 2130968722;

        public final static int notification_template_big_media_narrow_custom = 2130968723;

        public final static int notification_template_custom_big = 2130968724;

        public final static int notification_template_icon_group = 2130968725;

        public final static int notification_template_lines_media = 2130968726;

        public final static int notification_template_media = 2130968727;

        public final static int notification_template_media_custom = 2130968728;

        public final static int notification_template_part_chronometer = 2130968729;

        public final static int notification_template_part_time = 2130968730;

        public final static int select_dialog_item_material = 2130968731;

        public final static int select_dialog_multichoice_material = 2130968732;

        public final static int select_dialog_singlechoice_material = 2130968733;

        public final static int slpash_img = 2130968734;

        public final static int support_simple_spinner_dropdown_item = 2130968735;

        /**
         * Entry 0, equal to the Layout base 2130968576. The tt_ layouts from here to
         * tt_video_traffic_tip take entries 0 to 14 in listing order.
         */
        public final static int tt_activity_rewardvideo = 2130968576;

        public final static int tt_activity_ttlandingpage = 2130968577;

        public final static int tt_activity_videolandingpage = 2130968578;

        public final static int tt_ad_layout_video = 2130968579;

        public final static int tt_browser_titlebar = 2130968580;

        public final static int tt_browser_titlebar_for_dark = 2130968581;

        public final static int tt_dialog_listview_item = 2130968582;

        public final static int tt_dislike_dialog_layout = 2130968583;

        public final static int tt_insert_ad_layout = 2130968584;

        public final static int tt_native_video_ad_view = 2130968585;

        public final static int tt_splash_view = 2130968586;

        public final static int tt_ttopenad_download_notification_layout = 2130968587;

        public final static int tt_video_play_layout_for_live = 2130968588;

        public final static int tt_video_progress_dialog = 2130968589;

        public final static int tt_video_traffic_tip = 2130968590;

        /**
         * Entry 160, the highest layout index, so every Layout value lies between 2130968576 and
         * 2130968736. It is both the last field listed and the last entry.
         */
        public final static int view_task_banner = 2130968736;
    }
}
