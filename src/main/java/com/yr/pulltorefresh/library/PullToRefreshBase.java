/*
 * Lays out the header loading layout, a FrameLayout holding the refreshable view and the footer
 * loading layout in a LinearLayout. Negative padding keeps both loading layouts off screen, and a
 * pull reveals one by scrolling the whole container. onInterceptTouchEvent decides when a drag
 * starts. onTouchEvent then passes each move to pullEvent and chooses the next RefreshState on
 * release. setState turns every state change into loading-layout calls and smooth scrolls.
 * currentMode tells setState and callRefreshListener which side is active. Subclasses supply the
 * view, its scroll axis and the two edge checks.
 */
package com.yr.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yr.pulltorefresh.library.internal.AnimationStyle;
import com.yr.pulltorefresh.library.internal.LayoutOptions;
import com.yr.pulltorefresh.library.internal.LoadingLayout;
import com.yr.pulltorefresh.library.internal.PullDirection;
import com.yr.pulltorefresh.library.internal.PullToRefreshAttr;
import com.yr.pulltorefresh.library.internal.RefreshState;

/**
 * Wraps a refreshable view between a header and a footer loading layout. Pulling past the start
 * (or end) while the view is scrolled to that edge reveals the loading layout; releasing it beyond
 * the layout's height starts a refresh and calls the OnRefreshListener once the layout has
 * scrolled into place. onRefreshComplete scrolls it away again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

	/**
	 * Sets the LinearLayout orientation and decides whether Y or X coordinates and scrolls are
	 * used throughout.
	 */
	public enum Orientation {
		VERTICAL_SCROLL, HORIZONTAL_SCROLL
	}

	/**
	 * A listener either tells the two directions apart or takes both in onRefresh.
	 */
	public interface OnRefreshListener<V extends View> {
		/**
		 * callRefreshListener calls this for a start-side refresh; overriding it means onRefresh
		 * is no longer reached for that side.
		 */
		default void onPullFromStart(PullToRefreshBase<V> refreshView) {
			onRefresh(refreshView);
		}

		default void onPullFromEnd(PullToRefreshBase<V> refreshView) {
			onRefresh(refreshView);
		}

		/**
		 * The empty default means a listener that overrides nothing reacts to neither direction.
		 */
		default void onRefresh(PullToRefreshBase<V> refreshView) {
		}
	}

	/** The refresh states under the name some screens use for them. */
	public static final class State {
		public static final RefreshState RELEASE_TO_REFRESH = RefreshState.RELEASE_TO_REFRESH;

		private State() {
		}
	}

	/**
	 * Subclasses in this package fire this through the package-visible onLastItemVisibleListener
	 * field.
	 */
	public interface OnLastItemVisibleListener<V extends View> {
		void onLastItemVisible();
	}

	/**
	 * Runs when a smooth scroll reaches its target, or at once from smoothScrollTo when no scroll
	 * is needed. It is skipped if the scroll is stopped by a newer one.
	 */
	interface OnSmoothScrollFinishedListener {
		void onSmoothScrollFinished();
	}

	/** The view moves by the finger's distance divided by this. */
	static final float FRICTION = 2.0f;
	/**
	 * Frames are posted every 16 ms, so a full scroll takes about 12 to 13 steps.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;
	/**
	 * Key for the LinearLayout's own saved state inside the Bundle; subclass keys must not reuse
	 * it.
	 */
	private static final String STATE_SUPER = "ptr_super";

	/**
	 * Package-visible so that code in this package can read the refresh state directly.
	 */
	RefreshState state = RefreshState.RESET;
	/**
	 * The sides the user may pull from. currentMode is the side actually in use.
	 */
	private PullDirection mode = PullDirection.PULL_FROM_START;
	/**
	 * Set to PULL_FROM_START when mode is BOTH by updateUIForMode, and to the dragged side by
	 * startDrag. setInitialMode and setLoadingMode assign it directly.
	 */
	private PullDirection currentMode;

	private T refreshableView;
	private FrameLayout refreshableViewWrapper;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	private boolean pullToRefreshEnabled = true;
	/**
	 * When false, both touch handlers consume events during a refresh, so the child view cannot
	 * scroll.
	 */
	private boolean scrollingWhileRefreshing = false;
	private boolean showViewWhileRefreshing = true;
	/**
	 * Read from XML, defaulting to true; in this class it is only exposed through
	 * isOverscrollEnabled.
	 */
	private boolean overscrollEnabled;
	private Interpolator scrollAnimationInterpolator = new DecelerateInterpolator();

	private OnRefreshListener<T> onRefreshListener;
	OnLastItemVisibleListener<T> onLastItemVisibleListener;

	private int touchSlop;
	/**
	 * The initial values are set on ACTION_DOWN and the last values on later moves; pullEvent
	 * measures the pull as initial minus last on the scroll axis.
	 */
	private float lastMotionX, lastMotionY, initialMotionX, initialMotionY;
	private boolean isBeingDragged = false;
	/**
	 * At most one smooth scroll is active; smoothScrollTo stops this one before starting another.
	 */
	private SmoothScrollRunnable currentSmoothScroll;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, PullDirection mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	/**
	 * getScrollDirection and createRefreshableView run from the superclass constructor, before
	 * subclass field initialisers. Their implementations must not rely on subclass fields.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(isVertical() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LayoutOptions options = new LayoutOptions(attrs);
		// With no attributes, or with the attribute absent, overscroll defaults to true.
		overscrollEnabled = options.getBoolean(PullToRefreshAttr.overscroll.getAttrName(), true);
		AnimationStyle style = AnimationStyle.fromString(options.getString(PullToRefreshAttr.animation_style
				.getAttrName()));
		headerLayout = style.createLayout(context, PullDirection.PULL_FROM_START, getScrollDirection(), options);
		footerLayout = style.createLayout(context, PullDirection.PULL_FROM_END, getScrollDirection(), options);

		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The wrapper is added first; updateUIForMode then puts the header at index 0 and the
		// footer at the end, giving the order header, wrapper, footer.
		super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		updateUIForMode();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public abstract Orientation getScrollDirection();

	/**
	 * Should return true only when the refreshable view cannot scroll further toward its start, so
	 * a pull there reveals the header instead of scrolling content.
	 */
	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Saves the refreshable view's own state. */
	protected void onSaveInstanceState(Bundle saveState) {
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		onSaveInstanceState(bundle);
		bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable saved) {
		// A non-Bundle Parcelable did not come from onSaveInstanceState above, so it goes straight
		// to the parent.
		if (saved instanceof Bundle) {
			Bundle bundle = (Bundle) saved;
			onRestoreInstanceState(bundle);
			super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
		} else {
			super.onRestoreInstanceState(saved);
		}
	}

	private boolean isVertical() {
		return getScrollDirection() == Orientation.VERTICAL_SCROLL;
	}

	/**
	 * Every direction other than PULL_FROM_END, including BOTH, maps to the header.
	 */
	private LoadingLayout layoutFor(PullDirection direction) {
		return direction == PullDirection.PULL_FROM_END ? footerLayout : headerLayout;
	}

	/** Adds or removes the header and footer as the mode needs, and hides them behind padding. */
	private void updateUIForMode() {
		// Removing first matters because adding a view that already has a parent throws
		// IllegalStateException, which a mode change would otherwise trigger.
		if (headerLayout.getParent() == this) {
			removeView(headerLayout);
		}
		if (mode.showHeaderLoadingLayout()) {
			super.addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (footerLayout.getParent() == this) {
			removeView(footerLayout);
		}
		if (mode.showFooterLoadingLayout()) {
			super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// During construction the view has no size, so heights and padding are zero until
		// onSizeChanged calls this again.
		refreshLoadingViewsSize();
		currentMode = mode != PullDirection.BOTH ? mode : PullDirection.PULL_FROM_START;
	}

	/**
	 * Example: a vertical view 800 px tall allows at most round(800 / 2) = 400 px of scroll.
	 */
	private int getMaximumPullScroll() {
		return Math.round((isVertical() ? getHeight() : getWidth()) / FRICTION);
	}

	private void refreshLoadingViewsSize() {
		// With a 400 px maximum, each shown loading layout becomes 480 px tall and the matching
		// padding becomes −480. The layout stays hidden at rest and is never uncovered completely
		// by the 400 px clamp in setHeaderScroll.
		int max = (int) (getMaximumPullScroll() * 1.2f);
		int start = 0;
		int end = 0;
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setHeight(max);
			start = -max;
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setHeight(max);
			end = -max;
		}
		if (isVertical()) {
			setPadding(getPaddingLeft(), start, getPaddingRight(), end);
		} else {
			setPadding(start, getPaddingTop(), end, getPaddingBottom());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// The wrapper is pinned to this view's own size along the scroll axis, so it fills the
		// visible area while the loading layouts sit outside it.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
		if (isVertical() && lp.height != h) {
			lp.height = h;
		} else if (!isVertical() && lp.width != w) {
			lp.width = w;
		}
		// The layout request is posted so the changed sizes are applied in a fresh pass after the
		// current one finishes.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/**
	 * For BOTH either edge is enough; the default case makes any other mode never ready.
	 */
	private boolean isReadyForPull() {
		switch (mode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullStart() || isReadyForPullEnd();
		default:
			return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// When disabled this view never intercepts, so children receive the whole gesture.
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		// Once a drag has started, every later event of the gesture is taken so it reaches
		// onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// Taking moves during a refresh keeps the child from scrolling when scrolling while
			// refreshing is off.
			if (!scrollingWhileRefreshing && isRefreshing()) {
				return true;
			}
			if (isReadyForPull()) {
				final float x = event.getX(), y = event.getY();
				// lastMotion is not updated on moves before a drag starts, so diff is the total
				// distance since ACTION_DOWN. A positive diff means the finger moved down or
				// right.
				final float diff = isVertical() ? y - lastMotionY : x - lastMotionX;
				final float oppositeDiff = isVertical() ? x - lastMotionX : y - lastMotionY;
				// Example: with a touch slop of 16, a move of dy = 20 and dx = 5 passes both tests
				// and, being positive, starts a start-side drag if the header is shown and the
				// view is at its start.
				if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
					if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
						startDrag(x, y, PullDirection.PULL_FROM_START);
					} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
						startDrag(x, y, PullDirection.PULL_FROM_END);
					}
				}
			}
		} else if (action == MotionEvent.ACTION_DOWN && isReadyForPull()) {
			// Start points are recorded only when ready. Otherwise the previous values stay, and
			// no drag can begin because isReadyForPull fails again on move.
			lastMotionX = initialMotionX = event.getX();
			lastMotionY = initialMotionY = event.getY();
			isBeingDragged = false;
		}
		return isBeingDragged;
	}

	/**
	 * initialMotion keeps the ACTION_DOWN point, so the pull distance includes the slop already
	 * travelled. For BOTH, the side is fixed here for the rest of the drag.
	 */
	private void startDrag(float x, float y, PullDirection direction) {
		lastMotionX = x;
		lastMotionY = y;
		isBeingDragged = true;
		if (mode == PullDirection.BOTH) {
			currentMode = direction;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (!scrollingWhileRefreshing && isRefreshing()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged) {
				lastMotionX = event.getX();
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		// Returning true on ACTION_DOWN when ready asks for the rest of the gesture, for touches
		// that reach this view without interception.
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastMotionX = initialMotionX = event.getX();
				lastMotionY = initialMotionY = event.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				isBeingDragged = false;
				// Releasing past the threshold refreshes only when a listener is set; otherwise
				// the state goes to RESET and the layout scrolls away.
				if (state == RefreshState.RELEASE_TO_REFRESH && onRefreshListener != null) {
					setState(RefreshState.REFRESHING);
				} else if (isRefreshing()) {
					// A drag made during a refresh (scrolling allowed) scrolls back to 0 while the
					// state stays refreshing.
					smoothScrollTo(0, null);
				} else {
					setState(RefreshState.RESET);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/** Moves the view with the finger and switches between pull and release states. */
	private void pullEvent() {
		// Example for the start side: initial 100 and last 300 give min(−200, 0) / 2 = −100, so
		// the header is revealed by 100 px. With an 80 px content size, 80 < 100 moves the state
		// to RELEASE_TO_REFRESH.
		final float initial = isVertical() ? initialMotionY : initialMotionX;
		final float last = isVertical() ? lastMotionY : lastMotionX;
		final int newScroll;
		if (currentMode == PullDirection.PULL_FROM_END) {
			// Clamping to one sign means pulling the opposite way gives 0 instead of revealing the
			// other layout.
			newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
		} else {
			newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
		}
		final int itemDimension = layoutFor(currentMode).getContentSize();
		setHeaderScroll(newScroll);
		if (newScroll != 0 && !isRefreshing()) {
			// The ratio can exceed 1; for example, 100 / 80 = 1.25. The max with 1 avoids dividing
			// by zero before the content has been measured.
			layoutFor(currentMode).pull(Math.abs(newScroll) / (float) Math.max(itemDimension, 1));
			// RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH, while PULL_TO_REFRESH is
			// entered from any other state once the pull is within the content size.
			if (state != RefreshState.PULL_TO_REFRESH && itemDimension >= Math.abs(newScroll)) {
				setState(RefreshState.PULL_TO_REFRESH);
			} else if (state == RefreshState.PULL_TO_REFRESH && itemDimension < Math.abs(newScroll)) {
				setState(RefreshState.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setHeaderScroll(int value) {
		int max = getMaximumPullScroll();
		// Example: with a 400 px maximum, −550 is clamped to −400.
		value = Math.min(max, Math.max(-max, value));
		if (isVertical()) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	final void setState(RefreshState newState) {
		state = newState;
		switch (newState) {
		case RESET:
			// Both layouts are reset, whichever side was active, and the container scrolls back to
			// 0.
			isBeingDragged = false;
			headerLayout.reset();
			footerLayout.reset();
			smoothScrollTo(0, null);
			break;
		case PULL_TO_REFRESH:
			layoutFor(currentMode).pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			layoutFor(currentMode).releaseToRefresh();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			layoutFor(currentMode).refreshing();
			if (showViewWhileRefreshing) {
				// The header target is negative; with an 80 px content size the container scrolls
				// to −80, leaving just the content row visible.
				int target = currentMode == PullDirection.PULL_FROM_END ? footerLayout.getContentSize()
						: -headerLayout.getContentSize();
				smoothScrollTo(target, new SmoothScrollFinishedHandler(this));
			} else {
				// A handler is passed here as well, so it runs when the scroll ends whether or not
				// the layout stays shown.
				smoothScrollTo(0, new SmoothScrollFinishedHandler(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any currentMode other than PULL_FROM_END, including BOTH, is reported as a start-side pull.
	 */
	void callRefreshListener() {
		if (onRefreshListener != null) {
			if (currentMode == PullDirection.PULL_FROM_END) {
				onRefreshListener.onPullFromEnd(this);
			} else {
				onRefreshListener.onPullFromStart(this);
			}
		}
	}

	/**
	 * Stopping the previous runnable keeps two scrolls from moving the view at once. If the view
	 * is already at the target, the listener runs synchronously.
	 */
	private void smoothScrollTo(int newScroll, OnSmoothScrollFinishedListener listener) {
		if (currentSmoothScroll != null) {
			currentSmoothScroll.stop();
		}
		int oldScroll = isVertical() ? getScrollY() : getScrollX();
		if (oldScroll != newScroll) {
			currentSmoothScroll = new SmoothScrollRunnable(oldScroll, newScroll, listener);
			post(currentSmoothScroll);
		} else if (listener != null) {
			listener.onSmoothScrollFinished();
		}
	}

	/**
	 * The first run only records the start time and leaves the position at from. Later runs move
	 * the view every 16 ms.
	 */
	final class SmoothScrollRunnable implements Runnable {
		private final int from;
		private final int to;
		private final OnSmoothScrollFinishedListener listener;
		private boolean running = true;
		private long startTime = -1;

		SmoothScrollRunnable(int from, int to, OnSmoothScrollFinishedListener listener) {
			this.from = from;
			this.to = to;
			this.listener = listener;
		}

		@Override
		public void run() {
			int current = from;
			if (startTime == -1) {
				startTime = SystemClock.uptimeMillis();
			} else {
				// Example: at 100 of 200 ms the input is 0.5, which the default
				// DecelerateInterpolator maps to 1 − (1 − 0.5)² = 0.75. A scroll from −80 to 0 is
				// then at −80 + round(80 × 0.75) = −20.
				long elapsed = Math.min(SystemClock.uptimeMillis() - startTime, SMOOTH_SCROLL_DURATION_MS);
				float done = scrollAnimationInterpolator.getInterpolation(elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
				// Once the duration has passed the position snaps exactly to the target, so
				// rounding cannot leave it short.
				current = elapsed >= SMOOTH_SCROLL_DURATION_MS ? to : from + Math.round((to - from) * done);
				setHeaderScroll(current);
			}
			// After stop, running is false, so the runnable neither reposts itself nor calls the
			// listener.
			if (running && current != to) {
				postDelayed(this, 16);
			} else if (running && listener != null) {
				listener.onSmoothScrollFinished();
			}
		}

		void stop() {
			running = false;
			removeCallbacks(this);
		}
	}

	@Override
	public final T getRefreshableView() {
		return refreshableView;
	}

	@Override
	public final boolean isPullToRefreshEnabled() {
		// Both the flag and the mode must allow pulling; setPullToRefreshEnabled(true) alone is
		// not enough.
		return pullToRefreshEnabled && mode.permitsPullToRefresh();
	}

	@Override
	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	@Override
	public final PullDirection getMode() {
		return mode;
	}

	@Override
	public final void setMode(PullDirection mode) {
		// Passing the current mode does nothing, so the layouts are not removed and added again.
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	/** With immediately false the change waits until the current touch and layout pass are done. */
	@Override
	public final void setMode(final PullDirection mode, boolean immediately) {
		if (immediately) {
			setMode(mode);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					setMode(mode);
				}
			});
		}
	}

	/** Starts a refresh from the given side, as a pull released there would. */
	@Override
	public final void setInitialMode(PullDirection mode) {
		// Unlike setRefreshing, this does not check isRefreshing first, so calling it during a
		// refresh starts the refresh scroll again.
		currentMode = mode;
		setState(RefreshState.REFRESHING);
	}

	/** Chooses which loading layout (header or footer) shows the next refresh. */
	@Override
	public final void setLoadingMode(PullDirection mode) {
		// updateUIForMode, and startDrag when mode is BOTH, overwrite this value, so it holds only
		// until the next mode change or drag.
		currentMode = mode;
	}

	@Override
	public final PullDirection getCurrentMode() {
		return currentMode;
	}

	@Override
	public final RefreshState getState() {
		return state;
	}

	@Override
	public final boolean isRefreshing() {
		return state == RefreshState.REFRESHING || state == RefreshState.MANUAL_REFRESHING;
	}

	/** Another name of isRefreshing. */
	public final boolean isLoading() {
		return isRefreshing();
	}

	/** Shows the loading layout as refreshing without calling the refresh listener. */
	@Override
	public final void setRefreshing() {
		// Has no effect when a refresh is already showing.
		if (!isRefreshing()) {
			setState(RefreshState.MANUAL_REFRESHING);
		}
	}

	@Override
	public final void onRefreshComplete() {
		// Only a refresh in progress is ended; otherwise the call does nothing and cannot cancel a
		// drag.
		if (isRefreshing()) {
			setState(RefreshState.RESET);
		}
	}

	@Override
	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	@Override
	public void setOnLastItemVisibleListener(OnLastItemVisibleListener<T> listener) {
		onLastItemVisibleListener = listener;
	}

	@Override
	public final void setScrollingWhileRefreshing(boolean allowScrollingWhileRefreshing) {
		scrollingWhileRefreshing = allowScrollingWhileRefreshing;
	}

	@Override
	public final boolean isScrollingEnabled() {
		return scrollingWhileRefreshing;
	}

	@Override
	public final boolean isOverscrollEnabled() {
		return overscrollEnabled;
	}

	@Override
	public final void setShowViewWhileRefreshing(boolean show) {
		showViewWhileRefreshing = show;
	}

	@Override
	public final boolean isShowViewWhileRefreshing() {
		return showViewWhileRefreshing;
	}

	@Override
	public final void setScrollAnimationInterpolator(Interpolator interpolator) {
		// Each SmoothScrollRunnable frame reads this field, so a change also affects a scroll
		// already running.
		scrollAnimationInterpolator = interpolator;
	}

	@Override
	public final Interpolator getScrollAnimationInterpolator() {
		return scrollAnimationInterpolator;
	}

	@Override
	public final void setLastUpdatedLabel(String label) {
		headerLayout.setLastUpdatedLabel(label);
		footerLayout.setLastUpdatedLabel(label);
	}

	@Override
	public final void setLoadingDrawable(Drawable drawable) {
		setLoadingDrawable(drawable, PullDirection.BOTH);
	}

	@Override
	public final void setLoadingDrawable(Drawable drawable, PullDirection mode) {
		// The mode argument's flags choose the layouts, not the current mode, so a layout that is
		// not shown can still be updated.
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setLoadingDrawable(drawable);
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public final void setReleaseLoadingDrawable(Drawable drawable) {
		setReleaseLoadingDrawable(drawable, PullDirection.BOTH);
	}

	@Override
	public final void setReleaseLoadingDrawable(Drawable drawable, PullDirection mode) {
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setReleaseLoadingDrawable(drawable);
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setReleaseLoadingDrawable(drawable);
		}
	}

	@Override
	public final void setPullLabel(String label) {
		setPullLabel(label, PullDirection.BOTH);
	}

	@Override
	public final void setPullLabel(String label, PullDirection mode) {
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setPullLabel(label);
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setPullLabel(label);
		}
	}

	@Override
	public final void setRefreshingLabel(String label) {
		setRefreshingLabel(label, PullDirection.BOTH);
	}

	@Override
	public final void setRefreshingLabel(String label, PullDirection mode) {
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setRefreshingLabel(label);
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setRefreshingLabel(label);
		}
	}

	@Override
	public final void setReleaseLabel(String label) {
		setReleaseLabel(label, PullDirection.BOTH);
	}

	@Override
	public final void setReleaseLabel(String label, PullDirection mode) {
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setReleaseLabel(label);
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setReleaseLabel(label);
		}
	}
}
