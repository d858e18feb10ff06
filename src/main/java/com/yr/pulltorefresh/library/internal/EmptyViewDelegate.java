/*
 * Gives a view two empty-view entry points: a public one a wrapper can intercept, and an internal
 * one that reaches the view's own behavior.
 */
package com.yr.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewDelegate {

	public abstract void setEmptyViewInternal(View emptyView);

	public abstract void setEmptyView(View emptyView);

}
