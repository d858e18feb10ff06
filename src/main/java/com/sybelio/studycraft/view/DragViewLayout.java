/*
 * Lets the user resize this layout vertically by dragging a child with id dragger_view. A
 * touch-down inside the dragger, or up to touchSlop pixels above it, makes onInterceptTouchEvent
 * claim the gesture. onTouchEvent then adds each vertical move to the layout height, bounded below
 * by the title view's measured height and above by the parent's. After setDragEnabled(false),
 * every touch falls through to the children.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

/**
 * Layout whose height is changed by dragging its dragger view.
 */
public class DragViewLayout extends RelativeLayout {

    private View draggerView;

    private int[] draggerLocation = new int[2];

    /**
     * Extra hit margin above the dragger, set on each inflation from dipToPx of 10. The field is
     * static, so all instances share the last value set.
     */
    private static int touchSlop;

    private boolean dragging;

    private float lastTouchY;

    private int minHeight = 100;

    private int maxHeight = 600;

    private boolean dragEnabled = true;

    private View titleView;

    public DragViewLayout(Context context) {
        super(context);
    }

    public DragViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        touchSlop = StringUtils.dipToPx(getContext(), 10.0f);
        draggerView = findViewById(R.id.dragger_view);
        titleView = findViewById(R.id.self_study_question_title);
    }

    /**
     * Only ACTION_DOWN is examined. Returning true there sends the down and the rest of the
     * gesture to onTouchEvent, and later events are never taken from children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = isTouchInDragger(ev);
            return dragging;
        }
        return false;
    }

    /**
     * Compares raw screen coordinates with the dragger's on-screen position. Example: a dragger
     * with top 500, height 40 and touchSlop 20 accepts raw Y from 480 to 540.
     */
    private boolean isTouchInDragger(MotionEvent ev) {
        draggerView.getLocationOnScreen(draggerLocation);
        if (dragEnabled) {
            return ev.getRawX() >= draggerLocation[0] && ev.getRawX() <= draggerLocation[0] + draggerView.getWidth() &&
                    ev.getRawY() >= (draggerLocation[1] - touchSlop) && ev.getRawY() <= draggerLocation[1] + draggerView.getHeight();
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getY();
                    break;
                // The height is an int, so adding the float delta truncates: height 300 with delta
                // 12.7 gives 312. Both bounds are read again on each move because the measured
                // heights can change.
                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();
                    float delta = y - lastTouchY;
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.height += delta;
                    minHeight = titleView.getMeasuredHeight();
                    if (lp.height < minHeight)
                        lp.height = minHeight;
                    maxHeight = ((View) getParent()).getMeasuredHeight();
                    if (lp.height > maxHeight)
                        lp.height = maxHeight;
                    setLayoutParams(lp);
                    // Resetting the anchor makes each step add only the motion since the previous
                    // event.
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                // The event is still consumed here. The next touch must pass the dragger hit test
                // again.
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
            }
            return true;
        }
        return false;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }
}
