/*
 * Finishes the owning CollectAndFanesActivity when header index 0 is clicked; any other header
 * index does nothing.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class CollectAndFanesHeaderListener implements CommonHeaderView.OnHeaderClickListener {
	final CollectAndFanesActivity activity;

	CollectAndFanesHeaderListener(CollectAndFanesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		switch (index) {
		case 0:
			activity.finish();
			break;
		}
	}
}
