/*
 * Custom view that draws one bitmap through a scalable, movable drawable and lets the user drag,
 * fling, double-tap and pinch to zoom. Each touch first reaches a listener that tracks two-finger
 * pinches and suppresses the gesture listener while they last, then a gesture detector that
 * handles drags, flings and taps. updateScale sets the zoom limits whenever the bitmap, size or
 * fit mode changes. Zoom steps animate by onDraw sampling a ZoomAnimation and invalidating while
 * the animating flag is set, and flings advance in computeScroll from a Scroller.
 */
package com.sybelio.studycraft.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.sybelio.util.StringUtils;

import java.io.File;

public class ZoomImageView extends View {
	private final static float DEFAULT_SCALE = 1f;
	private final static int ANIMATION_DURATION = 300;
	/**
	 * Minimum finger spacing in pixels for a second pointer to start a pinch.
	 */
	private final static float PINCH_THRESHOLD = 10f;
	/**
	 * Zoom ceiling when the fitted scale is 1 or less; a larger fitted scale raises the ceiling to
	 * itself.
	 */
	private final static float MAX_SCALE_FACTOR = 3f;
	private final static float MIN_SCALE = 1f;
	/**
	 * Width or height in pixels above which setBitmap changes the layer type.
	 */
	private final static int MAX_BITMAP_SIZE = 1024;

	/**
	 * Checked exception thrown by the pinch helpers for events with fewer than two pointers and
	 * caught in the touch listener.
	 */
	class ZoomException extends Exception {
		private static final long SERIAL_VERSION_UID = 4556373224624899856L;

		public ZoomException() {
			super();
		}

		public ZoomException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public ZoomException(String detailMessage) {
			super(detailMessage);
		}

		public ZoomException(Throwable throwable) {
			super(throwable);
		}
	}

	/**
	 * Animation used only as a timed value source: applyTransformation interpolates between start
	 * and end, and currentValue samples it by wall clock time without drawing anything.
	 */
	static class ZoomAnimation extends Animation {
		private Transformation transformation;

		/** Current animation value */
		private float current;

		/** Start value for animation */
		private final float start;

		/** End value for animation */
		private final float end;

		/**
		 * Create a ZoomAnimation between two values
		 * 
		 * @param start
		 * @param end
		 */
		public ZoomAnimation(float start, float end) {
			this.current = start;
			this.start = start;
			this.end = end;
		}

		public float currentValue() {
			// start() defers the start time to the first sample, so the first call here fixes the
			// clock base and later calls measure from it.
			getTransformation(System.currentTimeMillis(), transformation);
			return current;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation tr) {
			// Linear in the interpolated time, e.g. going from 1 to 2.5 at 0.4 gives 1.6; the
			// decelerating curve comes from the interpolator.
			current = start + ((end - start) * interpolatedTime);
		}
	}

	// Initialized by constructors
	private GestureDetector gestureDetector;
	private ZoomGestureListener gestureListener;
	private Scroller scroller; // For fling motion
	/**
	 * Receives single taps from the gesture listener; the setOnClickListener override stores the
	 * listener here instead of passing it to View.
	 */
	private View.OnClickListener clickListener;

	// State for zooming
	private ZoomAnimation zoomAnimation;

	// Scaling values
	private float minScale = MIN_SCALE;
	/**
	 * Width-fitting scale when fit mode is on, otherwise 1; double tap switches between this and
	 * 1:1.
	 */
	private float fitScale = DEFAULT_SCALE;
	private float maxScale = DEFAULT_SCALE; // max user-controlled zoom (always
											// >= 1)
	private boolean fitToScreen = true;

	private Bitmap bitmap;
	/**
	 * Only the width feeds the fitted scale, so a tall image is fitted by width and may extend
	 * past the bottom.
	 */
	private int bitmapWidth;

	/**
	 * Starts without a bitmap and is replaced in setBitmap; it holds the scale, translation and
	 * focus that every gesture changes.
	 */
	ZoomDrawable drawable = new ZoomDrawable(null);

	/*
	 * While animating, onDraw updates the drawable scale and invalidates again.
	 */
	boolean animating;

