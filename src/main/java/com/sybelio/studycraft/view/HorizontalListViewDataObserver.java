/*
 * Relays adapter notifications to a HorizontalListView. A change sets the list's dataChanged flag
 * under the list's lock, and an invalidation calls reset; both then invalidate and request a new
 * layout so the list redraws.
 */
package com.sybelio.studycraft.view;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver{
	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView listView){
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized(this.listView){
			this.listView.dataChanged = true;
		}
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		this.listView.reset();
		this.listView.invalidate();
		this.listView.requestLayout();
	}

}
