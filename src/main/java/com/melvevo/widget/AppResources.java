/*
 * Holds the integer resource IDs that the widget code uses to reach layouts, view IDs, strings,
 * colours, drawables, images, styles, one raw resource and custom XML attributes, grouped into one
 * nested class per resource kind. No method runs here; the class only carries values, and each
 * value is useful only while it equals the ID the packaged resource table gives that same name.
 * Every scalar is a compile-time int constant, so javac copies the number into each class that
 * reads it, and a changed value reaches those classes only when they are recompiled. The Styleable
 * arrays list attribute IDs in ascending order, and each companion index constant is a position
 * inside the array that shares its prefix.
 */
package com.melvevo.widget;

/**
 * Serves as a namespace. Every constant sits in a nested class named for its resource kind, so
 * equal names in different kinds stay apart: AppResources.ColorRes.white is 0x7f030042 and
 * AppResources.DrawableRes.white is 0x7f050189 plus three, 0x7f05018c. Because the nested classes
 * are static, reading a constant needs no instance of AppResources or of the nested class, and
 * because the values are constant expressions they can serve as case labels in a switch.
 */
public final class AppResources {

	/**
	 * Pairs each custom view's attribute array with index constants named ViewName_attribute. A
	 * caller passes the array to obtainStyledAttributes and reads the returned TypedArray at the
	 * matching index; for example CountdownView_timeTextSize is 34, and CountdownView[34] is
	 * 0x7f020068, the last of that array's 35 entries. An index is only meaningful against the
	 * array named by its prefix, because one attribute ID can sit at different positions in
	 * different arrays. Adding or removing an attribute in the middle of an array shifts every
	 * later index, so an array and its index constants must change together.
	 */
	public static final class Styleable {
		/**
		 * Index 0 selects 0x7f020002, the only element of ConvenientBanner declared further down;
		 * declaration order inside Styleable does not matter because no field here refers to
		 * another. A TypedArray built from that one-element array has length 1, so 0 is the only
		 * index it can answer.
		 */
		public static final int ConvenientBanner_canLoop = 0;
		/**
		 * Index 0 into the one-element AddFloatingActionButton array, giving 0x7f02000f. That ID
		 * is in neither FloatingActionButton nor FloatingActionsMenu, so this attribute can only
		 * be read when the view obtains its attributes through AddFloatingActionButton.
		 */
		public static final int AddFloatingActionButton_fab_plusIconColor = 0;
		/**
		 * Together with FloatingActionButton and FloatingActionsMenu below, this array covers
		 * every attribute ID from 0x7f020003 through 0x7f020012 exactly once: 0x7f02000f here;
		 * 0x7f020008 to 0x7f02000a, 0x7f02000c and 0x7f020010 to 0x7f020012 in the button array;
		 * 0x7f020003 to 0x7f020007, 0x7f02000b, 0x7f02000d and 0x7f02000e in the menu array.
		 */
		public static final int[] AddFloatingActionButton = { 0x7f02000f };
		/**
		 * CommonTabLayout indices run from 0 to 31 and match the 32 entries of the array below one
		 * for one. The index constants follow the sorted order of the attribute names, and the IDs
		 * ascend in that same order, so inserting an attribute anywhere but the end renumbers
		 * every index after it and any caller still using the old number reads a neighbouring
		 * attribute.
		 */
		public static final int CommonTabLayout_tl_divider_color = 0;
		public static final int CommonTabLayout_tl_divider_padding = 1;
		public static final int CommonTabLayout_tl_divider_width = 2;
		public static final int CommonTabLayout_tl_iconGravity = 3;
		public static final int CommonTabLayout_tl_iconHeight = 4;
		public static final int CommonTabLayout_tl_iconMargin = 5;
		public static final int CommonTabLayout_tl_iconVisible = 6;
		public static final int CommonTabLayout_tl_iconWidth = 7;
		public static final int CommonTabLayout_tl_indicator_anim_duration = 8;
		public static final int CommonTabLayout_tl_indicator_anim_enable = 9;
		public static final int CommonTabLayout_tl_indicator_bounce_enable = 10;
		public static final int CommonTabLayout_tl_indicator_color = 11;
		public static final int CommonTabLayout_tl_indicator_corner_radius = 12;
		public static final int CommonTabLayout_tl_indicator_gravity = 13;
		public static final int CommonTabLayout_tl_indicator_height = 14;
		public static final int CommonTabLayout_tl_indicator_margin_bottom = 15;
		public static final int CommonTabLayout_tl_indicator_margin_left = 16;
		public static final int CommonTabLayout_tl_indicator_margin_right = 17;
		public static final int CommonTabLayout_tl_indicator_margin_top = 18;
		public static final int CommonTabLayout_tl_indicator_style = 19;
		public static final int CommonTabLayout_tl_indicator_width = 20;
		public static final int CommonTabLayout_tl_tab_padding = 21;
		public static final int CommonTabLayout_tl_tab_space_equal = 22;
		public static final int CommonTabLayout_tl_tab_width = 23;
		public static final int CommonTabLayout_tl_textAllCaps = 24;
		public static final int CommonTabLayout_tl_textBold = 25;
		public static final int CommonTabLayout_tl_textSelectColor = 26;
		public static final int CommonTabLayout_tl_textUnselectColor = 27;
		public static final int CommonTabLayout_tl_textsize = 28;
		public static final int CommonTabLayout_tl_underline_color = 29;
		public static final int CommonTabLayout_tl_underline_gravity = 30;
		public static final int CommonTabLayout_tl_underline_height = 31;
		/**
		 * The IDs ascend from 0x7f02006c to 0x7f02008c but skip 0x7f020081, so tl_indicator_width
		 * at index 20 is 0x7f020080 and tl_tab_padding at index 21 is 0x7f020082. The skipped ID
		 * is SlidingTabLayout_tl_indicator_width_equal_title, an attribute this array gives no
		 * position to.
		 */
		public static final int[] CommonTabLayout = { 0x7f02006c, 0x7f02006d, 0x7f02006e, 0x7f02006f, 0x7f020070, 0x7f020071, 0x7f020072, 0x7f020073, 0x7f020074, 0x7f020075, 0x7f020076, 0x7f020077, 0x7f020078, 0x7f020079, 0x7f02007a, 0x7f02007b, 0x7f02007c, 0x7f02007d, 0x7f02007e, 0x7f02007f, 0x7f020080, 0x7f020082, 0x7f020083, 0x7f020084, 0x7f020085, 0x7f020086, 0x7f020087, 0x7f020088, 0x7f020089, 0x7f02008a, 0x7f02008b, 0x7f02008c };
		/**
		 * A single-element array; its only index constant, ConvenientBanner_canLoop, is declared
		 * at the top of Styleable rather than next to the array.
		 */
		public static final int[] ConvenientBanner = { 0x7f020002 };
		/**
		 * CountdownView indices cover three runs of consecutive IDs: 0 to 8 map to 0x7f020018
		 * through 0x7f020020, 9 to 27 map to 0x7f02004d through 0x7f02005f, and 28 to 34 map to
		 * 0x7f020062 through 0x7f020068. For example CountdownView_suffix is 9 and reads
		 * 0x7f02004d, the first ID after the first jump; within the middle run index n reads
		 * 0x7f020044 plus n.
		 */
		public static final int CountdownView_isHideTimeBackground = 0;
		public static final int CountdownView_isShowDay = 1;
		public static final int CountdownView_isShowHour = 2;
		public static final int CountdownView_isShowMillisecond = 3;
		public static final int CountdownView_isShowMinute = 4;
		public static final int CountdownView_isShowSecond = 5;
		public static final int CountdownView_isShowTimeBgDivisionLine = 6;
		public static final int CountdownView_isSuffixTextBold = 7;
		public static final int CountdownView_isTimeTextBold = 8;
		public static final int CountdownView_suffix = 9;
		public static final int CountdownView_suffixDay = 10;
		public static final int CountdownView_suffixDayLeftMargin = 11;
		public static final int CountdownView_suffixDayRightMargin = 12;
		public static final int CountdownView_suffixGravity = 13;
		public static final int CountdownView_suffixHour = 14;
		public static final int CountdownView_suffixHourLeftMargin = 15;
		public static final int CountdownView_suffixHourRightMargin = 16;
		public static final int CountdownView_suffixLRMargin = 17;
		public static final int CountdownView_suffixMillisecond = 18;
		public static final int CountdownView_suffixMillisecondLeftMargin = 19;
		public static final int CountdownView_suffixMinute = 20;
		public static final int CountdownView_suffixMinuteLeftMargin = 21;
		public static final int CountdownView_suffixMinuteRightMargin = 22;
		public static final int CountdownView_suffixSecond = 23;
		public static final int CountdownView_suffixSecondLeftMargin = 24;
		public static final int CountdownView_suffixSecondRightMargin = 25;
		public static final int CountdownView_suffixTextColor = 26;
		public static final int CountdownView_suffixTextSize = 27;
		public static final int CountdownView_timeBgColor = 28;
		public static final int CountdownView_timeBgDivisionLineColor = 29;
		public static final int CountdownView_timeBgDivisionLineSize = 30;
		public static final int CountdownView_timeBgRadius = 31;
		public static final int CountdownView_timeBgSize = 32;
		public static final int CountdownView_timeTextColor = 33;
		public static final int CountdownView_timeTextSize = 34;
		/**
		 * The jump between indices 27 and 28, from 0x7f02005f to 0x7f020062, passes over
		 * 0x7f020060 and 0x7f020061, which are gridPasswordView_textColor and
		 * gridPasswordView_textSize. So CountdownView_timeTextColor and CountdownView_timeTextSize
		 * are separate attributes from the password grid's text settings, with IDs 0x7f020067 and
		 * 0x7f020068.
		 */
		public static final int[] CountdownView = { 0x7f020018, 0x7f020019, 0x7f02001a, 0x7f02001b, 0x7f02001c, 0x7f02001d, 0x7f02001e, 0x7f02001f, 0x7f020020, 0x7f02004d, 0x7f02004e, 0x7f02004f, 0x7f020050, 0x7f020051, 0x7f020052, 0x7f020053, 0x7f020054, 0x7f020055, 0x7f020056, 0x7f020057, 0x7f020058, 0x7f020059, 0x7f02005a, 0x7f02005b, 0x7f02005c, 0x7f02005d, 0x7f02005e, 0x7f02005f, 0x7f020062, 0x7f020063, 0x7f020064, 0x7f020065, 0x7f020066, 0x7f020067, 0x7f020068 };
		/**
		 * fab_icon at 3 selects 0x7f02000c and fab_size at 4 selects 0x7f020010; the IDs
		 * 0x7f02000d to 0x7f02000f in between belong to the menu and add-button arrays, which is
		 * why consecutive indices here do not map to consecutive IDs.
		 */
		public static final int FloatingActionButton_fab_colorDisabled = 0;
		public static final int FloatingActionButton_fab_colorNormal = 1;
		public static final int FloatingActionButton_fab_colorPressed = 2;
		public static final int FloatingActionButton_fab_icon = 3;
		public static final int FloatingActionButton_fab_size = 4;
		public static final int FloatingActionButton_fab_stroke_visible = 5;
		public static final int FloatingActionButton_fab_title = 6;
		/**
		 * Seven ascending entries, none of which appears in any other Styleable array.
		 */
		public static final int[] FloatingActionButton = { 0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000c, 0x7f020010, 0x7f020011, 0x7f020012 };
		/**
		 * Indices 0 to 4 land on five consecutive IDs, 0x7f020003 to 0x7f020007.
		 * fab_expandDirection at 5 then reads 0x7f02000b, and fab_labelStyle and
		 * fab_labelsPosition at 6 and 7 read 0x7f02000d and 0x7f02000e.
		 */
		public static final int FloatingActionsMenu_fab_addButtonColorNormal = 0;
		public static final int FloatingActionsMenu_fab_addButtonColorPressed = 1;
		public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 2;
		public static final int FloatingActionsMenu_fab_addButtonSize = 3;
		public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
		public static final int FloatingActionsMenu_fab_expandDirection = 5;
		public static final int FloatingActionsMenu_fab_labelStyle = 6;
		public static final int FloatingActionsMenu_fab_labelsPosition = 7;
		/**
		 * Eight entries, none shared with FloatingActionButton: fab_addButtonColorNormal here
		 * reads 0x7f020003, while FloatingActionButton_fab_colorNormal reads 0x7f020009, so
		 * setting one in XML never sets the other.
		 */
		public static final int[] FloatingActionsMenu = { 0x7f020003, 0x7f020004, 0x7f020005, 0x7f020006, 0x7f020007, 0x7f02000b, 0x7f02000d, 0x7f02000e };
		/**
		 * GenericDraweeView spans the widest range of any array here: index 0 reads 0x7f020000,
		 * the lowest attribute ID in Styleable, and index 23, viewAspectRatio, reads 0x7f02008e,
		 * the highest.
		 */
		public static final int GenericDraweeView_actualImageScaleType = 0;
		public static final int GenericDraweeView_backgroundImage = 1;
		public static final int GenericDraweeView_fadeDuration = 2;
		public static final int GenericDraweeView_failureImage = 3;
		public static final int GenericDraweeView_failureImageScaleType = 4;
		public static final int GenericDraweeView_overlayImage = 5;
		public static final int GenericDraweeView_placeholderImage = 6;
		public static final int GenericDraweeView_placeholderImageScaleType = 7;
		public static final int GenericDraweeView_pressedStateOverlayImage = 8;
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 9;
		public static final int GenericDraweeView_progressBarImage = 10;
		public static final int GenericDraweeView_progressBarImageScaleType = 11;
		public static final int GenericDraweeView_retryImage = 12;
		public static final int GenericDraweeView_retryImageScaleType = 13;
		public static final int GenericDraweeView_roundAsCircle = 14;
		public static final int GenericDraweeView_roundBottomLeft = 15;
		public static final int GenericDraweeView_roundBottomRight = 16;
		public static final int GenericDraweeView_roundTopLeft = 17;
		public static final int GenericDraweeView_roundTopRight = 18;
		public static final int GenericDraweeView_roundWithOverlayColor = 19;
		public static final int GenericDraweeView_roundedCornerRadius = 20;
		public static final int GenericDraweeView_roundingBorderColor = 21;
		public static final int GenericDraweeView_roundingBorderWidth = 22;
		public static final int GenericDraweeView_viewAspectRatio = 23;
		/**
		 * Indices 6 to 22 map to the consecutive IDs 0x7f02002d through 0x7f02003d, so in that
		 * stretch index n reads 0x7f020027 plus n; retryImage at 12 reads 0x7f020033. Elsewhere
		 * the IDs jump: 0x7f020015 to 0x7f020029 between indices 4 and 5, 0x7f020029 to 0x7f02002d
		 * between 5 and 6, and 0x7f02003d to 0x7f02008e between 22 and 23.
		 */
		public static final int[] GenericDraweeView = { 0x7f020000, 0x7f020001, 0x7f020013, 0x7f020014, 0x7f020015, 0x7f020029, 0x7f02002d, 0x7f02002e, 0x7f02002f, 0x7f020030, 0x7f020031, 0x7f020032, 0x7f020033, 0x7f020034, 0x7f020035, 0x7f020036, 0x7f020037, 0x7f020038, 0x7f020039, 0x7f02003a, 0x7f02003b, 0x7f02003c, 0x7f02003d, 0x7f02008e };
		/**
		 * Each of the ten indices matches one entry below; unitHight at 9 reads 0x7f02008d.
		 * lineColor2 at 2 reads 0x7f020023, a different ID from gridPasswordView_lineColor at
		 * 0x7f020022, so the two views do not share a line colour attribute.
		 */
		public static final int NumberPicker_isEnable = 0;
		public static final int NumberPicker_itemNumber = 1;
		public static final int NumberPicker_lineColor2 = 2;
		public static final int NumberPicker_maskHight = 3;
		public static final int NumberPicker_noEmpty = 4;
		public static final int NumberPicker_normalTextColor = 5;
		public static final int NumberPicker_normalTextSize = 6;
		public static final int NumberPicker_selecredTextColor = 7;
		public static final int NumberPicker_selecredTextSize = 8;
		public static final int NumberPicker_unitHight = 9;
		/**
		 * Ten ascending entries. Apart from the last, 0x7f02008d, they fall between 0x7f020017 and
		 * 0x7f02004c, interleaved with gridPasswordView and GenericDraweeView IDs: 0x7f020021
		 * here, 0x7f020022 there, 0x7f020023 here, 0x7f020024 there, 0x7f020025 to 0x7f020028
		 * here, 0x7f020029 in GenericDraweeView.
		 */
		public static final int[] NumberPicker = { 0x7f020017, 0x7f020021, 0x7f020023, 0x7f020025, 0x7f020026, 0x7f020027, 0x7f020028, 0x7f02004b, 0x7f02004c, 0x7f02008d };
		/**
		 * RoundFrameLayout, RoundLinearLayout and RoundRelativeLayout declare identical index
		 * values 0 to 11 and arrays with identical contents, 0x7f02003e through 0x7f020049 in
		 * order, so index n reads 0x7f02003e plus n in all three; rv_strokeWidth at 11 reads
		 * 0x7f020049. A caller that pairs one class's array with another's index constant gets the
		 * intended attribute only while the three stay identical.
		 */
		public static final int RoundFrameLayout_rv_backgroundColor = 0;
		public static final int RoundFrameLayout_rv_backgroundPressColor = 1;
		public static final int RoundFrameLayout_rv_cornerRadius = 2;
		public static final int RoundFrameLayout_rv_cornerRadius_BL = 3;
		public static final int RoundFrameLayout_rv_cornerRadius_BR = 4;
		public static final int RoundFrameLayout_rv_cornerRadius_TL = 5;
		public static final int RoundFrameLayout_rv_cornerRadius_TR = 6;
		public static final int RoundFrameLayout_rv_isRadiusHalfHeight = 7;
		public static final int RoundFrameLayout_rv_isWidthHeightEqual = 8;
		public static final int RoundFrameLayout_rv_strokeColor = 9;
		public static final int RoundFrameLayout_rv_strokePressColor = 10;
		public static final int RoundFrameLayout_rv_strokeWidth = 11;
		/**
		 * Each array initializer creates its own array object, so the three Round layout arrays
		 * are equal element by element but are not the same reference: == between them is false,
		 * while java.util.Arrays.equals returns true.
		 */
		public static final int[] RoundFrameLayout = { 0x7f02003e, 0x7f02003f, 0x7f020040, 0x7f020041, 0x7f020042, 0x7f020043, 0x7f020044, 0x7f020045, 0x7f020046, 0x7f020047, 0x7f020048, 0x7f020049 };
		/**
		 * Same twelve positions as RoundFrameLayout; rv_cornerRadius_TL at 5 reads 0x7f020043 here
		 * too.
		 */
		public static final int RoundLinearLayout_rv_backgroundColor = 0;
		public static final int RoundLinearLayout_rv_backgroundPressColor = 1;
		public static final int RoundLinearLayout_rv_cornerRadius = 2;
		public static final int RoundLinearLayout_rv_cornerRadius_BL = 3;
		public static final int RoundLinearLayout_rv_cornerRadius_BR = 4;
		public static final int RoundLinearLayout_rv_cornerRadius_TL = 5;
		public static final int RoundLinearLayout_rv_cornerRadius_TR = 6;
		public static final int RoundLinearLayout_rv_isRadiusHalfHeight = 7;
		public static final int RoundLinearLayout_rv_isWidthHeightEqual = 8;
		public static final int RoundLinearLayout_rv_strokeColor = 9;
		public static final int RoundLinearLayout_rv_strokePressColor = 10;
		public static final int RoundLinearLayout_rv_strokeWidth = 11;
		/**
		 * final fixes only the reference, not the elements. Every view that obtains attributes
		 * through this array reads the same shared object, so it has to be treated as read-only; a
		 * write into it would change what every such view reads.
		 */
		public static final int[] RoundLinearLayout = { 0x7f02003e, 0x7f02003f, 0x7f020040, 0x7f020041, 0x7f020042, 0x7f020043, 0x7f020044, 0x7f020045, 0x7f020046, 0x7f020047, 0x7f020048, 0x7f020049 };
		/**
		 * rv_isRadiusHalfHeight at 7 reads 0x7f020045 and rv_isWidthHeightEqual at 8 reads
		 * 0x7f020046, matching the other Round arrays.
		 */
		public static final int RoundRelativeLayout_rv_backgroundColor = 0;
		public static final int RoundRelativeLayout_rv_backgroundPressColor = 1;
		public static final int RoundRelativeLayout_rv_cornerRadius = 2;
		public static final int RoundRelativeLayout_rv_cornerRadius_BL = 3;
		public static final int RoundRelativeLayout_rv_cornerRadius_BR = 4;
		public static final int RoundRelativeLayout_rv_cornerRadius_TL = 5;
		public static final int RoundRelativeLayout_rv_cornerRadius_TR = 6;
		public static final int RoundRelativeLayout_rv_isRadiusHalfHeight = 7;
		public static final int RoundRelativeLayout_rv_isWidthHeightEqual = 8;
		public static final int RoundRelativeLayout_rv_strokeColor = 9;
		public static final int RoundRelativeLayout_rv_strokePressColor = 10;
		public static final int RoundRelativeLayout_rv_strokeWidth = 11;
		/**
		 * Twelve entries, the unbroken block 0x7f02003e to 0x7f020049 that directly follows
		 * GenericDraweeView's 0x7f02003d.
		 */
		public static final int[] RoundRelativeLayout = { 0x7f02003e, 0x7f02003f, 0x7f020040, 0x7f020041, 0x7f020042, 0x7f020043, 0x7f020044, 0x7f020045, 0x7f020046, 0x7f020047, 0x7f020048, 0x7f020049 };
		/**
		 * RoundTextView repeats the twelve shared positions and adds rv_textPressColor at 12,
		 * which reads 0x7f02004a. Indices 0 to 11 from this class therefore also fit the other
		 * three Round arrays, but 12 has no element in those twelve-entry arrays.
		 */
		public static final int RoundTextView_rv_backgroundColor = 0;
		public static final int RoundTextView_rv_backgroundPressColor = 1;
		public static final int RoundTextView_rv_cornerRadius = 2;
		public static final int RoundTextView_rv_cornerRadius_BL = 3;
		public static final int RoundTextView_rv_cornerRadius_BR = 4;
		public static final int RoundTextView_rv_cornerRadius_TL = 5;
		public static final int RoundTextView_rv_cornerRadius_TR = 6;
		public static final int RoundTextView_rv_isRadiusHalfHeight = 7;
		public static final int RoundTextView_rv_isWidthHeightEqual = 8;
		public static final int RoundTextView_rv_strokeColor = 9;
		public static final int RoundTextView_rv_strokePressColor = 10;
		public static final int RoundTextView_rv_strokeWidth = 11;
		public static final int RoundTextView_rv_textPressColor = 12;
		/**
		 * Thirteen entries: the shared Round block plus 0x7f02004a, which no other array contains.
		 */
		public static final int[] RoundTextView = { 0x7f02003e, 0x7f02003f, 0x7f020040, 0x7f020041, 0x7f020042, 0x7f020043, 0x7f020044, 0x7f020045, 0x7f020046, 0x7f020047, 0x7f020048, 0x7f020049, 0x7f02004a };
		/**
		 * SegmentTabLayout begins with three attributes only it declares, tl_bar_color,
		 * tl_bar_stroke_color and tl_bar_stroke_width at 0 to 2 (0x7f020069 to 0x7f02006b).
		 * Attributes it shares with the other tab layouts sit at other positions: tl_divider_color
		 * is 3 here but 0 in CommonTabLayout and SlidingTabLayout, and all three read 0x7f02006c.
		 */
		public static final int SegmentTabLayout_tl_bar_color = 0;
		public static final int SegmentTabLayout_tl_bar_stroke_color = 1;
		public static final int SegmentTabLayout_tl_bar_stroke_width = 2;
		public static final int SegmentTabLayout_tl_divider_color = 3;
		public static final int SegmentTabLayout_tl_divider_padding = 4;
		public static final int SegmentTabLayout_tl_divider_width = 5;
		public static final int SegmentTabLayout_tl_indicator_anim_duration = 6;
		public static final int SegmentTabLayout_tl_indicator_anim_enable = 7;
		public static final int SegmentTabLayout_tl_indicator_bounce_enable = 8;
		public static final int SegmentTabLayout_tl_indicator_color = 9;
		public static final int SegmentTabLayout_tl_indicator_corner_radius = 10;
		/**
		 * Index 11 here reads 0x7f02007a, the same ID that CommonTabLayout_tl_indicator_height
		 * reads at 14. Because this array leaves out 0x7f020079, tl_indicator_corner_radius at 10
		 * reads 0x7f020078 and the next index goes straight to 0x7f02007a.
		 */
		public static final int SegmentTabLayout_tl_indicator_height = 11;
		public static final int SegmentTabLayout_tl_indicator_margin_bottom = 12;
		public static final int SegmentTabLayout_tl_indicator_margin_left = 13;
		public static final int SegmentTabLayout_tl_indicator_margin_right = 14;
		public static final int SegmentTabLayout_tl_indicator_margin_top = 15;
		/**
		 * tl_tab_padding at 16 reads 0x7f020082. The array leaves out 0x7f02007f to 0x7f020081,
		 * which carry tl_indicator_style, tl_indicator_width and tl_indicator_width_equal_title in
		 * the other tab arrays.
		 */
		public static final int SegmentTabLayout_tl_tab_padding = 16;
		public static final int SegmentTabLayout_tl_tab_space_equal = 17;
		public static final int SegmentTabLayout_tl_tab_width = 18;
		public static final int SegmentTabLayout_tl_textAllCaps = 19;
		public static final int SegmentTabLayout_tl_textBold = 20;
		public static final int SegmentTabLayout_tl_textSelectColor = 21;
		public static final int SegmentTabLayout_tl_textUnselectColor = 22;
		public static final int SegmentTabLayout_tl_textsize = 23;
		/**
		 * Twenty-four ascending entries in four runs: 0x7f020069 to 0x7f02006e, 0x7f020074 to
		 * 0x7f020078, 0x7f02007a to 0x7f02007e and 0x7f020082 to 0x7f020089. It has none of the
		 * icon, underline, indicator gravity or indicator style IDs that CommonTabLayout carries.
		 */
		public static final int[] SegmentTabLayout = { 0x7f020069, 0x7f02006a, 0x7f02006b, 0x7f02006c, 0x7f02006d, 0x7f02006e, 0x7f020074, 0x7f020075, 0x7f020076, 0x7f020077, 0x7f020078, 0x7f02007a, 0x7f02007b, 0x7f02007c, 0x7f02007d, 0x7f02007e, 0x7f020082, 0x7f020083, 0x7f020084, 0x7f020085, 0x7f020086, 0x7f020087, 0x7f020088, 0x7f020089 };
		/**
		 * tl_textsize sits at 21 here, 28 in CommonTabLayout and 23 in SegmentTabLayout, yet all
		 * three read 0x7f020089. An index copied across tab classes reads the wrong attribute:
		 * using 21 against CommonTabLayout reads 0x7f020082, its tl_tab_padding.
		 */
		public static final int SlidingTabLayout_tl_divider_color = 0;
		public static final int SlidingTabLayout_tl_divider_padding = 1;
		public static final int SlidingTabLayout_tl_divider_width = 2;
		public static final int SlidingTabLayout_tl_indicator_color = 3;
		public static final int SlidingTabLayout_tl_indicator_corner_radius = 4;
		public static final int SlidingTabLayout_tl_indicator_gravity = 5;
		public static final int SlidingTabLayout_tl_indicator_height = 6;
		public static final int SlidingTabLayout_tl_indicator_margin_bottom = 7;
		public static final int SlidingTabLayout_tl_indicator_margin_left = 8;
		public static final int SlidingTabLayout_tl_indicator_margin_right = 9;
		public static final int SlidingTabLayout_tl_indicator_margin_top = 10;
		public static final int SlidingTabLayout_tl_indicator_style = 11;
		public static final int SlidingTabLayout_tl_indicator_width = 12;
		/**
		 * tl_indicator_width_equal_title at 13 reads 0x7f020081, an ID no other array contains.
		 * From index 3 onward the IDs run without a gap from 0x7f020077 to 0x7f02008c, so index n
		 * reads 0x7f020074 plus n; tl_underline_height at 24 reads 0x7f02008c.
		 */
		public static final int SlidingTabLayout_tl_indicator_width_equal_title = 13;
		public static final int SlidingTabLayout_tl_tab_padding = 14;
		public static final int SlidingTabLayout_tl_tab_space_equal = 15;
		public static final int SlidingTabLayout_tl_tab_width = 16;
		public static final int SlidingTabLayout_tl_textAllCaps = 17;
		public static final int SlidingTabLayout_tl_textBold = 18;
		public static final int SlidingTabLayout_tl_textSelectColor = 19;
		public static final int SlidingTabLayout_tl_textUnselectColor = 20;
		public static final int SlidingTabLayout_tl_textsize = 21;
		public static final int SlidingTabLayout_tl_underline_color = 22;
		public static final int SlidingTabLayout_tl_underline_gravity = 23;
		public static final int SlidingTabLayout_tl_underline_height = 24;
		/**
		 * Twenty-five entries: the three divider IDs 0x7f02006c to 0x7f02006e, then one unbroken
		 * block.
		 */
		public static final int[] SlidingTabLayout = { 0x7f02006c, 0x7f02006d, 0x7f02006e, 0x7f020077, 0x7f020078, 0x7f020079, 0x7f02007a, 0x7f02007b, 0x7f02007c, 0x7f02007d, 0x7f02007e, 0x7f02007f, 0x7f020080, 0x7f020081, 0x7f020082, 0x7f020083, 0x7f020084, 0x7f020085, 0x7f020086, 0x7f020087, 0x7f020088, 0x7f020089, 0x7f02008a, 0x7f02008b, 0x7f02008c };
		/**
		 * gridPasswordView starts with a lower-case letter and is a separate member from
		 * Style.GridPasswordView, a style ID in another nested class. passwordLength at 3 reads
		 * 0x7f02002a, and textColor and textSize at 6 and 7 read 0x7f020060 and 0x7f020061.
		 */
		public static final int gridPasswordView_gridColor = 0;
		public static final int gridPasswordView_lineColor = 1;
		public static final int gridPasswordView_lineWidth = 2;
		public static final int gridPasswordView_passwordLength = 3;
		public static final int gridPasswordView_passwordTransformation = 4;
		public static final int gridPasswordView_passwordType = 5;
		public static final int gridPasswordView_textColor = 6;
		public static final int gridPasswordView_textSize = 7;
		/**
		 * Eight ascending entries scattered across the range, each lying between IDs that belong
		 * to NumberPicker, GenericDraweeView or CountdownView.
		 */
		public static final int[] gridPasswordView = { 0x7f020016, 0x7f020022, 0x7f020024, 0x7f02002a, 0x7f02002b, 0x7f02002c, 0x7f020060, 0x7f020061 };
	}

