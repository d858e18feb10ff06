/*
 * Header click handler for WordCardListActivity. Index 0 finishes the activity.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.CommonHeaderView.OnHeaderClickListener;
import com.sybelio.util.StringUtils;

class WordCardListHeaderListener implements OnHeaderClickListener {

	final WordCardListActivity activity;

	WordCardListHeaderListener(WordCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(int index) {
		switch (index) {
		case 0:
			activity.finish();
			break;
		case 1:
			View btn_more = activity.header.findViewById(R.id.common_header_right_button);
			// The selection is refreshed before showing the menu, which is anchored to the
			// header's right button with a 4 dp offset on each axis converted to pixels.
			activity.popupMenu.refreshSelection();
			activity.popupMenu.show(btn_more, StringUtils.dipToPx(activity, 4.0F),
					StringUtils.dipToPx(activity, 4.0F));
			break;
		default:
			break;
		}
	}

}
