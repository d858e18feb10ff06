/*
 * Handles the back button (index 0) of the camera search result header: a visible result panel is
 * hidden first, and the activity finishes only when the panel is not visible.
 */
package com.sybelio.studycraft.activity.faqs;

import android.view.View;

import com.sybelio.studycraft.view.CommonHeaderView;

class CameraSearchHeaderListener implements CommonHeaderView.OnHeaderClickListener {

	final CameraSeachResultActivity activity;

	CameraSearchHeaderListener(final CameraSeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(int i) {
		switch (i) {
		case 0:
			if (activity.resultPanel.getVisibility() == View.VISIBLE) {
				activity.resultPanel.setVisibility(View.GONE);
			} else {
				activity.finish();
			}
			break;
		}
	}

}
