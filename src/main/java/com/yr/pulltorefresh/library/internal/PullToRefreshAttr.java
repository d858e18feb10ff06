/*
 * Lists the attribute keys that the pull-to-refresh layouts look up. getAttrName gives the exact
 * string to use, for example FlipLayout passes refresh_progress_duration's name to
 * LayoutOptions.hasAttribute and getInt.
 */
package com.yr.pulltorefresh.library.internal;

public enum PullToRefreshAttr {
	/**
	 * Unlike the other constants, this one's string is a URI rather than the constant's own name.
	 */
	name("http://www.google.com/apk/res/android"), 
	mode("mode"), 
	refresh_start_padding("refresh_start_padding"), 
	refresh_end_padding("refresh_end_padding"), 
	refresh_start_gap("refresh_start_gap"), 
	refresh_end_gap("refresh_end_gap"), 
	refresh_start_background("refresh_start_background"), 
	refresh_end_background("refresh_end_background"), 
	refresh_start_margin("refresh_start_margin"), 
	refresh_end_margin("refresh_end_margin"), 
	refresh_image_margin("refresh_image_margin"), 
	refresh_text_gap("refresh_text_gap"), 
	refresh_pull_start_label("refresh_pull_start_label"), 
	refresh_pull_end_label("refresh_pull_end_label"), 
	refresh_pull_label("refresh_pull_label"), 
	refresh_refresh_label("refresh_refresh_label"), 
	refresh_release_label("refresh_release_label"), 
	refresh_text_style("refresh_text_style"), 
	refresh_subtext_style("refresh_subtext_style"), 
	/**
	 * Lookups use the spelling shown here, "visable", so the attribute must be written exactly
	 * that way to match.
	 */
	refresh_progress_visable("refresh_progress_visable"),
	refresh_progress_type("refresh_progress_type"), 
	refresh_progress_drawable("refresh_progress_drawable"), 
	refresh_progress_duration("refresh_progress_duration"), 
	drawable_start("drawable_start"), 
	drawable_end("drawable_end"), 
	overscroll("overscroll"), 
	animation_style("animation_style"), 
	refreshable_view_background("refreshable_view_background");

	private String attrName;

	private PullToRefreshAttr(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrName() {
		return attrName;
	}
}
