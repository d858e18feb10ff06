/*
 * Lists the loading-indicator styles, each with a text label, and builds the matching
 * LoadingLayout subclass. fromString maps a label to a style and falls back to FLIP.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;

import com.yr.pulltorefresh.library.PullToRefreshBase;

public enum AnimationStyle {
	ROTATE("rotate"),

	FLIP("flip"),
	
	CLIP("clip");

	private String label;

	AnimationStyle(String label) {
		this.label = label;
	}

	String getLabel() {
		return this.label;
	}

	/**
	 * Compares labels ignoring case, so "Clip" gives CLIP. An unknown label, or null
	 * (equalsIgnoreCase returns false for it), gives the default, FLIP.
	 */
	public static AnimationStyle fromString(String label) {
		for (AnimationStyle aStyle : values()) {
			if (aStyle.getLabel().equalsIgnoreCase(label)) {
				return aStyle;
			}
		}
		return getDefault();
	}

	static AnimationStyle getDefault() {
		return FLIP;
	}

	/**
	 * Creates the loading layout that belongs to this style.
	 * 
	 * @return New LoadingLayout object
	 */
	@SuppressWarnings("incomplete-switch")
	public LoadingLayout createLayout(Context context, PullDirection mode,
			PullToRefreshBase.Orientation scrollDirection, LayoutOptions attrs) {
		LoadingLayout layout = null;
		// ROTATE shares its branch with default, so a rotate layout is the fallback if a new
		// constant has no case.
		switch (this) {
		case ROTATE:
		default:
			layout = new RotateLayout(context, mode, scrollDirection, attrs);
			break;
		case FLIP:
			layout = new FlipLayout(context, mode, scrollDirection, attrs);
			break;
		case CLIP:
			layout = new ClipLayout(context, mode, scrollDirection, attrs);
			break;
		}
		return layout;
	}

}
