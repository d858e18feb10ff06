/*
 * Draws and edits a crop frame laid over an image view. setup stores a matrix from image space to
 * screen space, the frame in image space and the image bounds. Every edit works on imageRect in
 * image space and then recomputes cropRect in screen space from the matrix. getHitMode classifies
 * a touch as a set of edge flags or as MOVE, and handleMotion turns screen drag deltas into image
 * deltas and calls moveBy or growBy, which clamp the frame into the bounds and invalidate the
 * view. setup must run before draw, getHitMode or handleMotion, because matrix and imageRect are
 * null until then.
 */
package com.sybelio.studycraft.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.sybelio.util.StringUtils;

/**
 * 图片裁剪选框View
 */
public class HighlightView {
	/** Tag */
	private static final String TAG = "HighlightView";

	/** 不裁剪 */
	public final static int GROW_NONE = 1;
	/** 向左扩展 */
	public final static int GROW_LEFT_EDGE = (1 << 1);
	/** 向右扩展 */
	public final static int GROW_RIGHT_EDGE = (1 << 2);
	/** 向上扩展 */
	public final static int GROW_TOP_EDGE = (1 << 3);
	/** 向下扩展 */
	public final static int GROW_BOTTOM_EDGE = (1 << 4);
	/** position移动 */
	public final static int MOVE = 32;

	enum HighlightMode {
		None, Move, Grow
	};

	/**
	 * The view that hosts the frame; it is invalidated after every change.
	 */
	View view;
	/**
	 * hidden selects the dimmed, clipped drawing style in draw; locked makes draw skip drawing
	 * entirely.
	 */
	boolean hidden;
	boolean locked;
	/**
	 * The frame in screen pixels, derived from imageRect through the matrix and recomputed after
	 * each move, grow, setup or updateRect.
	 */
	public Rect cropRect;

	// Maps image space to screen space
	public Matrix matrix;

	// RectF holding crop rect, in image space
	public RectF imageRect;

	// RectF holding original bounds, in image space
	private RectF bounds;

	// aspect ratio of imageRect
	private float aspectRatio;

	/**
	 * The constructor sets minSize to 80 dp in pixels, and adjustForEdge will not shrink a side
	 * past it; keepAspect and circle come from setup.
	 */
	private int minSize = 0;
	private boolean keepAspect = false;
	private boolean circle = false;
	/**
	 * Translucent grey fills for the area outside the frame, and the blue stroke for the frame and
	 * its handles; setup sets their colours.
	 */
	private final Paint outsideFillPaint = new Paint();
	private final Paint outsideFillPaint2 = new Paint();
	private final Paint outlinePaint = new Paint();

	/**
	 * 裁剪框
	 */
	public HighlightView(View ctx) {
		this.view = ctx;
		// A software layer keeps drawing on a software canvas, where the path clipping used in
		// draw is supported.
		this.view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		minSize = StringUtils.dipToPx(this.view.getContext(), 80);
	}

	/**
	 * 裁剪框初始化完成后
	 */
	private void onInit() {
	}