	public ZoomImageView(Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor ends in init, so the scroller and detectors exist before the first touch.
	 */
	public ZoomImageView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		init();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void onBitmapChanged(Bitmap oldBitmap) {
	}

	/**
	 * Null bitmaps are ignored and keep the current image; otherwise a new drawable replaces the
	 * old one and updateScale applies the fitted scale.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			this.bitmap = bitmap;
			if (bitmap.getWidth() > MAX_BITMAP_SIZE || bitmap.getHeight() > MAX_BITMAP_SIZE) {
				// Layer type 1 (software) for oversized bitmaps
				StringUtils.setLayerType(this, 1);
			}
			// Unhooking and unscheduling the old drawable keeps it from invalidating or running
			// scheduled work on this view.
			drawable.setCallback(null);
			unscheduleDrawable(drawable);

			bitmapWidth = bitmap.getWidth();
			drawable = new ZoomDrawable(bitmap);
			drawable.setCallback(this);
			// Bounds come from the current size; if the view is not laid out yet, onSizeChanged
			// sets them again.
			drawable.setBounds(0, 0, getWidth(), getHeight());
			updateScale();
		}
	}

	/**
	 * A null decode result leaves the view unchanged, while exceptions and errors from decoding
	 * reach the caller.
	 */
	public void setImageFile(File file) throws Exception, OutOfMemoryError {
		Bitmap b = StringUtils.decodeBitmap(file.getAbsolutePath());
		if (b != null) {
			setBitmap(b);
		}
	}

	/**
	 * Takes effect at once: updateScale recomputes the limits and resets the drawable to the
	 * fitted scale, dropping any user zoom.
	 */
	public void setFitToScreen(boolean flag) {
		fitToScreen = flag;
		updateScale();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only events not consumed by the pinch touch listener arrive here, because View calls
		// that listener first.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Invalidating before drawing schedules the next frame, so each frame samples the
		// animation again until animating is cleared, for example by resetState.
		if (animating) {
			invalidate();
			drawable.setScale(zoomAnimation.currentValue());
		}
		drawable.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int width, int height, int w, int h) {
		super.onSizeChanged(width, height, w, h);
		if (drawable != null) {
			this.drawable.setBounds(0, 0, width, height);
			updateScale();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching stops flings and zoom steps, drops fit mode, unhooks the drawable and recycles
		// the bitmap, which must not be drawn afterwards.
		super.onDetachedFromWindow();
		resetState();
		this.drawable.setCallback(null);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting every drawable lets any drawable whose callback is this view invalidate it.
		return true;
	}

	/**
	 * Runs during drawing: while the scroller is active, it moves the drawable to the scroller's
	 * position, sets paint disabled and posts another frame, and each call first re-enables paint
	 * so a still frame draws normally.
	 */
	@Override
	public void computeScroll() {
		drawable.setPaintDisabled(false);
		if (scroller.computeScrollOffset()) {
			float oldX = drawable.getTranslateX();
			float oldY = drawable.getTranslateY();

			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			// If the drawable did not move, for example because setTranslation kept it in place,
			// the fling is aborted so no more frames are requested.
			if (x == oldX && y == oldY) {
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
			} else {
				drawable.setTranslation(x, y);
				drawable.setPaintDisabled(true);
				awakenScrollBars();
				postInvalidate();
			}
		}
	}

	@Override
	protected int computeVerticalScrollOffset() {
		// Scroll bars use the negated translation as the offset and the drawable's intrinsic size
		// as the range.
		return (int) -drawable.getTranslateY();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return (drawable.getIntrinsicHeight());
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return (int) -drawable.getTranslateX();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return drawable.getIntrinsicWidth();
	}

	/**
	 * Initialize Scroller, gesture listener, and GestureDetector
	 */
	private void init() {
		scroller = new Scroller(getContext());
		gestureListener = new ZoomGestureListener();
		gestureDetector = new GestureDetector(gestureListener);
		setFitToScreen(true);

		// The pinch logic lives in this touch listener, so a caller setting its own touch listener
		// would replace it.
		setOnTouchListener(new ZoomTouchListener());
	}

	/**
	 * Recompute the scale limits and apply the fit scale.
	 */
	private void updateScale() {
		// Initialize scaling params
		if (fitToScreen) {
			// Example: a 1080-pixel view with a 540-pixel bitmap gives fitScale 2, maxScale 3 and
			// minScale 1; a 2160-pixel bitmap gives fitScale 0.5, maxScale 3 and minScale 0.5.
			fitScale = ((float) getWidth()) / bitmapWidth;

			maxScale = fitScale > MIN_SCALE ? Math.max(fitScale, MAX_SCALE_FACTOR) : MAX_SCALE_FACTOR;
			minScale = fitScale > MIN_SCALE ? MIN_SCALE : fitScale;
		} else {
			// Without fit mode both limits are 1, so every pinch settles back at 1:1.
			minScale = MIN_SCALE;
			fitScale = DEFAULT_SCALE;
			maxScale = DEFAULT_SCALE;
		}

		// Applying fitScale here resets any user zoom on each call.
		drawable.setScale(fitScale);
		invalidate();
	}

	/**
	 * Reset the zoom state
	 */
	private void resetState() {
		drawable.setPaintDisabled(false);
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		zoomAnimation = null;
		animating = false;
		// With fit mode cleared, a later size change uses the fixed 1:1 limits; onFling reaches
		// this too, so a fling also ends fit mode.
		fitToScreen = false;
	}

	/**
	 * Animate between zoom steps.
	 * 
	 * @param fromPinch
	 */
	private void animateZoom(boolean fromPinch) {
		float currentZoom = drawable.getScale();
		float target;

		if (fromPinch) {
			// After a pinch the scale is clamped into range, e.g. with limits 0.5 and 3, a pinch
			// to 4 settles at 3, a pinch to 0.3 at 0.5, and a pinch to 2 stays.
			target = Math.max(minScale, Math.min(maxScale, currentZoom));
		} else {
			// Find half point between fit scale and 1:1, for double tap
			float mid = (fitScale + MIN_SCALE) / 2;

			// With fitScale 0.5 the midpoint is 0.75, so a double tap at 0.5 zooms to 1 and
			// another at 1 returns to 0.5; with fitScale 1 the target is always 1.
			if (currentZoom >= mid) {
				target = Math.min(fitScale, MIN_SCALE);
			} else {
				target = Math.max(fitScale, MIN_SCALE);
			}
		}

		// An equal target starts nothing, so animating stays false and onDraw keeps a fixed scale.
		if (target != currentZoom) {
			zoomAnimation = new ZoomAnimation(currentZoom, target);

			zoomAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
			zoomAnimation.setDuration(ANIMATION_DURATION);
			zoomAnimation.setAnimationListener(new ZoomAnimationListener(this));

			// The flag must be set before invalidate so the next onDraw begins sampling the
			// animation.
			animating = true;

			zoomAnimation.start();
			invalidate();
		}
	}

	/**
	 * Gesture listener to support drag and fling.
	 */
	class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Indicate whether or not to suppress gestures. (pinch in progress)
		 */
		private boolean suppressed;

		/**
		 * Set true by the touch listener when a second finger lands, and cleared by the next
		 * onDown.
		 */
		public void setSuppressed(boolean suppress) {
			this.suppressed = suppress;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Abort fling motion if user touches
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			// Each new first touch clears the suppression left by an earlier pinch, so a fresh
			// gesture can drag again.
			suppressed = false;

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean retValue = false;

			// Check for fling gesture
			if (!animating && !suppressed) {
				resetState();

				// The velocity factor is 1, and the fling is bounded by the drawable's translation
				// limits.
				scroller.fling((int) drawable.getTranslateX(), (int) drawable.getTranslateY(), (int) (velocityX * DEFAULT_SCALE), (int) (velocityY * DEFAULT_SCALE), (int) drawable.getMinX(), (int) drawable.getMaxX(), (int) drawable.getMinY(), (int) drawable.getMaxY());

				// Invalidating starts the draw pass whose computeScroll then moves the drawable
				// along the fling.
				invalidate();

				retValue = true;
			}

			return retValue;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean retValue = false;

			// Scroll only if not animating and not zooming
			if (!animating && !suppressed) {
				float oldX = drawable.getTranslateX();
				float oldY = drawable.getTranslateY();

				// Scroll distances run opposite to the finger, so subtracting them makes the image
				// follow it; a redraw happens only when setTranslation actually moved the image.
				drawable.setTranslation(drawable.getTranslateX() - distanceX, drawable.getTranslateY() - distanceY);

				if (oldX != drawable.getTranslateX() || oldY != drawable.getTranslateY()) {
					invalidate();
				}

				retValue = true;
			}

			return retValue;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Don't implement this
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			boolean retValue = false;

			// Animate double tap zoom to given scale
			if (!suppressed) {
				// The tap point becomes the zoom focus before the step animates.
				drawable.setFocus(e.getX(), e.getY());
				animateZoom(false);
				retValue = true;
			}

			return retValue;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// If no pinch is detected then forward on click
			boolean retValue = false;

			// A single tap arrives only once a double tap is ruled out, and it is dropped during a
			// pinch.
			if (!suppressed) {
				if (!suppressed && clickListener != null) {
					clickListener.onClick(ZoomImageView.this);
				}
				retValue = true;
			}
			return retValue;
		}
	}

	/**
	 * Touch listener for two-finger pinch zoom.
	 */
	class ZoomTouchListener implements OnTouchListener {
		private final PointF midPoint = new PointF();
		/**
		 * Spacing and scale are captured when the second finger lands, so each move scales
		 * relative to that moment.
		 */
		private float startSpacing = 1f;
		private float startScale = 1f;
		private boolean zooming;

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			boolean retValue = false;
			try {
				// Only pointer changes and moves are handled, and every other action returns false
				// so the gesture detector still gets it.
				switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					// Any second finger suppresses dragging, flinging and taps for the rest of the
					// gesture, even when the fingers are too close to start a pinch.
					gestureListener.setSuppressed(true);

					// Initialize scaling
					startSpacing = spacing(ev);
					// Fingers 8 pixels apart start no pinch, while fingers 50 pixels apart do.
					if (startSpacing > PINCH_THRESHOLD) {
						midpoint(midPoint, ev);
						drawable.setFocus(midPoint.x, midPoint.y);
						startScale = drawable.getScale();

						zooming = true;
						retValue = true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends the pinch and settles the scale into range; it
					// restarts only when another pointer goes down.
					if (zooming) {
						animateZoom(true);
					}
					zooming = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (zooming) {
						float endSpacing = spacing(ev);

						// Scale follows the spacing ratio: from 200 pixels at scale 1.5, spreading
						// to 300 pixels gives 2.25, which may exceed maxScale until release clamps
						// it.
						float newScale = (endSpacing / startSpacing) * startScale;
						drawable.setScale(newScale);

						invalidate();
						retValue = true;
					}
					break;
				}

			} catch (ZoomException e) {
				// A single-pointer event reaching the helpers is logged and left unconsumed.
				e.printStackTrace();
			}
			return retValue;
		}

		/**
		 * Get the space between two fingers for scaling
		 * 
		 * @param event
		 * @throws ZoomException
		 *             - If event is not multi-touch
		 */
		private float spacing(MotionEvent event) throws ZoomException {
			if (event.getPointerCount() < 2) {
				throw new ZoomException("It is one IllegalArgumentException, event.getPointerCount() < 2");
			}
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			// Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; any further
			// pointers are ignored.
			return FloatMath.sqrt(x * x + y * y);
		}

		/**
		 * Get the center point between two fingers for scaling
		 * 
		 * @param point
		 * @param event
		 * @throws ZoomException
		 *             - If event is not multi-touch
		 */
		private void midpoint(PointF point, MotionEvent event) throws ZoomException {
			if (event.getPointerCount() < 2) {
				throw new ZoomException("It is one IllegalArgumentException, event.getPointerCount() < 2");
			}
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);

			// Halving the sums gives the midpoint, e.g. (0,0) and (30,40) give (15,20).
			point.set(x / 2, y / 2);
		}

	}
}
