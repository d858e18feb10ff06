/*
 * Stores the chosen pronunciation in preferences under us_uk_pro, with type 0 saved as us and type
 * 1 as uk.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.PronSettingPopup.PronSelectListener;
import com.sybelio.util.PreferenceUtils;

class WordCardListPronListener implements PronSelectListener {

	final WordCardListActivity activity;

	WordCardListPronListener(WordCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPronSelected(int type) {
		switch (type) {
		case 0:
			PreferenceUtils.put("shared_preferences_set", "us_uk_pro", "us");
			break;
		case 1:
			PreferenceUtils.put("shared_preferences_set", "us_uk_pro", "uk");
			break;
		default:
			break;
		}
		// The adapter is notified for every type, including unknown ones that stored nothing, so
		// the rows redraw.
		activity.adapter.notifyDataSetChanged();
	}

}
