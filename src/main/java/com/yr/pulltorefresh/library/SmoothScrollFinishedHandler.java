/*
 * Runs when a smooth scroll finishes and calls the wrapper's refresh listener only if the
 * wrapper's state is REFRESHING at that moment.
 */
package com.yr.pulltorefresh.library;

import com.yr.pulltorefresh.library.internal.RefreshState;

class SmoothScrollFinishedHandler implements
		PullToRefreshBase.OnSmoothScrollFinishedListener {
	final PullToRefreshBase ref;

	SmoothScrollFinishedHandler(PullToRefreshBase ref) {
		this.ref = ref;
	}

	@Override
	public void onSmoothScrollFinished() {
		if (ref.state == RefreshState.REFRESHING) {
			ref.callRefreshListener();
		}
	}
}