	/**
	 * Style IDs go where the platform takes a style or theme resource, such as the theme argument
	 * of a Dialog constructor. Declaration order carries no meaning here: the four
	 * GridPasswordView entries are 0x7f0b0002, 0x7f0b0005, 0x7f0b0004 and 0x7f0b0003 in the order
	 * written.
	 */
	public static final class Style {
		public static final int Animation_Toast = 0x7f0b0000;
		/**
		 * dialog_style at 0x7f0b000d and style_dialog at 0x7f0b001f are two separate entries
		 * despite their similar names, so a caller gets one or the other only by its exact name.
		 */
		public static final int dialog_style = 0x7f0b000d;
		public static final int loading_style = 0x7f0b0017;
		public static final int style_dialog = 0x7f0b001f;
		/**
		 * GridPasswordView and its three companions are four distinct IDs; passing the base one
		 * does not select the TextView, EditText or Divider entry.
		 */
		public static final int GridPasswordView = 0x7f0b0002;
		public static final int GridPasswordView_TextView = 0x7f0b0005;
		public static final int GridPasswordView_EditText = 0x7f0b0004;
		public static final int GridPasswordView_Divider = 0x7f0b0003;

	}

	/**
	 * String IDs are resolved with Context.getString or Resources.getString; the int is an ID, not
	 * text. Values rise with the names in alphabetical order but are not contiguous: app_name
	 * starts at 0x7f0a0005, and finish at 0x7f0a0011 follows check_total_num_white at 0x7f0a0009,
	 * so no constant can be derived from its neighbour.
	 */
	public static final class StringRes {
		public static final int app_name = 0x7f0a0005;
		public static final int cancel = 0x7f0a0006;
		/**
		 * The three check_total_num entries are consecutive, 0x7f0a0007 to 0x7f0a0009, and each is
		 * its own string; none is built from another.
		 */
		public static final int check_total_num = 0x7f0a0007;
		public static final int check_total_num_end = 0x7f0a0008;
		public static final int check_total_num_white = 0x7f0a0009;
		public static final int finish = 0x7f0a0011;
		public static final int instapager_login_html = 0x7f0a0036;
		public static final int list_friends = 0x7f0a0037;
		public static final int msg_camera_framework_bug = 0x7f0a004c;
		public static final int multi_share = 0x7f0a004d;
		/**
		 * pull_to_refresh and its seven label variants fill the unbroken run 0x7f0a0054 to
		 * 0x7f0a005b, while ssdk_oks_pull_to_refresh at 0x7f0a0092 is a separate entry whose text
		 * can differ.
		 */
		public static final int pull_to_refresh = 0x7f0a0054;
		public static final int pull_to_refresh_footer_pull_label = 0x7f0a0055;
		public static final int pull_to_refresh_footer_refreshing_label = 0x7f0a0056;
		public static final int pull_to_refresh_footer_release_label = 0x7f0a0057;
		public static final int pull_to_refresh_pull_label = 0x7f0a0058;
		public static final int pull_to_refresh_refreshing_label = 0x7f0a0059;
		public static final int pull_to_refresh_release_label = 0x7f0a005a;
		public static final int pull_to_refresh_tap_label = 0x7f0a005b;
		/**
		 * refreshing and release_to_refresh follow directly at 0x7f0a005c and 0x7f0a005d; their
		 * ssdk_oks_ counterparts sit at 0x7f0a0093 and 0x7f0a0094.
		 */
		public static final int refreshing = 0x7f0a005c;
		public static final int release_to_refresh = 0x7f0a005d;
		public static final int scan_text = 0x7f0a005e;
		public static final int select_a_friend = 0x7f0a005f;
		public static final int select_one_plat_at_least = 0x7f0a0060;
		public static final int shake2share = 0x7f0a0061;
		public static final int share = 0x7f0a0062;
		public static final int share_canceled = 0x7f0a0063;
		public static final int share_completed = 0x7f0a0064;
		public static final int share_failed = 0x7f0a0065;
		public static final int share_to = 0x7f0a0066;
		public static final int sharing = 0x7f0a0067;
		public static final int ssdk_alipay = 0x7f0a0068;
		public static final int ssdk_alipay_client_inavailable = 0x7f0a0069;
		public static final int ssdk_baidutieba = 0x7f0a006a;
		public static final int ssdk_baidutieba_client_inavailable = 0x7f0a006b;
		public static final int ssdk_bluetooth = 0x7f0a006c;
		public static final int ssdk_douban = 0x7f0a006d;
		public static final int ssdk_dropbox = 0x7f0a006e;
		public static final int ssdk_email = 0x7f0a006f;
		public static final int ssdk_evernote = 0x7f0a0070;
		public static final int ssdk_facebook = 0x7f0a0071;
		public static final int ssdk_facebookmessenger = 0x7f0a0072;
		public static final int ssdk_flickr = 0x7f0a0073;
		public static final int ssdk_foursquare = 0x7f0a0074;
		public static final int ssdk_google_plus_client_inavailable = 0x7f0a0075;
		public static final int ssdk_googleplus = 0x7f0a0076;
		public static final int ssdk_instagram = 0x7f0a0077;
		public static final int ssdk_instagram_client_inavailable = 0x7f0a0078;
		public static final int ssdk_instapager_email_or_password_incorrect = 0x7f0a0079;
		public static final int ssdk_instapager_login_html = 0x7f0a007a;
		public static final int ssdk_instapaper = 0x7f0a007b;
		public static final int ssdk_instapaper_email = 0x7f0a007c;
		public static final int ssdk_instapaper_login = 0x7f0a007d;
		public static final int ssdk_instapaper_logining = 0x7f0a007e;
		public static final int ssdk_instapaper_pwd = 0x7f0a007f;
		public static final int ssdk_kaixin = 0x7f0a0080;
		public static final int ssdk_kakaostory = 0x7f0a0081;
		public static final int ssdk_kakaostory_client_inavailable = 0x7f0a0082;
		public static final int ssdk_kakaotalk = 0x7f0a0083;
		public static final int ssdk_kakaotalk_client_inavailable = 0x7f0a0084;
		public static final int ssdk_laiwang = 0x7f0a0085;
		public static final int ssdk_laiwang_client_inavailable = 0x7f0a0086;
		public static final int ssdk_laiwangmoments = 0x7f0a0087;
		public static final int ssdk_line = 0x7f0a0088;
		public static final int ssdk_line_client_inavailable = 0x7f0a0089;
		public static final int ssdk_linkedin = 0x7f0a008a;
		public static final int ssdk_mingdao = 0x7f0a008b;
		public static final int ssdk_mingdao_share_content = 0x7f0a008c;
		public static final int ssdk_neteasemicroblog = 0x7f0a008d;
		/**
		 * The ssdk_oks_ block from 0x7f0a008e to 0x7f0a009d repeats, with its own IDs, the sixteen
		 * unprefixed names cancel, finish, list_friends, multi_share, the refresh strings, the
		 * select strings, shake2share and the share strings. So ssdk_oks_cancel and cancel are
		 * looked up separately and may resolve to different text.
		 */
		public static final int ssdk_oks_cancel = 0x7f0a008e;
		public static final int ssdk_oks_finish = 0x7f0a008f;
		public static final int ssdk_oks_list_friends = 0x7f0a0090;
		public static final int ssdk_oks_multi_share = 0x7f0a0091;
		public static final int ssdk_oks_pull_to_refresh = 0x7f0a0092;
		public static final int ssdk_oks_refreshing = 0x7f0a0093;
		public static final int ssdk_oks_release_to_refresh = 0x7f0a0094;
		public static final int ssdk_oks_select_a_friend = 0x7f0a0095;
		public static final int ssdk_oks_select_one_plat_at_least = 0x7f0a0096;
		public static final int ssdk_oks_shake2share = 0x7f0a0097;
		public static final int ssdk_oks_share = 0x7f0a0098;
		public static final int ssdk_oks_share_canceled = 0x7f0a0099;
		public static final int ssdk_oks_share_completed = 0x7f0a009a;
		public static final int ssdk_oks_share_failed = 0x7f0a009b;
		public static final int ssdk_oks_share_to = 0x7f0a009c;
		public static final int ssdk_oks_sharing = 0x7f0a009d;
		public static final int ssdk_pinterest = 0x7f0a009e;
		public static final int ssdk_pinterest_client_inavailable = 0x7f0a009f;
		public static final int ssdk_pocket = 0x7f0a00a0;
		public static final int ssdk_qq = 0x7f0a00a1;
		public static final int ssdk_qq_client_inavailable = 0x7f0a00a2;
		public static final int ssdk_qzone = 0x7f0a00a3;
		/**
		 * The seventeen ssdk_recomm_ strings occupy 0x7f0a00a4 to 0x7f0a00b4 without a gap; the
		 * four share_before_ entries for date, hour, minute and second are separate strings, one
		 * per unit.
		 */
		public static final int ssdk_recomm_app_friends_title = 0x7f0a00a4;
		public static final int ssdk_recomm_click_for_more = 0x7f0a00a5;
		public static final int ssdk_recomm_close = 0x7f0a00a6;
		public static final int ssdk_recomm_download = 0x7f0a00a7;
		public static final int ssdk_recomm_friends_sharing = 0x7f0a00a8;
		public static final int ssdk_recomm_share_before_date = 0x7f0a00a9;
		public static final int ssdk_recomm_share_before_hour = 0x7f0a00aa;
		public static final int ssdk_recomm_share_before_minute = 0x7f0a00ab;
		public static final int ssdk_recomm_share_before_second = 0x7f0a00ac;
		public static final int ssdk_recomm_share_completed = 0x7f0a00ad;
		public static final int ssdk_recomm_share_failed = 0x7f0a00ae;
		public static final int ssdk_recomm_share_msg_link = 0x7f0a00af;
		public static final int ssdk_recomm_share_share_to_another_plats = 0x7f0a00b0;
		public static final int ssdk_recomm_share_to = 0x7f0a00b1;
		public static final int ssdk_recomm_today_news = 0x7f0a00b2;
		public static final int ssdk_recomm_view_count = 0x7f0a00b3;
		public static final int ssdk_recomm_webpage_def_title = 0x7f0a00b4;
		public static final int ssdk_renren = 0x7f0a00b5;
		public static final int ssdk_share_to_baidutieba = 0x7f0a00b6;
		public static final int ssdk_share_to_mingdao = 0x7f0a00b7;
		public static final int ssdk_share_to_qq = 0x7f0a00b8;
		public static final int ssdk_share_to_qzone = 0x7f0a00b9;
		public static final int ssdk_share_to_qzone_default = 0x7f0a00ba;
		public static final int ssdk_shortmessage = 0x7f0a00bb;
		public static final int ssdk_sinaweibo = 0x7f0a00bc;
		public static final int ssdk_sohumicroblog = 0x7f0a00bd;
		public static final int ssdk_sohusuishenkan = 0x7f0a00be;
		public static final int ssdk_tencentweibo = 0x7f0a00bf;
		public static final int ssdk_tumblr = 0x7f0a00c0;
		public static final int ssdk_twitter = 0x7f0a00c1;
		public static final int ssdk_use_login_button = 0x7f0a00c2;
		public static final int ssdk_vkontakte = 0x7f0a00c3;
		public static final int ssdk_website = 0x7f0a00c4;
		public static final int ssdk_wechat = 0x7f0a00c5;
		public static final int ssdk_wechat_client_inavailable = 0x7f0a00c6;
		public static final int ssdk_wechatfavorite = 0x7f0a00c7;
		public static final int ssdk_wechatmoments = 0x7f0a00c8;
		public static final int ssdk_weibo_oauth_regiseter = 0x7f0a00c9;
		public static final int ssdk_weibo_upload_content = 0x7f0a00ca;
		public static final int ssdk_whatsapp = 0x7f0a00cb;
		public static final int ssdk_whatsapp_client_inavailable = 0x7f0a00cc;
		public static final int ssdk_yixin = 0x7f0a00cd;
		public static final int ssdk_yixin_client_inavailable = 0x7f0a00ce;
		public static final int ssdk_yixinmoments = 0x7f0a00cf;
		public static final int ssdk_youdao = 0x7f0a00d0;
		/**
		 * The six xlistview_ strings are consecutive, 0x7f0a00d4 to 0x7f0a00d9, after a jump from
		 * the previous entry at 0x7f0a00d0.
		 */
		public static final int xlistview_footer_hint_normal = 0x7f0a00d4;
		public static final int xlistview_footer_hint_ready = 0x7f0a00d5;
		public static final int xlistview_header_hint_loading = 0x7f0a00d6;
		public static final int xlistview_header_hint_normal = 0x7f0a00d7;
		public static final int xlistview_header_hint_ready = 0x7f0a00d8;
		public static final int xlistview_header_last_time = 0x7f0a00d9;
	}

