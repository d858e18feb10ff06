package com.yr.pulltorefresh.library.internal;

/**
 * PullDirection under the ProGuard name the app's screens use (the library reached them
 * obfuscated); PullToRefreshBase.c(i) and PullToRefreshListView.b_2 convert by constant name.
 */
public enum i {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
