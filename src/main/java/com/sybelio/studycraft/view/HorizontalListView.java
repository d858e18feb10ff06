/*
 * Horizontally scrolling adapter view that keeps attached only the children overlapping its width.
 * Each onLayout pass turns the move from currentX to nextX into an offset dx. It drops children
 * pushed past either edge into removedViewQueue, asks the adapter for new ones on both sides
 * (offering a queued view for reuse), then lays all children out in a row starting at
 * displayOffset. nextX is changed by drags through the gesture listener or by the Scroller during
 * a fling, and is clamped to 0..maxX.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls and flings sideways. Only the visible items are
 * attached; views that leave the screen are kept for reuse. Taps and long presses are found by
 * HorizontalListViewGestureListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * Adapter position of the item just left of the first attached child; -1 means nothing lies to
     * the left.
     */
    int leftViewIndex = -1;
    /**
     * Adapter position of the next item to attach on the right, one past the last attached child.
     */
    private int rightViewIndex = 0;
    private int currentX;
    int nextX;
    /**
     * Largest scroll offset. It stays unbounded until the last item has been attached, then
     * becomes the content width minus the view width, never below 0.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first attached child relative to this view; zero or negative once items
     * have scrolled off the left.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gesture;
    private final Queue<View> removedViewQueue = new LinkedList<View>();
    OnItemSelectedListener onItemSelected;
    OnItemClickListener onItemClicked;
    OnItemLongClickListener onItemLongClicked;
    boolean dataChanged = false;
    private final HorizontalListViewDataObserver dataObserver = new HorizontalListViewDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(getContext());
        gesture = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
        init();
    }

    private synchronized void init() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelected = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClicked = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClicked = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    public void setListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    synchronized void reset() {
        init();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * viewPos -1 appends the child on the right and 0 inserts it on the left; each child is
     * measured at most as large as this view.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After the data changed, all children and indices are rebuilt from scratch, but the old
        // scroll position becomes the target so the list does not jump back to the start.
        if (dataChanged) {
            int oldCurrentX = currentX;
            init();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far children move on screen: scrolling forward from 0 to 50 gives dx = -50,
        // shifting everything 50 pixels left.
        int dx = currentX - nextX;
        // Removal runs before filling so the views it frees are already in removedViewQueue for
        // fillList to reuse.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            post(new HorizontalListViewRelayoutTask(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Once the last item is attached, currentX + rightEdge is the content width. Example:
            // two 200-pixel items in a 480-pixel view give maxX = 0 + 400 - 480 = -80, clamped to
            // 0, so the list cannot scroll.
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = currentX + rightEdge - getWidth();
            }
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
            // A prepended child moves displayOffset left by its width, so positionItems places it
            // before the old first child.
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child is dropped once its right edge, after the shift dx, is at or left of 0; its
        // width is added to displayOffset so the remaining children keep their places.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // dx is applied once, after all adding and removing, and children are packed side by
            // side from that left edge.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Velocity is negated because a leftward fling (negative velocityX) moves forward
            // through the list; the fling stays within 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }
}