	/**
	 * Raw resources are read as byte streams, for example through Resources.openRawResource; beep
	 * is the only constant of this kind.
	 */
	public static final class RawRes {
		public static final int beep = 0x7f090000;

	}

	/**
	 * Every value here starts with 0x7f08, while DrawableRes values start with 0x7f05, so an
	 * ImageRes constant never equals a DrawableRes constant even where names are alike: the
	 * loading images are ImageRes.loading2 and ImageRes.loading_bg, but DrawableRes.loading is
	 * 0x7f050032.
	 */
	public final static class ImageRes {
		/**
		 * bg_calculator and bg_calculator_press are adjacent, 0x7f080001 and 0x7f080002, and are
		 * two separate images; nothing here links the second to the first.
		 */
		public static final int bg_calculator = 0x7f080001;
		public static final int bg_calculator_press = 0x7f080002;
		public static final int bg_et_calculator = 0x7f080007;
		public static final int groupbuy_banner_default = 0x7f08001f;
		public static final int icon_bg_press = 0x7f080047;
		public static final int icon_delete = 0x7f080056;
		public static final int icon_title_back = 0x7f0800a9;
		public static final int img_request_loading = 0x7f0800b4;
		public static final int loading2 = 0x7f0800b9;
		public static final int loading_bg = 0x7f0800ba;
		public static final int qrcode_scan_line = 0x7f0800ce;
		public static final int xlistview_arrow = 0x7f0800d2;

	}

