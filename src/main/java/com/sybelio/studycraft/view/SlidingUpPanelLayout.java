/*
 * Lays out child 0 from the top and child 1 with its top panelHeight above the bottom, raised by
 * slideOffset times slideRange. slideOffset runs from 0 (collapsed) to 1 (fully open): drags
 * change it continuously, expandPanel and collapsePanel set it directly, and each change only
 * takes effect through requestLayout and onLayout. Touches reach onTouchEvent only after
 * onInterceptTouchEvent saw a down inside the strip.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the main content on top and a panel below it that shows its first panelHeight
 * pixels when collapsed and slides up over the content when expanded. Dragging the panel's top
 * strip moves it and it settles at the nearer end; a tap on the strip toggles it
 * (SlidingPanelToggleListener).
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /** Offset expandPanel(anchorPoint) opens the panel to: 1 is fully open. */
    float anchorPoint = 1f;
    private final int panelHeight;
    private float slideOffset;
    private float downY;
    private float downOffset;
    private boolean dragging;
    private final View.OnClickListener toggle = new SlidingPanelToggleListener(this);

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The visible strip is 68 dp, e.g. 136 pixels at density 2.
        panelHeight = (int) (68 * getResources().getDisplayMetrics().density);
    }

    public boolean isPanelExpanded() {
        return slideOffset == 1f;
    }

    public boolean isPanelAnchored() {
        return slideOffset > 0f && slideOffset < 1f;
    }

    public void expandPanel(float offset) {
        slideOffset = offset;
        requestLayout();
    }

    public void collapsePanel() {
        slideOffset = 0f;
        requestLayout();
    }

    private int slideRange() {
        return Math.max(0, getChildAt(1).getMeasuredHeight() - panelHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View main = getChildAt(0);
        View panel = getChildAt(1);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an exact height the content gets what the strip leaves; otherwise it takes its
        // natural height and this layout grows by the strip.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        } else {
            main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = main.getMeasuredHeight() + panelHeight;
        }
        LayoutParams lp = panel.getLayoutParams();
        // A fixed panel height is used as is; any other layout height (match or wrap) makes the
        // panel as tall as this layout.
        int panelSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        View panel = getChildAt(1);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        // Example: a 1000-pixel layout, 136-pixel strip and 1000-pixel panel give slideRange 864;
        // at offset 0.5 the top is 1000 - 136 - 432 = 432.
        int top = (b - t) - panelHeight - (int) (slideOffset * slideRange());
        panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View panel = getChildAt(1);
            // Only a down inside the panel's top strip of an enabled layout starts a drag; the
            // flag then stays set until up or cancel, so later moves are intercepted too.
            dragging = isEnabled() && ev.getY() >= panel.getTop() && ev.getY() < panel.getTop() + panelHeight;
            downY = ev.getY();
            downOffset = slideOffset;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        // dy is positive when the finger moves up, which opens the panel; the new offset is
        // clamped to 0..1.
        float dy = downY - ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (slideRange() > 0) {
                slideOffset = Math.max(0f, Math.min(1f, downOffset + dy / slideRange()));
                requestLayout();
            }
            break;
        case MotionEvent.ACTION_UP:
            dragging = false;
            // A move under a quarter of the strip (34 pixels for a 136-pixel strip) counts as a
            // tap: the offset is restored and the toggle listener runs.
            if (Math.abs(dy) < panelHeight / 4) {
                slideOffset = downOffset;
                toggle.onClick(this);
            } else {
                // Otherwise the panel settles at anchorPoint when past halfway and collapses below
                // it.
                expandPanel(slideOffset > 0.5f ? anchorPoint : 0f);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        default:
            break;
        }
        return true;
    }
}
