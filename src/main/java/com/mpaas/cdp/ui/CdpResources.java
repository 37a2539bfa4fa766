/*
 * Mirrors the library's generated R resource ids into static fields grouped by resource kind, so
 * UI code such as CdpAdvertisementViewLogic refers to CdpResources instead of R directly. Each
 * field is copied from R when its nested class is initialised.
 */
package com.mpaas.cdp.ui;

import com.mpaas.cdp.R;

public final class CdpResources {

	/**
	 * Each int[] is an attribute set for obtainStyledAttributes, and each int beside it is an
	 * index into that array, as in initView.
	 */
	public static final class styleable {

		/**
		 * The "ad" set carries the space_code attribute that a layout uses to give the view its
		 * space code.
		 */
		public static int[] ad = R.styleable.ad;
		public static int ad_space_code = R.styleable.ad_space_code;

		/**
		 * Attribute set and indices for the rounded-image view: corner width and height, a round
		 * toggle, circle padding and circle background.
		 */
		public static int[] mcdp_RoundAngleImageView = R.styleable.mcdp_RoundAngleImageView;
		public static int mcdp_RoundAngleImageView_mcdp_roundWidth = R.styleable.mcdp_RoundAngleImageView_mcdp_roundWidth;
		public static int mcdp_RoundAngleImageView_mcdp_roundHeight = R.styleable.mcdp_RoundAngleImageView_mcdp_roundHeight;
		public static int mcdp_RoundAngleImageView_mcdp_showRound = R.styleable.mcdp_RoundAngleImageView_mcdp_showRound;
		public static int mcdp_RoundAngleImageView_mcdp_circlePadding = R.styleable.mcdp_RoundAngleImageView_mcdp_circlePadding;
		public static int mcdp_RoundAngleImageView_mcdp_circleBackground = R.styleable.mcdp_RoundAngleImageView_mcdp_circleBackground;

	}

	public static final class string {

		/**
		 * Only the application name string is mirrored.
		 */
		public static int app_name = R.string.app_name;
	}

	public static final class drawable {

		/**
		 * Drawables for feed item backgrounds, native close buttons and lines, a rounded splash
		 * image and the default notice icon.
		 */
		public static int mcdp_feed_item_background = R.drawable.mcdp_feed_item_background;

		public static int mcdp_native_close_btn = R.drawable.mcdp_native_close_btn;

		public static int mcdp_native_line = R.drawable.mcdp_native_line;

		public static int mcp_splash_round_img = R.drawable.mcp_splash_round_img;

		public static int mdefault_notice_icon = R.drawable.mdefault_notice_icon;
	}

	public static final class dimen {
		/**
		 * Feed-info container shadow, margin and padding sizes, along with corner, image-spacing
		 * and self-drawn line dimensions.
		 */
		public static int mcdp_feedinfo_container_bottomshadow_width = R.dimen.mcdp_feedinfo_container_bottomshadow_width;

		public static int mcdp_feedinfo_container_leftshadow_width = R.dimen.mcdp_feedinfo_container_leftshadow_width;

		public static int mcdp_feedinfo_container_margin = R.dimen.mcdp_feedinfo_container_margin;

		public static int mcdp_feedinfo_container_padding = R.dimen.mcdp_feedinfo_container_padding;

		public static int mcdp_feedinfo_container_topshadow_width = R.dimen.mcdp_feedinfo_container_topshadow_width;

		public static int mcdp_feedinfo_corner_bottom_margin = R.dimen.mcdp_feedinfo_corner_bottom_margin;
		public static int mcdp_feedinfo_corner_max_width = R.dimen.mcdp_feedinfo_corner_max_width;

		public static int mcdp_feedinfo_img_bottom_margin = R.dimen.mcdp_feedinfo_img_bottom_margin;

		public static int mcdp_selfdraw_line_width = R.dimen.mcdp_selfdraw_line_width;
	}
	
	public static final class color {
		/**
		 * Banner background colour.
		 */
		public static int mcp_banner_background = R.color.mcp_banner_background;
	}
	
	public static final class attr {
		/**
		 * Raw attribute ids, as distinct from the styleable indices above.
		 */
		public static int mcdp_circleBackground = R.attr.mcdp_circleBackground;
		
		public static int mcdp_circlePadding = R.attr.mcdp_circlePadding;
		
		public static int mcdp_roundHeight = R.attr.mcdp_roundHeight;
		
		public static int mcdp_roundWidth = R.attr.mcdp_roundWidth;
		
		public static int mcdp_showRound = R.attr.mcdp_showRound;
		
		public static int space_code = R.attr.space_code;
	}
}