	/**
	 * Layout IDs are what LayoutInflater.inflate and setContentView take. Declaration order is not
	 * numeric: layout_tab_bottom at 0x7f0700a1 comes first and abnormal_login_dialog at 0x7f070000
	 * later, so entries are found by name.
	 */
	public final static class LayoutRes {
		/**
		 * The five layout_tab_ variants are consecutive, 0x7f0700a1 to 0x7f0700a5, directly after
		 * layout_tab at 0x7f0700a0, which is declared further down.
		 */
		public static final int layout_tab_bottom = 0x7f0700a1;
		public static final int layout_tab_left = 0x7f0700a2;
		public static final int layout_tab_right = 0x7f0700a3;
		public static final int layout_tab_segment = 0x7f0700a4;
		public static final int layout_tab_top = 0x7f0700a5;
		public static final int abnormal_login_dialog = 0x7f070000;
		public static final int city_picker = 0x7f07004a;
		public static final int dialog_city_picker = 0x7f07004f;
		public static final int dialog_net_loading = 0x7f07005a;
		public static final int divider = 0x7f070072;
		public static final int include_viewpager = 0x7f070076;
		public static final int layout_tab = 0x7f0700a0;
		/**
		 * The skyblue_ layouts run 0x7f0700ae to 0x7f0700b3 and their ssdk_oks_skyblue_
		 * counterparts run 0x7f0700b4 to 0x7f0700b9, six each with the same suffixes in the same
		 * order; inflating one never inflates the other.
		 */
		public static final int skyblue_editpage = 0x7f0700ae;
		public static final int skyblue_editpage_at_layout = 0x7f0700af;
		public static final int skyblue_editpage_inc_image_layout = 0x7f0700b0;
		public static final int skyblue_share_actionbar = 0x7f0700b1;
		public static final int skyblue_share_platform_list = 0x7f0700b2;
		public static final int skyblue_share_platform_list_item = 0x7f0700b3;
		public static final int ssdk_oks_skyblue_editpage = 0x7f0700b4;
		public static final int ssdk_oks_skyblue_editpage_at_layout = 0x7f0700b5;
		public static final int ssdk_oks_skyblue_editpage_inc_image_layout = 0x7f0700b6;
		public static final int ssdk_oks_skyblue_share_actionbar = 0x7f0700b7;
		public static final int ssdk_oks_skyblue_share_platform_list = 0x7f0700b8;
		public static final int ssdk_oks_skyblue_share_platform_list_item = 0x7f0700b9;
		public static final int dialog_date = 0x7f070055;
		public static final int dialog_date_time = 0x7f070057;
		public static final int dialog_list_item = 0x7f070059;
		public static final int progress_dialog = 0x7f0700ad;
		public static final int textview = 0x7f0700ba;
		public static final int view_calculator = 0x7f0700bc;
		public static final int view_titlebar = 0x7f0700be;
		public static final int view_toast = 0x7f0700bf;
		public static final int widget_footview_loading = 0x7f0700c0;
		public static final int item_simpledraweeview = 0x7f070092;
		public static final int gridpasswordview = 0x7f070075;
		public static final int xlistview_footer = 0x7f0700c1;
		public static final int xlistview_header = 0x7f0700c2;
	}

