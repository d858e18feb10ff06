/*
 * A plain set of refresh states, with no behaviour of its own.
 */
package com.yr.pulltorefresh.library.internal;

/**
 * 下拉刷新的状态：复位、下拉中（未到松开刷新的距离）、松开即可刷新、刷新中、代码触发的刷新中。
 */
public enum RefreshState {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
}