	/**
	 * @return true, if frame is hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Set if this frame is hidden
	 * 
	 * @param hidden
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * 绘制裁剪框
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		// A locked frame draws nothing at all.
		if (locked) {
			return;
		}
		canvas.save();
		Path path = new Path();
		// Visible style: an outline plus corner handles. drawHandles leaves the stroke width at
		// 10, so it is put back to 3 afterwards.
		if (!isHidden()) {
			canvas.drawRect(cropRect, outlinePaint);
			drawHandles(canvas, cropRect);
			outlinePaint.setStrokeWidth(3);
		} else {

			// Hidden style: everything outside the frame shape is dimmed, and then the shape is
			// outlined.
			Rect viewDrawingRect = new Rect();
			view.getDrawingRect(viewDrawingRect);

			if (circle) {
				float width = cropRect.width(), height = cropRect.height();

				// A circle frame uses the width as its diameter and draws no corner handles.
				path.addCircle(cropRect.left + (width / 2),
						cropRect.top + (height / 2), width / 2,
						Path.Direction.CW);

			} else {
				path.addRect(new RectF(cropRect), Path.Direction.CW);
				drawHandles(canvas, cropRect);
				outlinePaint.setStrokeWidth(3);
			}
			// DIFFERENCE clipping excludes the frame shape, so the fill over the whole view
			// darkens only what lies outside it; restore drops the clip before the outline is
			// stroked.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(viewDrawingRect,
					isHidden() ? outsideFillPaint : outsideFillPaint2);

			canvas.restore();
			canvas.drawPath(path, outlinePaint);

		}
	}

	/**
	 * 画出选框UI效果
	 * 
	 * @param canvas
	 * @param cropRect
	 */
	private void drawHandles(Canvas canvas, Rect cropRect) {
		// Draws eight 50-pixel strokes, two per corner, forming brackets just outside the frame;
		// for the top-left corner the horizontal stroke runs from (left - 10, top - 5) to (left +
		// 40, top - 5). The strokes reach up to 10 pixels past the frame, which is why moveBy
		// widens its invalidated area by 10.
		int left = cropRect.left, right = cropRect.right, top = cropRect.top, bottom = cropRect.bottom;

		outlinePaint.setStrokeWidth(10);
		canvas.drawLine(left - 10, top - 5, left - 10 + 50, top - 5, outlinePaint);
		canvas.drawLine(left - 5, top - 10, left - 5, top - 10 + 50, outlinePaint);

		canvas.drawLine(right + 10, top - 5, right + 10 - 50, top - 5, outlinePaint);
		canvas.drawLine(left + cropRect.width() + 5, top - 10, left + cropRect.width() + 5, top - 10 + 50, outlinePaint);

		canvas.drawLine(right + 5, bottom + 10, right + 5, bottom + 10 - 50, outlinePaint);
		canvas.drawLine(right + 10, bottom + 5, right + 10 - 50, bottom + 5, outlinePaint);

		canvas.drawLine(left - 10, bottom + 5, left - 10 + 50, bottom + 5, outlinePaint);
		canvas.drawLine(left - 5, bottom + 10, left - 5, bottom + 10 - 50, outlinePaint);
	}

	/**
	 * 刷新图片
	 */
	public void redraw() {
		view.invalidate();
	}

	// Returns the edges (always combined with GROW_NONE) or MOVE hit by a screen point
	public int getHitMode(float x, float y) {
		// Hit testing is done in screen space against the current frame, with a tolerance of 20
		// dp.
		Rect r = computeScreenRect();

		final float hysteresis = StringUtils.dipToPx(view.getContext(), 20);
		int retval = GROW_NONE;
		// For a circle, a point within the tolerance of the rim picks the edge on its dominant
		// axis. For example, centre (100, 100), radius 50 and point (100, 45) give a distance of
		// 55, which is off the rim by 5; the vertical offset dominates and is negative, so the
		// result is GROW_TOP_EDGE. A point further out returns GROW_NONE, and a point inside
		// returns MOVE.
		if (circle) {
			float dist_x = x - r.centerX();
			float dist_y = y - r.centerY();

			int dist = (int) Math.sqrt(dist_x * dist_x + dist_y * dist_y);
			int radius = cropRect.width() / 2;

			if (Math.abs(dist - radius) <= hysteresis) {
				if (Math.abs(dist_y) > Math.abs(dist_x)) {
					if (dist_y < 0) {
						retval = GROW_NONE | GROW_TOP_EDGE;
					} else {
						retval = GROW_NONE | GROW_BOTTOM_EDGE;
					}
				} else {
					if (dist_x < 0) {
						retval = GROW_NONE | GROW_LEFT_EDGE;
					} else {
						retval = GROW_NONE | GROW_RIGHT_EDGE;
					}
				}
			} else if (dist >= radius) {
				retval = GROW_NONE;
			} else {
				retval = MOVE;
			}
		} else {
			// An edge flag is added when the point lies within the tolerance of that edge and
			// within the frame's span widened by the tolerance, so a point near a corner sets two
			// flags. Only a point strictly inside with no edge hit becomes MOVE; anything else
			// stays GROW_NONE.
			boolean horizontal_hit = ((y >= r.top - hysteresis && y < r.bottom
					+ hysteresis));
			boolean verticle_hit = ((x >= r.left - hysteresis && x < r.right
					+ hysteresis));

			if ((Math.abs(r.left - x) < hysteresis) && horizontal_hit) {
				retval |= GROW_LEFT_EDGE;
			}
			if ((Math.abs(r.right - x) < hysteresis) && horizontal_hit) {
				retval |= GROW_RIGHT_EDGE;
			}
			if ((Math.abs(r.top - y) < hysteresis) && verticle_hit) {
				retval |= GROW_TOP_EDGE;
			}
			if ((Math.abs(r.bottom - y) < hysteresis) && verticle_hit) {
				retval |= GROW_BOTTOM_EDGE;
			}
			if ((retval == HighlightView.GROW_NONE)
					&& r.contains((int) x, (int) y)) {
				retval = HighlightView.MOVE;
			}
		}

		return retval;
	}