	/**
	 * View IDs are what findViewById and setId take. Java names are case-sensitive, so upper-case
	 * TOP, LEFT, RIGHT, BOTTOM and NORMAL are separate constants from top, left, right, bottom and
	 * normal, each with its own value: TOP is 0x7f060005 and top is 0x7f0601b3.
	 */
	public final static class IdRes {
		/**
		 * The seven upper-case constants TOP, RIGHT, BOTTOM, LEFT, NORMAL, TRIANGLE and BLOCK fill
		 * 0x7f060000 to 0x7f060006 without a gap, in alphabetical order of name rather than in the
		 * order declared: BLOCK 0, BOTTOM 1, LEFT 2, NORMAL 3, RIGHT 4, TOP 5, TRIANGLE 6.
		 */
		public static final int TOP = 0x7f060005;
		public static final int RIGHT = 0x7f060004;
		public static final int BOTTOM = 0x7f060001;
		public static final int LEFT = 0x7f060002;
		/**
		 * none at 0x7f060172 sits next to normal at 0x7f060173, far from the upper-case group
		 * declared around it.
		 */
		public static final int none = 0x7f060172;
		public static final int NORMAL = 0x7f060003;
		public static final int TRIANGLE = 0x7f060006;
		public static final int BLOCK = 0x7f060000;
		public static final int hScrollView = 0x7f0600e9;
		public static final int actionbarLayout = 0x7f060009;
		public static final int atDescTextView = 0x7f06002a;
		public static final int atLayout = 0x7f06002b;
		public static final int atTextView = 0x7f06002c;
		public static final int backImageView = 0x7f06002e;
		public static final int textEditText = 0x7f0601a7;
		public static final int textCounterTextView = 0x7f0601a6;
		public static final int logoImageView = 0x7f060150;
		public static final int okImageView = 0x7f06017c;
		public static final int imageView = 0x7f0600fa;
		public static final int imageRemoveBtn = 0x7f0600f9;
		public static final int closeImageView = 0x7f060086;
		public static final int checkedImageView = 0x7f060083;
		public static final int nameTextView = 0x7f06016c;
		public static final int mainRelLayout = 0x7f060164;
		public static final int imagesLinearLayout = 0x7f0600fb;
		public static final int inputView = 0x7f0600fc;
		public static final int btn_finish = 0x7f060057;
		public static final int btn_cancel = 0x7f060041;
		public static final int tv_msg = 0x7f060207;
		public static final int gridView = 0x7f0600e3;
		public static final int iv_tab_icon = 0x7f060121;
		public static final int tv_tab_title = 0x7f060261;
		public static final int rtv_msg_tip = 0x7f06019c;
		public static final int quit = 0x7f060184;
		public static final int btn_ok = 0x7f06005f;
		public static final int ll_title_layout = 0x7f06014a;
		public static final int tv_title = 0x7f06026c;
		public static final int dialog_progress = 0x7f060093;
		/**
		 * IdRes.divider at 0x7f060095 is a view ID and LayoutRes.divider at 0x7f070072 a layout
		 * ID; they share a name only, and passing one where the other kind is expected looks up a
		 * different resource or none.
		 */
		public static final int divider = 0x7f060095;
		public static final int tv_progress = 0x7f060225;
		public static final int tv_size = 0x7f060240;
		public static final int tv_show = 0x7f06023e;
		/**
		 * The ten digit IDs btn0 to btn9 are consecutive here, so btn0 plus 7 gives 0x7f06003a,
		 * which is btn7. That spacing comes only from these particular values; arithmetic on it
		 * stops matching the named constants as soon as any one value changes.
		 */
		public static final int btn0 = 0x7f060033;
		public static final int btn1 = 0x7f060034;
		public static final int btn2 = 0x7f060035;
		public static final int btn3 = 0x7f060036;
		public static final int btn4 = 0x7f060037;
		public static final int btn5 = 0x7f060038;
		public static final int btn6 = 0x7f060039;
		public static final int btn7 = 0x7f06003a;
		public static final int btn8 = 0x7f06003b;
		public static final int btn9 = 0x7f06003c;
		/**
		 * btn_add, btn_point, btn_equal and btn_clear lie outside the digit run, at 0x7f06003e,
		 * 0x7f060064, 0x7f060054 and 0x7f060048, so they are always named individually.
		 */
		public static final int btn_add = 0x7f06003e;
		public static final int btn_point = 0x7f060064;
		public static final int btn_equal = 0x7f060054;
		public static final int btn_clear = 0x7f060048;
		public static final int tv_title_right = 0x7f06026e;
		public static final int ll_tap = 0x7f060149;
		public static final int tv_title_left = 0x7f06026d;
		public static final int ib_title_right = 0x7f0600f6;
		public static final int ib_title_left = 0x7f0600f5;
		public static final int wfl_fl_request_fail = 0x7f060283;
		public static final int loPageTurningPoint = 0x7f06014d;
		public static final int cbLoopViewPager = 0x7f060078;
		public static final int cb_item_tag = 0x7f06007a;
		public static final int province = 0x7f06017f;
		public static final int city = 0x7f060084;
		public static final int couny = 0x7f060087;
		public static final int timePicker1 = 0x7f0601ad;
		public static final int btn_datetime_cancel = 0x7f06004f;
		public static final int btn_datetime_sure = 0x7f060050;
		public static final int citypicker = 0x7f060085;
		public static final int titleEditText = 0x7f0601af;
		public static final int titleLayout = 0x7f0601b0;
		/**
		 * center, centerCrop and centerInside are consecutive, 0x7f06007d to 0x7f06007f, in
		 * alphabetical order of name though declared apart.
		 */
		public static final int center = 0x7f06007d;
		/**
		 * The nine xlistview_ IDs, declared in mixed order, fill 0x7f060286 through 0x7f06028e
		 * without a gap; year at 0x7f06028f comes right after.
		 */
		public static final int xlistview_header_text = 0x7f06028d;
		public static final int xlistview_footer_hint_textview = 0x7f060287;
		public static final int xlistview_header_hint_textview = 0x7f06028b;
		public static final int xlistview_header_time = 0x7f06028e;
		public static final int xlistview_footer_progressbar = 0x7f060288;
		public static final int xlistview_header_progressbar = 0x7f06028c;
		public static final int xlistview_header_content = 0x7f06028a;
		public static final int xlistview_header_arrow = 0x7f060289;
		public static final int xlistview_footer_content = 0x7f060286;
		public static final int fab_expand_menu_button = 0x7f0600d3;
		public static final int fab_label = 0x7f0600d4;
		public static final int decode_succeeded = 0x7f060092;
		public static final int decode_failed = 0x7f060091;
		public static final int decode = 0x7f060090;
		public static final int down = 0x7f060097;
		public static final int bottom = 0x7f06002f;
		public static final int top = 0x7f0601b3;
		public static final int right = 0x7f06019a;
		/**
		 * fitCenter, fitEnd, fitStart, fitXY and focusCrop fill 0x7f0600d5 to 0x7f0600d9 in
		 * alphabetical order of name, although focusCrop is declared first.
		 */
		public static final int focusCrop = 0x7f0600d9;
		public static final int fitCenter = 0x7f0600d5;
		public static final int fitEnd = 0x7f0600d6;
		public static final int fitStart = 0x7f0600d7;
		public static final int centerInside = 0x7f06007f;
		public static final int centerCrop = 0x7f06007e;
		public static final int fitXY = 0x7f0600d8;
		public static final int textWebPassword = 0x7f0601ac;
		public static final int textVisiblePassword = 0x7f0601ab;
		public static final int numberPassword = 0x7f06017b;
		public static final int textPassword = 0x7f0601a8;
		public static final int left = 0x7f060126;
		public static final int normal = 0x7f060173;
		public static final int mini = 0x7f060167;
		public static final int up = 0x7f06027e;
		/**
		 * day, year, month, hour and mins are view IDs whose values do not rise in the order
		 * declared: 0x7f06008f, 0x7f06028f, 0x7f060169, 0x7f0600ea and 0x7f060168.
		 */
		public static final int day = 0x7f06008f;
		public static final int year = 0x7f06028f;
		public static final int month = 0x7f060169;
		public static final int hour = 0x7f0600ea;
		public static final int mins = 0x7f060168;
	}

