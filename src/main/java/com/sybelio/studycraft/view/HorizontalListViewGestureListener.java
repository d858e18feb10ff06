/*
 * Translates gestures from a GestureDetector into HorizontalListView actions. Down and fling
 * events go to the list's own methods. Scrolling adds the horizontal distance to the list's nextX
 * under the list's lock and requests layout. Taps and long presses are matched to the child under
 * the finger and reported to the list's listeners with that child's adapter position.
 */
package com.sybelio.studycraft.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;
	HorizontalListViewGestureListener(HorizontalListView listView){
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return this.listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return this.listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized(this.listView){
			// distanceX is the previous x minus the current x, so a finger moving left gives a
			// positive value and increases nextX.
			this.listView.nextX += (int) distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Child i is reported as adapter position leftViewIndex + 1 + i, so with leftViewIndex at
		// 4 the first child is position 5. The first child containing the tap is reported and the
		// loop stops; the tap is consumed even when no child matches.
		for(int i=0; i<this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);

			if(isTouchOnView(e, child)){
				if (this.listView.onItemClicked != null) {
					this.listView.onItemClicked.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				if(this.listView.onItemSelected != null) {
					this.listView.onItemSelected.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				break;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = this.listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.listView.getChildAt(i);

			if(isTouchOnView(e, child)){
				if (this.listView.onItemLongClicked != null) {
					this.listView.onItemLongClicked.onItemLongClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(i + (this.listView.leftViewIndex+1)));
				}
				break;
			}

		}
	}

	/**
	 * Both sides are compared in screen coordinates, using the child's on-screen location and the
	 * event's raw position, so the list's own offset within its parents does not shift the hit
	 * test.
	 */
	private boolean isTouchOnView(MotionEvent e, View aView){
		Rect viewRect = new Rect();
		int[] childPosition = new int[2];
		aView.getLocationOnScreen(childPosition);
		int left = childPosition[0];
		int right = left + aView.getWidth();
		int top = childPosition[1];
		int bottom = top + aView.getHeight();
		viewRect.set(left, top, right, bottom);
		if(viewRect.contains((int)e.getRawX(), (int)e.getRawY())){
			return true;
		}
		return false;
	}
}
