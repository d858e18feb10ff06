/*
 * Wraps a requestLayout call on a HorizontalListView in a Runnable so it can be posted to run
 * later.
 */
package com.sybelio.studycraft.view;

class HorizontalListViewRelayoutTask implements Runnable {
	final HorizontalListView listView;

	HorizontalListViewRelayoutTask(HorizontalListView listView){
		this.listView = listView;
	}

	@Override
	public void run() {
		this.listView.requestLayout();
	}

}