	public void handleMotion(int edge, float dx, float dy) {
		Rect r = computeScreenRect();
		// GROW_NONE, which getHitMode returns for a touch off the frame, ignores the drag.
		if (edge == GROW_NONE) {
			return;
		} else if (edge == MOVE) {
			// Convert screen coordinates to image coordinates
			float x = dx * (imageRect.width() / r.width());
			float y = dy * (imageRect.height() / r.height());
			moveBy(x, y);
		} else {

			// Deltas on axes that no dragged edge uses are zeroed, and left or top drags are
			// negated so that dragging an edge outward always gives a positive grow amount: moving
			// the left edge by -10 yields +10.
			float edgeX = ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0 ? 0
					: dx);
			float edgeY = (((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) ? 0
					: dy);

			float scaleX = edgeX * (imageRect.width() / r.width());
			float scaleY = edgeY * (imageRect.height() / r.height());

			scaleX *= ((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1;
			scaleY *= ((edge & GROW_TOP_EDGE) != 0) ? -1 : 1;

			growBy(scaleX, scaleY, edge);
		}
	}

	/**
	 * Shifts the frame by an image-space delta and then pushes it back inside the bounds: with
	 * bounds.left at 0 and a new left of -5, the second offset adds 5. Only the union of the old
	 * and new screen frames, widened by 10 pixels for the handles, is invalidated.
	 */
	void moveBy(float dx, float dy) {
		// Put the old location in screen space and then add
		// the new computed screen location
		Rect invalRect = new Rect(cropRect);
		imageRect.offset(dx, dy);
		imageRect.offset(Math.max(0, bounds.left - imageRect.left),
				Math.max(0, bounds.top - imageRect.top));

		imageRect.offset(Math.min(0, bounds.right - imageRect.right),
				Math.min(0, bounds.bottom - imageRect.bottom));

		cropRect = computeScreenRect();
		invalRect.union(cropRect);
		invalRect.inset(-10, -10);
		view.invalidate(invalRect);
	}

	void growBy(float dx, float dy, int edge) {
		// With a fixed aspect, one delta drives the other: dy becomes dx divided by width/height,
		// so a 2:1 frame grown by 10 across grows by 5 down.
		if (keepAspect) {
			if (dx != 0) {
				dy = dx / aspectRatio;
			} else if (dy != 0) {
				dx = dy * aspectRatio;
			}
		}

		// Don't let the cropRect go too big
		RectF r = new RectF(imageRect);

		// Growth is capped as though it were added on both sides, so width + 2·dx stays within the
		// bounds width; the same cap applies to the height.
		if (dx > 0f && r.width() + 2 * dx > bounds.width()) {
			dx = (bounds.width() - r.width()) / 2f;
			if (keepAspect)
				dy = dx / aspectRatio;
		}

		if (dy > 0f && r.height() + 2 * dy > bounds.height()) {
			dy = (bounds.height() - r.height()) / 2f;
			if (keepAspect)
				dx = dy * aspectRatio;
		}

		// adjustForEdge takes the negated deltas, so a positive grow on the right edge moves that
		// edge outward: right - (-10) = right + 10.
		adjustForEdge(r, -dx, -dy, edge);

		// Don't let the cropRect shrink too small
		if (r.width() < 25) {
			r.inset(-(25 - r.width()) / 2f, 0f);
		}

		float smallHeight = keepAspect ? (25 / aspectRatio) : 25;
		if (r.height() < smallHeight) {
			r.inset(0f, -(smallHeight - r.height()) / 2f);
		}

		// Put the cropRect in the drawable's bounds
		if (r.left < bounds.left) {
			r.offset(bounds.left - r.left, 0f);
		} else if (r.right > bounds.right) {
			r.offset(-(r.right - bounds.right), 0f);
		}
		if (r.top < bounds.top) {
			r.offset(0f, bounds.top - r.top);
		} else if (r.bottom > bounds.bottom) {
			r.offset(0f, -(r.bottom - bounds.bottom));
		}

		// imageRect is updated in place, so the RectF passed to setup sees the change.
		imageRect.set(r);
		cropRect = computeScreenRect();
		view.invalidate();
	}

	// Moves the dragged edges, keeping each side longer than minSize
	private void adjustForEdge(RectF r, float dx, float dy, int edge) {
		// A single edge moves by the delta along its own axis and moves both perpendicular sides
		// by half of the other delta, which keeps a fixed-aspect frame centred on that axis. For
		// example, with dx of -10 on the right edge and dy of -5, right moves out by 10 while top
		// and bottom each move out by 2.5. A change that would leave a side at or below minSize is
		// dropped whole, and flag sets not listed here, such as MOVE, leave r untouched.
		if (edge == (GROW_NONE | GROW_BOTTOM_EDGE)) {
			if (r.bottom - dy - r.top > minSize) {
				r.set(r.left + dx / 2, r.top, r.right - dx / 2, r.bottom - dy);
			}
		} else if (edge == (GROW_NONE | GROW_TOP_EDGE)) {
			if (r.bottom - dy - r.top > minSize) {
				r.set(r.left + dx / 2, r.top + dy, r.right - dx / 2, r.bottom);
			}
		} else if (edge == (GROW_NONE | GROW_RIGHT_EDGE)) {
			if (r.right - dx - r.left > minSize) {
				r.set(r.left, r.top + dy / 2, r.right - dx, r.bottom - dy / 2);
			}
		} else if (edge == (GROW_NONE | GROW_LEFT_EDGE)) {
			if (r.right - dx - r.left > minSize) {
				r.set(r.left + dx, r.top + dy / 2, r.right, r.bottom - dy / 2);
			}
		} else if (edge == (GROW_NONE | GROW_LEFT_EDGE | GROW_TOP_EDGE)) {
			if (r.right - r.left - dx > minSize && r.bottom - r.top - dy > minSize) {
				r.set(r.left + dx, r.top + dy, r.right, r.bottom);
			}
		} else if (edge == (GROW_NONE | GROW_RIGHT_EDGE | GROW_TOP_EDGE)) {
			if (r.right - dx - r.left > minSize
					&& r.bottom - r.top - dy > minSize) {
				r.set(r.left, r.top + dy, r.right - dx, r.bottom);
			}
		} else if (edge == (GROW_NONE | GROW_LEFT_EDGE | GROW_BOTTOM_EDGE)) {
			if (r.right - dx - r.left > minSize
					&& r.bottom - r.top - dy > minSize) {
				r.set(r.left + dx, r.top, r.right, r.bottom - dy);
			}
		} else if (edge == (GROW_NONE | GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE)) {
			if (r.right - dx - r.left > minSize
					&& r.bottom - r.top - dy > minSize) {
				r.set(r.left, r.top, r.right - dx, r.bottom - dy);
			}
		}
	}

	/**
	 * Returns the crop rect in image space
	 * @return
	 */
	public Rect getCropRect() {
		// The int casts truncate toward zero, so fractional coordinates are dropped rather than
		// rounded.
		return new Rect((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);
	}

	// Returns the cropRect in screen space
	private Rect computeScreenRect() {
		// Maps a copy so that imageRect itself is not changed, then rounds each side to the
		// nearest pixel.
		RectF r = new RectF(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);

		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void updateRect() {
		// Needed after a caller changes the public matrix or imageRect, because cropRect is stored
		// rather than derived on each use.
		cropRect = computeScreenRect();
	}

	/**
	 * The imageRect parameter here is the image bounds and is copied into bounds, while r becomes
	 * the editable frame and is kept by reference. The matrix is copied, so later changes to m
	 * have no effect. A circle frame always keeps its aspect, and aspectRatio is the width over
	 * the height of r at this moment.
	 */
	public void setup(Matrix m, Rect imageRect, RectF r, boolean circle,
					  boolean maintainAspectRatio) {
		if (circle) {
			maintainAspectRatio = true;
		}
		matrix = new Matrix(m);
		this.imageRect = r;
		this.bounds = new RectF(imageRect);
		this.keepAspect = maintainAspectRatio;
		this.circle = circle;
		aspectRatio = this.imageRect.width() / this.imageRect.height();
		cropRect = computeScreenRect();

		outsideFillPaint.setARGB(125, 50, 50, 50);
		outsideFillPaint2.setARGB(125, 50, 50, 50);

		outlinePaint.setStrokeWidth(3);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.parseColor("#26a6d1"));

		onInit();
	}
}
