/*
 * Holds the integer IDs of dimension resources, one public static final int per name, so other
 * code can pass an ID to the Android Resources dimension getters and get a size back at runtime.
 * The class has no state and no behaviour, and it cannot be instantiated, so its only use is
 * static field access. Every value shares the upper half 0x7f06, and the values rise strictly in
 * the same order as the names. Each ID is therefore distinct.
 */
package com.lanreza.feedbacksdk;

/**
 * The class is final and its only constructor is private, so nothing can subclass it or create an
 * instance of it. The type exists only as a namespace for the constants below. Each constant is a
 * compile-time constant variable, so Java copies its value into any class that reads it. If an ID
 * here changes, every class that uses it must be rebuilt, or it keeps the old number.
 */
public final class R$dimen {
  /**
   * These are IDs, not sizes. For example, abc_action_bar_content_inset_material is 0x7f060007 as
   * an int. To get its length, code must call something like
   * getResources().getDimensionPixelSize(R$dimen.abc_action_bar_content_inset_material). Using the
   * constant directly as a pixel count would give a huge, meaningless width.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f060007;
  public static final int abc_action_bar_content_inset_with_nav = 0x7f060008;
  public static final int abc_action_bar_default_height_material = 0x7f060009;
  public static final int abc_action_bar_default_padding_end_material = 0x7f06000a;
  public static final int abc_action_bar_default_padding_start_material = 0x7f06000b;
  public static final int abc_action_bar_elevation_material = 0x7f06000c;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f06000d;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f06000e;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f06000f;
  public static final int abc_action_bar_stacked_max_height = 0x7f060010;
  public static final int abc_action_bar_stacked_tab_max_width = 0x7f060011;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f060012;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f060013;
  public static final int abc_action_button_min_height_material = 0x7f060014;
  public static final int abc_action_button_min_width_material = 0x7f060015;
  public static final int abc_action_button_min_width_overflow_material = 0x7f060016;
  public static final int abc_alert_dialog_button_bar_height = 0x7f060017;
  public static final int abc_alert_dialog_button_dimen = 0x7f060018;
  public static final int abc_button_inset_horizontal_material = 0x7f060019;
  public static final int abc_button_inset_vertical_material = 0x7f06001a;
  public static final int abc_button_padding_horizontal_material = 0x7f06001b;
  public static final int abc_button_padding_vertical_material = 0x7f06001c;
  /**
   * This entry and the dialog width and height entries below are plain dimension IDs like the
   * rest. Any rule that compares a screen width against them, or picks a major or minor variant,
   * lives in the code that reads them, not in this class.
   */
  public static final int abc_cascading_menus_min_smallest_width = 0x7f06001d;
  public static final int abc_config_prefDialogWidth = 0x7f06001e;
  public static final int abc_control_corner_material = 0x7f06001f;
  public static final int abc_control_inset_material = 0x7f060020;
  public static final int abc_control_padding_material = 0x7f060021;
  public static final int abc_dialog_corner_radius_material = 0x7f060022;
  public static final int abc_dialog_fixed_height_major = 0x7f060023;
  public static final int abc_dialog_fixed_height_minor = 0x7f060024;
  public static final int abc_dialog_fixed_width_major = 0x7f060025;
  public static final int abc_dialog_fixed_width_minor = 0x7f060026;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f060027;
  public static final int abc_dialog_list_padding_top_no_title = 0x7f060028;
  public static final int abc_dialog_min_width_major = 0x7f060029;
  public static final int abc_dialog_min_width_minor = 0x7f06002a;
  public static final int abc_dialog_padding_material = 0x7f06002b;
  public static final int abc_dialog_padding_top_material = 0x7f06002c;
  public static final int abc_dialog_title_divider_material = 0x7f06002d;
  /**
   * Several names in this file describe alpha, line-spacing multipliers, percentages or letter
   * spacing rather than lengths. They are still registered under the same ID block as every other
   * dimension here. What kind of number each one resolves to is fixed by the resource definition,
   * so a reader should match the getter to that definition.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f06002e;
  public static final int abc_disabled_alpha_material_light = 0x7f06002f;
  public static final int abc_dropdownitem_icon_width = 0x7f060030;
  public static final int abc_dropdownitem_text_padding_left = 0x7f060031;
  public static final int abc_dropdownitem_text_padding_right = 0x7f060032;
  public static final int abc_edit_text_inset_bottom_material = 0x7f060033;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f060034;
  public static final int abc_edit_text_inset_top_material = 0x7f060035;
  public static final int abc_floating_window_z = 0x7f060036;
  public static final int abc_list_item_height_large_material = 0x7f060037;
  public static final int abc_list_item_height_material = 0x7f060038;
  public static final int abc_list_item_height_small_material = 0x7f060039;
  public static final int abc_list_item_padding_horizontal_material = 0x7f06003a;
  public static final int abc_panel_menu_list_width = 0x7f06003b;
  public static final int abc_progress_bar_height_material = 0x7f06003c;
  public static final int abc_search_view_preferred_height = 0x7f06003d;
  public static final int abc_search_view_preferred_width = 0x7f06003e;
  public static final int abc_seekbar_track_background_height_material = 0x7f06003f;
  public static final int abc_seekbar_track_progress_height_material = 0x7f060040;
  public static final int abc_select_dialog_padding_start_material = 0x7f060041;
  public static final int abc_switch_padding = 0x7f060042;
  public static final int abc_text_size_body_1_material = 0x7f060043;
  public static final int abc_text_size_body_2_material = 0x7f060044;
  public static final int abc_text_size_button_material = 0x7f060045;
  public static final int abc_text_size_caption_material = 0x7f060046;
  public static final int abc_text_size_display_1_material = 0x7f060047;
  public static final int abc_text_size_display_2_material = 0x7f060048;
  public static final int abc_text_size_display_3_material = 0x7f060049;
  public static final int abc_text_size_display_4_material = 0x7f06004a;
  public static final int abc_text_size_headline_material = 0x7f06004b;
  public static final int abc_text_size_large_material = 0x7f06004c;
  public static final int abc_text_size_medium_material = 0x7f06004d;
  public static final int abc_text_size_menu_header_material = 0x7f06004e;
  public static final int abc_text_size_menu_material = 0x7f06004f;
  public static final int abc_text_size_small_material = 0x7f060050;
  public static final int abc_text_size_subhead_material = 0x7f060051;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f060052;
  public static final int abc_text_size_title_material = 0x7f060053;
  public static final int abc_text_size_title_material_toolbar = 0x7f060054;
  /**
   * The cardview, compat and design groups follow the same scheme. Each name maps to one unique
   * ID, and the values keep rising with the alphabetical order of the names, so a new entry's
   * position in the file matches its place in the sequence.
   */
  public static final int cardview_compat_inset_shadow = 0x7f06006c;
  public static final int cardview_default_elevation = 0x7f06006d;
  public static final int cardview_default_radius = 0x7f06006e;
  public static final int compat_button_inset_horizontal_material = 0x7f060081;
  public static final int compat_button_inset_vertical_material = 0x7f060082;
  public static final int compat_button_padding_horizontal_material = 0x7f060083;
  public static final int compat_button_padding_vertical_material = 0x7f060084;
  public static final int compat_control_corner_material = 0x7f060085;
  public static final int compat_notification_large_icon_max_height = 0x7f060086;
  public static final int compat_notification_large_icon_max_width = 0x7f060087;
  /**
   * Entries that come in pairs, such as the item max and min widths for bottom navigation, are
   * separate IDs. Nothing here enforces that one resolves to a value smaller than the other; any
   * such ordering is a property of the resource values, not of these constants.
   */
  public static final int design_appbar_elevation = 0x7f06008f;
  public static final int design_bottom_navigation_active_item_max_width = 0x7f060090;
  public static final int design_bottom_navigation_active_item_min_width = 0x7f060091;
  public static final int design_bottom_navigation_active_text_size = 0x7f060092;
  public static final int design_bottom_navigation_elevation = 0x7f060093;
  public static final int design_bottom_navigation_height = 0x7f060094;
  public static final int design_bottom_navigation_icon_size = 0x7f060095;
  public static final int design_bottom_navigation_item_max_width = 0x7f060096;
  public static final int design_bottom_navigation_item_min_width = 0x7f060097;
  public static final int design_bottom_navigation_margin = 0x7f060098;
  public static final int design_bottom_navigation_shadow_height = 0x7f060099;
  public static final int design_bottom_navigation_text_size = 0x7f06009a;
  public static final int design_bottom_sheet_modal_elevation = 0x7f06009c;
  public static final int design_bottom_sheet_peek_height_min = 0x7f06009d;
  public static final int design_fab_border_width = 0x7f06009e;
  public static final int design_fab_elevation = 0x7f06009f;
  public static final int design_fab_image_size = 0x7f0600a0;
  public static final int design_fab_size_mini = 0x7f0600a1;
  public static final int design_fab_size_normal = 0x7f0600a2;
  public static final int design_fab_translation_z_hovered_focused = 0x7f0600a3;
  public static final int design_fab_translation_z_pressed = 0x7f0600a4;
  public static final int design_navigation_elevation = 0x7f0600a5;
  public static final int design_navigation_icon_padding = 0x7f0600a6;
  public static final int design_navigation_icon_size = 0x7f0600a7;
  public static final int design_navigation_item_horizontal_padding = 0x7f0600a8;
  public static final int design_navigation_item_icon_padding = 0x7f0600a9;
  public static final int design_navigation_max_width = 0x7f0600aa;
  public static final int design_navigation_padding_bottom = 0x7f0600ab;
  public static final int design_navigation_separator_vertical_padding = 0x7f0600ac;
  public static final int design_snackbar_action_inline_max_width = 0x7f0600ad;
  public static final int design_snackbar_background_corner_radius = 0x7f0600af;
  public static final int design_snackbar_elevation = 0x7f0600b0;
  public static final int design_snackbar_extra_spacing_horizontal = 0x7f0600b1;
  public static final int design_snackbar_max_width = 0x7f0600b2;
  public static final int design_snackbar_min_width = 0x7f0600b3;
  public static final int design_snackbar_padding_horizontal = 0x7f0600b4;
  public static final int design_snackbar_padding_vertical = 0x7f0600b5;
  public static final int design_snackbar_padding_vertical_2lines = 0x7f0600b6;
  public static final int design_snackbar_text_size = 0x7f0600b7;
  public static final int design_tab_max_width = 0x7f0600b8;
  public static final int design_tab_scrollable_min_width = 0x7f0600b9;
  public static final int design_tab_text_size = 0x7f0600ba;
  public static final int design_tab_text_size_2line = 0x7f0600bb;
  public static final int design_textinput_caption_translate_y = 0x7f0600bc;
  /**
   * These two differ from the abc_disabled_alpha entries above only by prefix. They are separate
   * IDs with their own values, so swapping one for the other in calling code changes which
   * resource is read, even if the resolved numbers happen to match.
   */
  public static final int disabled_alpha_material_dark = 0x7f060101;
  public static final int disabled_alpha_material_light = 0x7f060102;
  public static final int fastscroll_default_thickness = 0x7f060123;
  public static final int fastscroll_margin = 0x7f060124;
  public static final int fastscroll_minimum_range = 0x7f060125;
  /**
   * This prefixed block groups sizes for a chat and calendar user interface: action bar, calendar
   * cards, carousels, icons, message items and quick replies. Like every other field, each is only
   * a lookup key whose real value comes from the resource table.
   */
  public static final int freshchat_action_bar_elevation = 0x7f06012c;
  public static final int freshchat_action_bar_height = 0x7f06012d;
  public static final int freshchat_calendar_banner_elevation = 0x7f06012e;
  public static final int freshchat_calendar_cancel_invite_icon_padding = 0x7f06012f;
  public static final int freshchat_calendar_confirmation_avatar_size = 0x7f060130;
  public static final int freshchat_calendar_day_header_text_size = 0x7f060131;
  public static final int freshchat_calendar_duration_text_size = 0x7f060132;
  public static final int freshchat_calendar_event_card_avatar_size = 0x7f060133;
  public static final int freshchat_calendar_event_card_min_width = 0x7f060134;
  public static final int freshchat_calendar_limited_timeslot_height = 0x7f060135;
  public static final int freshchat_calendar_part_of_day_header_text_size = 0x7f060136;
  public static final int freshchat_calendar_state_text_size = 0x7f060137;
  public static final int freshchat_calendar_timeslot_list_padding = 0x7f060138;
  public static final int freshchat_calendar_timeslot_text_size = 0x7f060139;
  public static final int freshchat_calendar_timeslots_list_item_spacing = 0x7f06013a;
  public static final int freshchat_calendar_title_bar_divider_height = 0x7f06013b;
  public static final int freshchat_calendar_title_bar_icon_padding = 0x7f06013c;
  public static final int freshchat_calendar_title_text_size = 0x7f06013d;
  public static final int freshchat_carousel_card_default_dimension = 0x7f06013e;
  public static final int freshchat_carousel_min_height = 0x7f06013f;
  public static final int freshchat_category_icon_alt_view_size = 0x7f060140;
  public static final int freshchat_category_icon_padding = 0x7f060141;
  public static final int freshchat_category_icon_size = 0x7f060142;
  public static final int freshchat_channel_icon_alt_view_size = 0x7f060143;
  public static final int freshchat_channel_icon_padding = 0x7f060144;
  public static final int freshchat_channel_icon_size = 0x7f060145;
  public static final int freshchat_chat_resolution_prompt_divider_height = 0x7f060146;
  public static final int freshchat_default_icon_padding = 0x7f060147;
  public static final int freshchat_default_icon_size = 0x7f060148;
  public static final int freshchat_drop_down_item_height = 0x7f060149;
  public static final int freshchat_faq_content_padding_bottom = 0x7f06014a;
  public static final int freshchat_list_empty_text_size = 0x7f06014b;
  public static final int freshchat_message_attach_icon_padding = 0x7f06014c;
  public static final int freshchat_message_attach_icon_size = 0x7f06014d;
  public static final int freshchat_message_avatar_icon_size = 0x7f06014e;
  public static final int freshchat_message_button_min_width = 0x7f06014f;
  public static final int freshchat_message_composer_elevation = 0x7f060150;
  public static final int freshchat_message_item_margin = 0x7f060151;
  public static final int freshchat_message_item_min_width = 0x7f060152;
  public static final int freshchat_message_item_padding = 0x7f060153;
  /**
   * The field name is used exactly as spelled. Any code or resource reference must use this same
   * spelling, or it will not compile or resolve.
   */
  public static final int freshchat_message_lisitem_divider_height = 0x7f060154;
  public static final int freshchat_message_reply_frame_min_height = 0x7f060155;
  public static final int freshchat_message_send_icon_padding = 0x7f060156;
  public static final int freshchat_message_send_icon_size = 0x7f060157;
  public static final int freshchat_message_upload_status_icon_padding = 0x7f060158;
  public static final int freshchat_message_upload_status_icon_size = 0x7f060159;
  public static final int freshchat_message_view_line_spacing_extra = 0x7f06015a;
  /**
   * A multiplier and a percentage are stored under dimension IDs here. Calling code that reads
   * them through a pixel-size getter would get them converted and rounded as lengths, so how they
   * are read depends on how the resource itself is declared.
   */
  public static final int freshchat_message_view_line_spacing_multiplier = 0x7f06015b;
  public static final int freshchat_message_voice_play_icon_size = 0x7f06015c;
  public static final int freshchat_notification_large_icon_size = 0x7f06015d;
  public static final int freshchat_quick_reply_view_column_padding = 0x7f06015e;
  public static final int freshchat_quick_reply_view_max_height_percentage = 0x7f06015f;
  public static final int freshchat_quick_reply_view_row_padding = 0x7f060160;
  public static final int freshchat_status_bar_height = 0x7f060161;
  public static final int freshchat_voting_view_divider_height = 0x7f060162;
  /**
   * The highlight and hint entries come in light and dark variants with separate IDs. Choosing
   * between them is left to the calling code; this class gives no default and no link between the
   * two.
   */
  public static final int highlight_alpha_material_colored = 0x7f06016d;
  public static final int highlight_alpha_material_dark = 0x7f06016e;
  public static final int highlight_alpha_material_light = 0x7f06016f;
  public static final int hint_alpha_material_dark = 0x7f060170;
  public static final int hint_alpha_material_light = 0x7f060171;
  public static final int hint_pressed_alpha_material_dark = 0x7f060172;
  public static final int hint_pressed_alpha_material_light = 0x7f060173;
  /**
   * These three entries name a per-frame drag scroll limit and two swipe velocities. Their units
   * are whatever the resource declares. The constant only selects which value the caller loads.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060176;
  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060177;
  public static final int item_touch_helper_swipe_escape_velocity = 0x7f060178;
  /**
   * The mtrl group keeps the strict ordering even where names mix case. fabOffsetEndMode
   * (0x7f0601a5) comes before fab_cradle_margin (0x7f0601a7) because an uppercase O sorts before
   * an underscore.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0601a5;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0601a7;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0601a8;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0601a9;
  public static final int mtrl_bottomappbar_height = 0x7f0601aa;
  public static final int mtrl_btn_corner_radius = 0x7f0601ab;
  public static final int mtrl_btn_dialog_btn_min_width = 0x7f0601ac;
  public static final int mtrl_btn_disabled_elevation = 0x7f0601ad;
  public static final int mtrl_btn_disabled_z = 0x7f0601ae;
  public static final int mtrl_btn_elevation = 0x7f0601af;
  public static final int mtrl_btn_focused_z = 0x7f0601b0;
  public static final int mtrl_btn_hovered_z = 0x7f0601b1;
  public static final int mtrl_btn_icon_btn_padding_left = 0x7f0601b2;
  public static final int mtrl_btn_icon_padding = 0x7f0601b3;
  public static final int mtrl_btn_inset = 0x7f0601b4;
  public static final int mtrl_btn_letter_spacing = 0x7f0601b5;
  public static final int mtrl_btn_padding_bottom = 0x7f0601b6;
  public static final int mtrl_btn_padding_left = 0x7f0601b7;
  public static final int mtrl_btn_padding_right = 0x7f0601b8;
  public static final int mtrl_btn_padding_top = 0x7f0601b9;
  public static final int mtrl_btn_pressed_z = 0x7f0601ba;
  public static final int mtrl_btn_stroke_size = 0x7f0601bb;
  public static final int mtrl_btn_text_btn_icon_padding = 0x7f0601bc;
  public static final int mtrl_btn_text_btn_padding_left = 0x7f0601bd;
  public static final int mtrl_btn_text_btn_padding_right = 0x7f0601be;
  public static final int mtrl_btn_text_size = 0x7f0601bf;
  public static final int mtrl_btn_z = 0x7f0601c0;
  /**
   * The card, chip, fab, navigation, snackbar and textinput entries in this group map to IDs well
   * above the btn entries. The values still increase down the file, so the one-to-one,
   * non-repeating mapping holds across the whole class.
   */
  public static final int mtrl_card_elevation = 0x7f0601ee;
  public static final int mtrl_card_spacing = 0x7f0601ef;
  public static final int mtrl_chip_pressed_translation_z = 0x7f0601f0;
  public static final int mtrl_chip_text_size = 0x7f0601f1;
  public static final int mtrl_fab_elevation = 0x7f060206;
  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f060208;
  public static final int mtrl_fab_translation_z_pressed = 0x7f060209;
  public static final int mtrl_navigation_elevation = 0x7f060214;
  public static final int mtrl_navigation_item_horizontal_padding = 0x7f060215;
  public static final int mtrl_navigation_item_icon_padding = 0x7f060216;
  public static final int mtrl_snackbar_background_corner_radius = 0x7f06021e;
  public static final int mtrl_snackbar_margin = 0x7f060220;
  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f060222;
  public static final int mtrl_textinput_box_corner_radius_small = 0x7f060223;
  public static final int mtrl_textinput_box_label_cutout_padding = 0x7f060224;
  public static final int mtrl_textinput_box_stroke_width_default = 0x7f060225;
  public static final int mtrl_textinput_box_stroke_width_focused = 0x7f060226;
  public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f060228;
  public static final int mtrl_toolbar_default_height = 0x7f06022a;
  /**
   * The notification entries size the parts of a notification layout, such as icons, text, margins
   * and top padding. Code that builds a notification would resolve them through the Resources
   * getters like any other entry here.
   */
  public static final int notification_action_icon_size = 0x7f060230;
  public static final int notification_action_text_size = 0x7f060231;
  public static final int notification_big_circle_margin = 0x7f060232;
  public static final int notification_content_margin_start = 0x7f060233;
  public static final int notification_large_icon_height = 0x7f060234;
  public static final int notification_large_icon_width = 0x7f060235;
  public static final int notification_main_column_padding_top = 0x7f060236;
  public static final int notification_media_narrow_margin = 0x7f060237;
  public static final int notification_right_icon_size = 0x7f060238;
  public static final int notification_right_side_padding_top = 0x7f060239;
  public static final int notification_small_icon_background_padding = 0x7f06023a;
  public static final int notification_small_icon_size_as_large = 0x7f06023b;
  public static final int notification_subtext_size = 0x7f06023c;
  public static final int notification_top_pad = 0x7f06023d;
  public static final int notification_top_pad_large_text = 0x7f06023e;
  /**
   * The tooltip entries end the list, and tooltip_y_offset_touch at 0x7f06028c is the highest ID
   * in the class. Separate touch and non-touch offsets exist as two IDs; choosing between them is
   * up to the caller.
   */
  public static final int tooltip_corner_radius = 0x7f060285;
  public static final int tooltip_horizontal_padding = 0x7f060286;
  public static final int tooltip_margin = 0x7f060287;
  public static final int tooltip_precise_anchor_extra_offset = 0x7f060288;
  public static final int tooltip_precise_anchor_threshold = 0x7f060289;
  public static final int tooltip_vertical_padding = 0x7f06028a;
  public static final int tooltip_y_offset_non_touch = 0x7f06028b;
  public static final int tooltip_y_offset_touch = 0x7f06028c;

  /**
   * The private, empty constructor is never called from inside the class. Its only effect is to
   * stop other code from creating instances, since every member is static.
   */
  private R$dimen() {}
}