	/**
	 * A ColorRes value is a resource ID, not a packed colour; it has to be resolved, for example
	 * through Resources.getColor or ContextCompat.getColor, before it can be used where an ARGB
	 * int is expected, or the ID itself is drawn as a colour.
	 */
	public static final class ColorRes {
		/**
		 * bg at 0x7f030000 through whitehalftransparent at 0x7f030045 is seventy constants with
		 * seventy consecutive values in alphabetical order of name, so this kind has no gaps;
		 * adding a colour between two names shifts the values after it.
		 */
		public static final int bg = 0x7f030000;
		public static final int bg_edittext = 0x7f030001;
		public static final int bg_title = 0x7f030002;
		public static final int black = 0x7f030003;
		public static final int black_semi_transparent = 0x7f030004;
		public static final int blackhalftransparent = 0x7f030005;
		public static final int blue_semi_transparent = 0x7f030006;
		public static final int blue_semi_transparent_pressed = 0x7f030007;
		public static final int brder_line_color = 0x7f030008;
		public static final int btn_bg_color = 0x7f030009;
		public static final int button_clear = 0x7f03000a;
		public static final int button_number_background = 0x7f03000b;
		public static final int button_number_text = 0x7f03000c;
		public static final int button_oper_background = 0x7f03000d;
		public static final int button_oper_text = 0x7f03000e;
		public static final int category_bg_color = 0x7f03000f;
		public static final int color_btn_gray = 0x7f030010;
		public static final int color_btn_pink = 0x7f030011;
		public static final int color_groupbuy_btn_grey = 0x7f030012;
		public static final int color_groupbuy_btn_orange = 0x7f030013;
		public static final int color_line = 0x7f030014;
		public static final int color_main_count = 0x7f030015;
		public static final int color_main_line = 0x7f030016;
		public static final int color_main_total = 0x7f030017;
		public static final int color_main_total_bg = 0x7f030018;
		public static final int color_main_water_day = 0x7f030019;
		public static final int color_text = 0x7f03001a;
		public static final int color_text_black = 0x7f03001b;
		public static final int color_text_red = 0x7f03001c;
		public static final int color_title = 0x7f03001d;
		public static final int comm_text_color_blue = 0x7f03001e;
		public static final int common_blue = 0x7f03001f;
		public static final int common_divide_gray = 0x7f030020;
		/**
		 * The hex digits in names such as common_grey_4d4d4d or text_grey_color_cccccc belong to
		 * the name only; the constant's value is the resource ID 0x7f030021 or 0x7f03003b, and the
		 * colour comes from the resource it identifies.
		 */
		public static final int common_grey_4d4d4d = 0x7f030021;
		public static final int dark_gray = 0x7f030022;
		public static final int gray = 0x7f030023;
		public static final int gray_disable_color = 0x7f030024;
		public static final int half_black = 0x7f030025;
		public static final int holo_blue_bright = 0x7f030026;
		public static final int holo_blue_light = 0x7f030027;
		public static final int holo_blue_normal = 0x7f030028;
		public static final int holo_golden_light = 0x7f030029;
		public static final int holo_green_light = 0x7f03002a;
		public static final int holo_orange_light = 0x7f03002b;
		public static final int holo_red_light = 0x7f03002c;
		public static final int light_gray = 0x7f03002d;
		public static final int line_edittext = 0x7f03002e;
		public static final int little_blue = 0x7f03002f;
		public static final int little_orange = 0x7f030030;
		public static final int lv_divider_color = 0x7f030031;
		public static final int lv_selected_color = 0x7f030032;
		public static final int main_color = 0x7f030033;
		public static final int main_color_pressed = 0x7f030034;
		public static final int possible_result_points = 0x7f030035;
		public static final int red = 0x7f030036;
		public static final int result_view = 0x7f030037;
		public static final int show_background = 0x7f030038;
		public static final int show_text = 0x7f030039;
		public static final int text_color_grey = 0x7f03003a;
		public static final int text_grey_color_cccccc = 0x7f03003b;
		public static final int title_bar_bg = 0x7f03003c;
		public static final int toast_color = 0x7f03003d;
		/**
		 * ColorRes.transparent at 0x7f03003e and DrawableRes.transparent at 0x7f050189 are
		 * different IDs of different kinds, and which one a caller passes decides whether a colour
		 * or a drawable is looked up.
		 */
		public static final int transparent = 0x7f03003e;
		public static final int viewfinder_frame = 0x7f03003f;
		public static final int viewfinder_laser = 0x7f030040;
		public static final int viewfinder_mask = 0x7f030041;
		public static final int white = 0x7f030042;
		public static final int white_float = 0x7f030043;
		public static final int white_pressed = 0x7f030044;
		public static final int whitehalftransparent = 0x7f030045;
	}

