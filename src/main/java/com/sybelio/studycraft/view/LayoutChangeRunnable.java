/*
 * Runnable that keeps a layout's four bounds from the moment it was created and, when run, passes
 * them to the layout's size listener if one is set.
 */
package com.sybelio.studycraft.view;

class LayoutChangeRunnable implements Runnable{
	final ResizeLayout layout;
	final int left;
	final int top;
	final int right;
	final int bottom;
	LayoutChangeRunnable(ResizeLayout l,int l1, int t1, int r, int b) {
		layout=l;
		this.left=l1;
		this.top=t1;
		this.right=r;
		this.bottom=b;
	}
	@Override
	public void run() {
		if (layout.sizeListener != null) {
			layout.sizeListener.onResize(left, top, right, bottom);
		}

		if ((bottom - top) > 50) {

		}
	}
	
}
