/*
 * Wraps a ListView for pull-to-refresh. Both constructors register a built-in handler that
 * forwards refresh callbacks, with their pull direction, to an optional OnListRefreshListener, and
 * they turn off scrolling while refreshing. The inner list is an InternalListView, which routes
 * empty-view calls through the wrapper and absorbs IndexOutOfBoundsException during drawing and
 * touch dispatch.
 */
package com.yr.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.yr.pulltorefresh.library.internal.EmptyViewDelegate;
import com.yr.pulltorefresh.library.internal.PullDirection;
import com.yr.pulltorefresh.library.internal.RefreshState;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public interface OnListRefreshListener {
		void onRefresh(ListView refreshView, PullDirection pullDirection);
	}

	OnListRefreshListener onRefreshListener = null;
	/**
	 * Created during field initialization, before the constructors run, so it already exists when
	 * they register it.
	 */
	private OnRefreshListener<ListView> defaultListener = new ListViewRefreshHandler(
			this);

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return createAndSetupListView(context, attrs);
	}

	public PullToRefreshListView(Context context) {
		super(context);
		// Hooks the generic callback to ListViewRefreshHandler, which reads onRefreshListener at
		// refresh time, so a client listener can be set at any point afterwards.
		setOnRefreshListener(defaultListener);
		this.setScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(defaultListener);
		this.setScrollingWhileRefreshing(false);
	}

	/**
	 * Overload that stores only the client listener; the wrapper keeps defaultListener registered.
	 */
	public void setOnRefreshListener(OnListRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds only while createListView returns an InternalListView, so subclasses that
		// override it must keep that type.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	@Override
	public final Orientation getScrollDirection() {
		return Orientation.VERTICAL_SCROLL;
	}

	protected ListView createListView(Context context, AttributeSet attrs) {
		return new InternalListView(context, attrs);
	}

	/**
	 * Creates the ListView and gives it the {@code android.R.id.list} id.
	 * 
	 * @return the configured ListView
	 */
	protected ListView createAndSetupListView(Context context,
			AttributeSet attrs) {
		ListView lv = createListView(context, attrs);
		// Every list created here gets the same platform id, android.R.id.list.
		lv.setId(android.R.id.list);
		return lv;
	}

	protected class InternalListView extends ListView implements
			EmptyViewDelegate {
		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// An IndexOutOfBoundsException thrown while drawing children is printed and dropped,
			// so that frame draws only what finished before the throw.
			try {
				super.dispatchDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			boolean handled = false;
			// If the list throws IndexOutOfBoundsException, the event is reported as not handled
			// instead of propagating.
			try {
				handled = super.dispatchTouchEvent(ev);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				handled = false;
			}
			return handled;
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Sends the empty view to the wrapper first; setEmptyViewInternal below is the path
			// that reaches ListView's own setEmptyView.
			PullToRefreshListView.this.setEmptyViewInternal(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

	/**
	 * Simply calls the inherited isReadyForPullStart().
	 */
	public boolean canPullFromStart() {
		return super.isReadyForPullStart();
	}

	/**
	 * 如果当前正在刷新或正在手动刷新，则重新刷新
	 */
	public void refreshIfActive() {
		// Re-applies the current mode as the initial mode, but only during an automatic or manual
		// refresh; in any other state this does nothing.
		if (getState() == RefreshState.REFRESHING
				|| getState() == RefreshState.MANUAL_REFRESHING) {
			setInitialMode(getMode());
		}
	}

}