	/**
	 * Values rise with the names in alphabetical order but skip numbers, for example from
	 * bg_dialog_confirm at 0x7f050004 to bg_title_selector at 0x7f050006, so no constant can be
	 * derived from the one before it.
	 */
	public static final class DrawableRes {
		public static final int action_detail_edit_bg = 0x7f050000;
		public static final int auth_follow_cb_chd = 0x7f050001;
		public static final int auth_follow_cb_unc = 0x7f050002;
		public static final int auth_title_back = 0x7f050003;
		public static final int bg_dialog_confirm = 0x7f050004;
		public static final int bg_title_selector = 0x7f050006;
		public static final int bg_toast = 0x7f050007;
		public static final int blue_point = 0x7f050008;
		public static final int blue_selected = 0x7f050009;
		public static final int btn_back_nor = 0x7f05000b;
		public static final int btn_calculator_selector = 0x7f05000c;
		public static final int classic_platform_corners_bg = 0x7f050018;
		public static final int country_list_item_clicked = 0x7f050024;
		public static final int edittext_back = 0x7f050025;
		public static final int fab_bg_mini = 0x7f050026;
		public static final int fab_bg_normal = 0x7f050027;
		public static final int gray = 0x7f050029;
		/**
		 * gray666666normal and gray666666pressed are adjacent, 0x7f05002a and 0x7f05002b, as are
		 * redd22964normal and redd22964pressed at 0x7f050069 and 0x7f05006a; each is a separate
		 * drawable, and the digits are part of the name only.
		 */
		public static final int gray666666normal = 0x7f05002a;
		public static final int gray666666pressed = 0x7f05002b;
		public static final int ic_launcher = 0x7f05002c;
		public static final int ic_page_indicator = 0x7f05002d;
		public static final int ic_page_indicator_focused = 0x7f05002e;
		public static final int img_cancel = 0x7f05002f;
		public static final int layout_bg = 0x7f050030;
		public static final int light_blue_point = 0x7f050031;
		public static final int loading = 0x7f050032;
		/**
		 * The forty logo_ drawables run without a gap from 0x7f050033 to 0x7f05005a, and the forty
		 * ssdk_oks_logo_ drawables from 0x7f0500f4 to 0x7f05011b; the two sets are looked up
		 * separately.
		 */
		public static final int logo_alipay = 0x7f050033;
		public static final int logo_bluetooth = 0x7f050034;
		public static final int logo_douban = 0x7f050035;
		public static final int logo_dropbox = 0x7f050036;
		public static final int logo_email = 0x7f050037;
		public static final int logo_evernote = 0x7f050038;
		public static final int logo_facebook = 0x7f050039;
		public static final int logo_facebookmessenger = 0x7f05003a;
		public static final int logo_flickr = 0x7f05003b;
		public static final int logo_foursquare = 0x7f05003c;
		public static final int logo_googleplus = 0x7f05003d;
		public static final int logo_instagram = 0x7f05003e;
		public static final int logo_instapaper = 0x7f05003f;
		public static final int logo_kaixin = 0x7f050040;
		public static final int logo_kakaostory = 0x7f050041;
		public static final int logo_kakaotalk = 0x7f050042;
		public static final int logo_laiwang = 0x7f050043;
		public static final int logo_laiwangmoments = 0x7f050044;
		public static final int logo_line = 0x7f050045;
		public static final int logo_linkedin = 0x7f050046;
		public static final int logo_mingdao = 0x7f050047;
		public static final int logo_pinterest = 0x7f050048;
		public static final int logo_pocket = 0x7f050049;
		public static final int logo_qq = 0x7f05004a;
		public static final int logo_qzone = 0x7f05004b;
		public static final int logo_renren = 0x7f05004c;
		public static final int logo_shortmessage = 0x7f05004d;
		public static final int logo_sinaweibo = 0x7f05004e;
		public static final int logo_sohusuishenkan = 0x7f05004f;
		public static final int logo_tencentweibo = 0x7f050050;
		public static final int logo_tumblr = 0x7f050051;
		public static final int logo_twitter = 0x7f050052;
		public static final int logo_vkontakte = 0x7f050053;
		public static final int logo_wechat = 0x7f050054;
		public static final int logo_wechatfavorite = 0x7f050055;
		public static final int logo_wechatmoments = 0x7f050056;
		public static final int logo_whatsapp = 0x7f050057;
		public static final int logo_yixin = 0x7f050058;
		public static final int logo_yixinmoments = 0x7f050059;
		public static final int logo_youdao = 0x7f05005a;
		public static final int number_button_press_selector = 0x7f05005b;
		public static final int oper_button_press_selector = 0x7f05005c;
		public static final int pin = 0x7f05005d;
		public static final int progress_loading_bg = 0x7f050060;
		public static final int redd22964normal = 0x7f050069;
		public static final int redd22964pressed = 0x7f05006a;
		public static final int request_pb_loading = 0x7f05006b;
		public static final int shape_rectangle_toast = 0x7f05007c;
		public static final int sidebar_background = 0x7f050083;
		public static final int skyblue_actionbar_back_btn = 0x7f050084;
		public static final int skyblue_actionbar_ok_btn = 0x7f050085;
		public static final int skyblue_editpage_bg = 0x7f050086;
		public static final int skyblue_editpage_close = 0x7f050087;
		public static final int skyblue_editpage_divider = 0x7f050088;
		public static final int skyblue_editpage_image_bg = 0x7f050089;
		public static final int skyblue_editpage_image_remove = 0x7f05008a;
		/**
		 * The skyblue_logo_ entries come in forty-four plain and checked pairs from 0x7f05008b to
		 * 0x7f0500e2, and in each pair the checked ID is the plain ID plus one. That relation
		 * comes only from these values, so code naming both constants stays right if either value
		 * changes, while plain plus one does not.
		 */
		public static final int skyblue_logo_alipayshare = 0x7f05008b;
		public static final int skyblue_logo_alipayshare_checked = 0x7f05008c;
		public static final int skyblue_logo_baidutieba = 0x7f05008d;
		public static final int skyblue_logo_baidutieba_checked = 0x7f05008e;
		public static final int skyblue_logo_bluetooth = 0x7f05008f;
		public static final int skyblue_logo_bluetooth_checked = 0x7f050090;
		public static final int skyblue_logo_douban = 0x7f050091;
		public static final int skyblue_logo_douban_checked = 0x7f050092;
		public static final int skyblue_logo_dropbox = 0x7f050093;
		public static final int skyblue_logo_dropbox_checked = 0x7f050094;
		public static final int skyblue_logo_email = 0x7f050095;
		public static final int skyblue_logo_email_checked = 0x7f050096;
		public static final int skyblue_logo_evernote = 0x7f050097;
		public static final int skyblue_logo_evernote_checked = 0x7f050098;
		public static final int skyblue_logo_facebook = 0x7f050099;
		public static final int skyblue_logo_facebook_checked = 0x7f05009a;
		public static final int skyblue_logo_facebookmessenger = 0x7f05009b;
		public static final int skyblue_logo_facebookmessenger_checked = 0x7f05009c;
		public static final int skyblue_logo_flickr = 0x7f05009d;
		public static final int skyblue_logo_flickr_checked = 0x7f05009e;
		public static final int skyblue_logo_foursquare = 0x7f05009f;
		public static final int skyblue_logo_foursquare_checked = 0x7f0500a0;
		public static final int skyblue_logo_googleplus = 0x7f0500a1;
		public static final int skyblue_logo_googleplus_checked = 0x7f0500a2;
		public static final int skyblue_logo_instagram = 0x7f0500a3;
		public static final int skyblue_logo_instagram_checked = 0x7f0500a4;
		public static final int skyblue_logo_instapaper = 0x7f0500a5;
		public static final int skyblue_logo_instapaper_checked = 0x7f0500a6;
		public static final int skyblue_logo_kaixin = 0x7f0500a7;
		public static final int skyblue_logo_kaixin_checked = 0x7f0500a8;
		public static final int skyblue_logo_kakaostory = 0x7f0500a9;
		public static final int skyblue_logo_kakaostory_checked = 0x7f0500aa;
		public static final int skyblue_logo_kakaotalk = 0x7f0500ab;
		public static final int skyblue_logo_kakaotalk_checked = 0x7f0500ac;
		public static final int skyblue_logo_laiwang = 0x7f0500ad;
		public static final int skyblue_logo_laiwang_checked = 0x7f0500ae;
		public static final int skyblue_logo_laiwangcustomize = 0x7f0500af;
		public static final int skyblue_logo_laiwangcustomize_checked = 0x7f0500b0;
		public static final int skyblue_logo_laiwangmoments = 0x7f0500b1;
		public static final int skyblue_logo_laiwangmoments_checked = 0x7f0500b2;
		public static final int skyblue_logo_line = 0x7f0500b3;
		public static final int skyblue_logo_line_checked = 0x7f0500b4;
		public static final int skyblue_logo_linkedin = 0x7f0500b5;
		public static final int skyblue_logo_linkedin_checked = 0x7f0500b6;
		public static final int skyblue_logo_mingdao = 0x7f0500b7;
		public static final int skyblue_logo_mingdao_checked = 0x7f0500b8;
		public static final int skyblue_logo_neteasemicroblog = 0x7f0500b9;
		public static final int skyblue_logo_neteasemicroblog_checked = 0x7f0500ba;
		public static final int skyblue_logo_pinterest = 0x7f0500bb;
		public static final int skyblue_logo_pinterest_checked = 0x7f0500bc;
		public static final int skyblue_logo_pocket = 0x7f0500bd;
		public static final int skyblue_logo_pocket_checked = 0x7f0500be;
		public static final int skyblue_logo_qq = 0x7f0500bf;
		public static final int skyblue_logo_qq_checked = 0x7f0500c0;
		public static final int skyblue_logo_qzone = 0x7f0500c1;
		public static final int skyblue_logo_qzone_checked = 0x7f0500c2;
		public static final int skyblue_logo_renren = 0x7f0500c3;
		public static final int skyblue_logo_renren_checked = 0x7f0500c4;
		public static final int skyblue_logo_shortmessage = 0x7f0500c5;
		public static final int skyblue_logo_shortmessage_checked = 0x7f0500c6;
		public static final int skyblue_logo_sinaweibo = 0x7f0500c7;
		public static final int skyblue_logo_sinaweibo_checked = 0x7f0500c8;
		public static final int skyblue_logo_sohumicroblog = 0x7f0500c9;
		public static final int skyblue_logo_sohumicroblog_checked = 0x7f0500ca;
		public static final int skyblue_logo_sohusuishenkan = 0x7f0500cb;
		public static final int skyblue_logo_sohusuishenkan_checked = 0x7f0500cc;
		public static final int skyblue_logo_tencentweibo = 0x7f0500cd;
		public static final int skyblue_logo_tencentweibo_checked = 0x7f0500ce;
		public static final int skyblue_logo_tumblr = 0x7f0500cf;
		public static final int skyblue_logo_tumblr_checked = 0x7f0500d0;
		public static final int skyblue_logo_twitter = 0x7f0500d1;
		public static final int skyblue_logo_twitter_checked = 0x7f0500d2;
		public static final int skyblue_logo_vkontakte = 0x7f0500d3;
		public static final int skyblue_logo_vkontakte_checked = 0x7f0500d4;
		public static final int skyblue_logo_wechat = 0x7f0500d5;
		public static final int skyblue_logo_wechat_checked = 0x7f0500d6;
		public static final int skyblue_logo_wechatfavorite = 0x7f0500d7;
		public static final int skyblue_logo_wechatfavorite_checked = 0x7f0500d8;
		public static final int skyblue_logo_wechatmoments = 0x7f0500d9;
		public static final int skyblue_logo_wechatmoments_checked = 0x7f0500da;
		public static final int skyblue_logo_whatsapp = 0x7f0500db;
		public static final int skyblue_logo_whatsapp_checked = 0x7f0500dc;
		public static final int skyblue_logo_yixin = 0x7f0500dd;
		public static final int skyblue_logo_yixin_checked = 0x7f0500de;
		public static final int skyblue_logo_yixinmoments = 0x7f0500df;
		public static final int skyblue_logo_yixinmoments_checked = 0x7f0500e0;
		public static final int skyblue_logo_youdao = 0x7f0500e1;
		public static final int skyblue_logo_youdao_checked = 0x7f0500e2;
		/**
		 * The five skyblue_platform_ drawables run 0x7f0500e3 to 0x7f0500e7; the
		 * ssdk_oks_skyblue_platform_ set uses the same five suffixes at 0x7f05017a to 0x7f05017e.
		 */
		public static final int skyblue_platform_checked = 0x7f0500e3;
		public static final int skyblue_platform_checked_disabled = 0x7f0500e4;
		public static final int skyblue_platform_list_item = 0x7f0500e5;
		public static final int skyblue_platform_list_item_selected = 0x7f0500e6;
		public static final int skyblue_platform_list_selector = 0x7f0500e7;
		public static final int ssdk_auth_title_back = 0x7f0500e8;
		public static final int ssdk_back_arr = 0x7f0500e9;
		public static final int ssdk_logo = 0x7f0500ea;
		/**
		 * The ssdk_oks_ drawables repeat many unprefixed names, such as auth_follow_cb_chd and
		 * title_back, with their own IDs, so the two forms can point at different images.
		 */
		public static final int ssdk_oks_auth_follow_cb_chd = 0x7f0500eb;
		public static final int ssdk_oks_auth_follow_cb_unc = 0x7f0500ec;
		public static final int ssdk_oks_auth_title_back = 0x7f0500ed;
		public static final int ssdk_oks_blue_point = 0x7f0500ee;
		public static final int ssdk_oks_btn_back_nor = 0x7f0500ef;
		public static final int ssdk_oks_classic_platform_corners_bg = 0x7f0500f0;
		public static final int ssdk_oks_edittext_back = 0x7f0500f1;
		public static final int ssdk_oks_img_cancel = 0x7f0500f2;
		public static final int ssdk_oks_light_blue_point = 0x7f0500f3;
		public static final int ssdk_oks_logo_alipay = 0x7f0500f4;
		public static final int ssdk_oks_logo_bluetooth = 0x7f0500f5;
		public static final int ssdk_oks_logo_douban = 0x7f0500f6;
		public static final int ssdk_oks_logo_dropbox = 0x7f0500f7;
		public static final int ssdk_oks_logo_email = 0x7f0500f8;
		public static final int ssdk_oks_logo_evernote = 0x7f0500f9;
		public static final int ssdk_oks_logo_facebook = 0x7f0500fa;
		public static final int ssdk_oks_logo_facebookmessenger = 0x7f0500fb;
		public static final int ssdk_oks_logo_flickr = 0x7f0500fc;
		public static final int ssdk_oks_logo_foursquare = 0x7f0500fd;
		public static final int ssdk_oks_logo_googleplus = 0x7f0500fe;
		public static final int ssdk_oks_logo_instagram = 0x7f0500ff;
		public static final int ssdk_oks_logo_instapaper = 0x7f050100;
		public static final int ssdk_oks_logo_kaixin = 0x7f050101;
		public static final int ssdk_oks_logo_kakaostory = 0x7f050102;
		public static final int ssdk_oks_logo_kakaotalk = 0x7f050103;
		public static final int ssdk_oks_logo_laiwang = 0x7f050104;
		public static final int ssdk_oks_logo_laiwangmoments = 0x7f050105;
		public static final int ssdk_oks_logo_line = 0x7f050106;
		public static final int ssdk_oks_logo_linkedin = 0x7f050107;
		public static final int ssdk_oks_logo_mingdao = 0x7f050108;
		public static final int ssdk_oks_logo_pinterest = 0x7f050109;
		public static final int ssdk_oks_logo_pocket = 0x7f05010a;
		public static final int ssdk_oks_logo_qq = 0x7f05010b;
		public static final int ssdk_oks_logo_qzone = 0x7f05010c;
		public static final int ssdk_oks_logo_renren = 0x7f05010d;
		public static final int ssdk_oks_logo_shortmessage = 0x7f05010e;
		public static final int ssdk_oks_logo_sinaweibo = 0x7f05010f;
		public static final int ssdk_oks_logo_sohusuishenkan = 0x7f050110;
		public static final int ssdk_oks_logo_tencentweibo = 0x7f050111;
		public static final int ssdk_oks_logo_tumblr = 0x7f050112;
		public static final int ssdk_oks_logo_twitter = 0x7f050113;
		public static final int ssdk_oks_logo_vkontakte = 0x7f050114;
		public static final int ssdk_oks_logo_wechat = 0x7f050115;
		public static final int ssdk_oks_logo_wechatfavorite = 0x7f050116;
		public static final int ssdk_oks_logo_wechatmoments = 0x7f050117;
		public static final int ssdk_oks_logo_whatsapp = 0x7f050118;
		public static final int ssdk_oks_logo_yixin = 0x7f050119;
		public static final int ssdk_oks_logo_yixinmoments = 0x7f05011a;
		public static final int ssdk_oks_logo_youdao = 0x7f05011b;
		public static final int ssdk_oks_pin = 0x7f05011c;
		public static final int ssdk_oks_ptr_ptr = 0x7f05011d;
		public static final int ssdk_oks_shake_to_share_back = 0x7f05011e;
		public static final int ssdk_oks_skyblue_actionbar_back_btn = 0x7f05011f;
		public static final int ssdk_oks_skyblue_actionbar_ok_btn = 0x7f050120;
		public static final int ssdk_oks_skyblue_editpage_bg = 0x7f050121;
		public static final int ssdk_oks_skyblue_editpage_close = 0x7f050122;
		public static final int ssdk_oks_skyblue_editpage_divider = 0x7f050123;
		public static final int ssdk_oks_skyblue_editpage_image_bg = 0x7f050124;
		public static final int ssdk_oks_skyblue_editpage_image_remove = 0x7f050125;
		/**
		 * The ssdk_oks_skyblue_logo_ entries form forty-two plain and checked pairs from
		 * 0x7f050126 to 0x7f050179, two pairs fewer than the skyblue_logo_ list, so not every
		 * skyblue_logo_ name has an ssdk_oks_ counterpart; here too checked is plain plus one.
		 */
		public static final int ssdk_oks_skyblue_logo_alipayshare = 0x7f050126;
		public static final int ssdk_oks_skyblue_logo_alipayshare_checked = 0x7f050127;
		public static final int ssdk_oks_skyblue_logo_baidutieba = 0x7f050128;
		public static final int ssdk_oks_skyblue_logo_baidutieba_checked = 0x7f050129;
		public static final int ssdk_oks_skyblue_logo_bluetooth = 0x7f05012a;
		public static final int ssdk_oks_skyblue_logo_bluetooth_checked = 0x7f05012b;
		public static final int ssdk_oks_skyblue_logo_douban = 0x7f05012c;
		public static final int ssdk_oks_skyblue_logo_douban_checked = 0x7f05012d;
		public static final int ssdk_oks_skyblue_logo_dropbox = 0x7f05012e;
		public static final int ssdk_oks_skyblue_logo_dropbox_checked = 0x7f05012f;
		public static final int ssdk_oks_skyblue_logo_email = 0x7f050130;
		public static final int ssdk_oks_skyblue_logo_email_checked = 0x7f050131;
		public static final int ssdk_oks_skyblue_logo_evernote = 0x7f050132;
		public static final int ssdk_oks_skyblue_logo_evernote_checked = 0x7f050133;
		public static final int ssdk_oks_skyblue_logo_facebook = 0x7f050134;
		public static final int ssdk_oks_skyblue_logo_facebook_checked = 0x7f050135;
		public static final int ssdk_oks_skyblue_logo_facebookmessenger = 0x7f050136;
		public static final int ssdk_oks_skyblue_logo_facebookmessenger_checked = 0x7f050137;
		public static final int ssdk_oks_skyblue_logo_flickr = 0x7f050138;
		public static final int ssdk_oks_skyblue_logo_flickr_checked = 0x7f050139;
		public static final int ssdk_oks_skyblue_logo_foursquare = 0x7f05013a;
		public static final int ssdk_oks_skyblue_logo_foursquare_checked = 0x7f05013b;
		public static final int ssdk_oks_skyblue_logo_googleplus = 0x7f05013c;
		public static final int ssdk_oks_skyblue_logo_googleplus_checked = 0x7f05013d;
		public static final int ssdk_oks_skyblue_logo_instagram = 0x7f05013e;
		public static final int ssdk_oks_skyblue_logo_instagram_checked = 0x7f05013f;
		public static final int ssdk_oks_skyblue_logo_instapaper = 0x7f050140;
		public static final int ssdk_oks_skyblue_logo_instapaper_checked = 0x7f050141;
		public static final int ssdk_oks_skyblue_logo_kaixin = 0x7f050142;
		public static final int ssdk_oks_skyblue_logo_kaixin_checked = 0x7f050143;
		public static final int ssdk_oks_skyblue_logo_kakaostory = 0x7f050144;
		public static final int ssdk_oks_skyblue_logo_kakaostory_checked = 0x7f050145;
		public static final int ssdk_oks_skyblue_logo_kakaotalk = 0x7f050146;
		public static final int ssdk_oks_skyblue_logo_kakaotalk_checked = 0x7f050147;
		public static final int ssdk_oks_skyblue_logo_laiwangmoments = 0x7f050148;
		public static final int ssdk_oks_skyblue_logo_laiwangmoments_checked = 0x7f050149;
		public static final int ssdk_oks_skyblue_logo_line = 0x7f05014a;
		public static final int ssdk_oks_skyblue_logo_line_checked = 0x7f05014b;
		public static final int ssdk_oks_skyblue_logo_linkedin = 0x7f05014c;
		public static final int ssdk_oks_skyblue_logo_linkedin_checked = 0x7f05014d;
		public static final int ssdk_oks_skyblue_logo_mingdao = 0x7f05014e;
		public static final int ssdk_oks_skyblue_logo_mingdao_checked = 0x7f05014f;
		public static final int ssdk_oks_skyblue_logo_neteasemicroblog = 0x7f050150;
		public static final int ssdk_oks_skyblue_logo_neteasemicroblog_checked = 0x7f050151;
		public static final int ssdk_oks_skyblue_logo_pinterest = 0x7f050152;
		public static final int ssdk_oks_skyblue_logo_pinterest_checked = 0x7f050153;
		public static final int ssdk_oks_skyblue_logo_pocket = 0x7f050154;
		public static final int ssdk_oks_skyblue_logo_pocket_checked = 0x7f050155;
		public static final int ssdk_oks_skyblue_logo_qq = 0x7f050156;
		public static final int ssdk_oks_skyblue_logo_qq_checked = 0x7f050157;
		public static final int ssdk_oks_skyblue_logo_qzone = 0x7f050158;
		public static final int ssdk_oks_skyblue_logo_qzone_checked = 0x7f050159;
		public static final int ssdk_oks_skyblue_logo_renren = 0x7f05015a;
		public static final int ssdk_oks_skyblue_logo_renren_checked = 0x7f05015b;
		public static final int ssdk_oks_skyblue_logo_shortmessage = 0x7f05015c;
		public static final int ssdk_oks_skyblue_logo_shortmessage_checked = 0x7f05015d;
		public static final int ssdk_oks_skyblue_logo_sinaweibo = 0x7f05015e;
		public static final int ssdk_oks_skyblue_logo_sinaweibo_checked = 0x7f05015f;
		public static final int ssdk_oks_skyblue_logo_sohumicroblog = 0x7f050160;
		public static final int ssdk_oks_skyblue_logo_sohumicroblog_checked = 0x7f050161;
		public static final int ssdk_oks_skyblue_logo_sohusuishenkan = 0x7f050162;
		public static final int ssdk_oks_skyblue_logo_sohusuishenkan_checked = 0x7f050163;
		public static final int ssdk_oks_skyblue_logo_tencentweibo = 0x7f050164;
		public static final int ssdk_oks_skyblue_logo_tencentweibo_checked = 0x7f050165;
		public static final int ssdk_oks_skyblue_logo_tumblr = 0x7f050166;
		public static final int ssdk_oks_skyblue_logo_tumblr_checked = 0x7f050167;
		public static final int ssdk_oks_skyblue_logo_twitter = 0x7f050168;
		public static final int ssdk_oks_skyblue_logo_twitter_checked = 0x7f050169;
		public static final int ssdk_oks_skyblue_logo_vkontakte = 0x7f05016a;
		public static final int ssdk_oks_skyblue_logo_vkontakte_checked = 0x7f05016b;
		public static final int ssdk_oks_skyblue_logo_wechat = 0x7f05016c;
		public static final int ssdk_oks_skyblue_logo_wechat_checked = 0x7f05016d;
		public static final int ssdk_oks_skyblue_logo_wechatfavorite = 0x7f05016e;
		public static final int ssdk_oks_skyblue_logo_wechatfavorite_checked = 0x7f05016f;
		public static final int ssdk_oks_skyblue_logo_wechatmoments = 0x7f050170;
		public static final int ssdk_oks_skyblue_logo_wechatmoments_checked = 0x7f050171;
		public static final int ssdk_oks_skyblue_logo_whatsapp = 0x7f050172;
		public static final int ssdk_oks_skyblue_logo_whatsapp_checked = 0x7f050173;
		public static final int ssdk_oks_skyblue_logo_yixin = 0x7f050174;
		public static final int ssdk_oks_skyblue_logo_yixin_checked = 0x7f050175;
		public static final int ssdk_oks_skyblue_logo_yixinmoments = 0x7f050176;
		public static final int ssdk_oks_skyblue_logo_yixinmoments_checked = 0x7f050177;
		public static final int ssdk_oks_skyblue_logo_youdao = 0x7f050178;
		public static final int ssdk_oks_skyblue_logo_youdao_checked = 0x7f050179;
		public static final int ssdk_oks_skyblue_platform_checked = 0x7f05017a;
		public static final int ssdk_oks_skyblue_platform_checked_disabled = 0x7f05017b;
		public static final int ssdk_oks_skyblue_platform_list_item = 0x7f05017c;
		public static final int ssdk_oks_skyblue_platform_list_item_selected = 0x7f05017d;
		public static final int ssdk_oks_skyblue_platform_list_selector = 0x7f05017e;
		public static final int ssdk_oks_title_back = 0x7f05017f;
		public static final int ssdk_oks_title_shadow = 0x7f050180;
		public static final int ssdk_oks_yaoyiyao = 0x7f050181;
		public static final int ssdk_recomm_def_app_image = 0x7f050182;
		public static final int ssdk_recomm_friends_share_msg = 0x7f050183;
		public static final int ssdk_title_div = 0x7f050184;
		public static final int title_back = 0x7f050187;
		public static final int title_shadow = 0x7f050188;
		/**
		 * DrawableRes.transparent, white and gray share names with ColorRes constants but carry
		 * 0x7f05 values (0x7f050189, 0x7f05018c and 0x7f050029), so they resolve as drawables, not
		 * colours.
		 */
		public static final int transparent = 0x7f050189;
		public static final int wheel_bg = 0x7f05018a;
		public static final int wheel_val = 0x7f05018b;
		/**
		 * The last and highest DrawableRes value; the list ends at 0x7f05018c after wheel_bg and
		 * wheel_val at 0x7f05018a and 0x7f05018b.
		 */
		public static final int white = 0x7f05018c;
	}
}
