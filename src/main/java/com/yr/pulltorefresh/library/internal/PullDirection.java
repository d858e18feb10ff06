/*
 * Four pull modes. BOTH counts as both start and end, so it enables the header and the footer
 * layouts, while DISABLED enables neither.
 */
package com.yr.pulltorefresh.library.internal;

/**
 * 允许的下拉方向：从顶部（显示头部加载布局）、从底部（显示尾部加载布局）、两者或禁用。
 */
public enum PullDirection {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

	public boolean permitsPullToRefresh() {
		return this != DISABLED;
	}

	public boolean showHeaderLoadingLayout() {
		return this == PULL_FROM_START || this == BOTH;
	}

	public boolean showFooterLoadingLayout() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
