/*
 * Start action for WordCardListActivity's dialog. It sets a per-user flag keyed by the stored user
 * id plus _vocabulary_homework_begin, dismisses the dialog, then calls openTest.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory.ActionCallback;
import com.sybelio.util.PreferenceUtils;

class WordCardListStartListener implements ActionCallback {
	final WordCardListActivity activity;

	WordCardListStartListener(WordCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		String uid = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		PreferenceUtils.put("shared_preferences_set", uid + "_vocabulary_homework_begin", true);
		activity.dialog.dismiss();
		activity.openTest();
	}

}
