/*
 * Handles the setting popup in WordCardDetailActivity. Only type 0 acts, opening
 * SelfStudyCommitErrorActivity for the word id of the current pager page.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup.SettingSelectListener;
import com.sybelio.util.StringUtils;

class WordCardDetailSettingListener implements SettingSelectListener {

	final WordCardDetailActivity activity;

	WordCardDetailSettingListener(WordCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSettingSelected(int type) {
		switch (type) {
		case 0:
			// wordIds is a comma-separated list indexed by page. Limit -1 keeps empty and trailing
			// entries so positions stay aligned; for example, "a,,c" gives three entries.
			String[] ids = activity.wordIds.split("\\,", -1);
			int index = activity.viewPager.getCurrentItem();
			// An index past the list or an empty id opens nothing.
			if (index < ids.length) {
				String questionId = ids[index];
				if (!StringUtils.isEmpty(questionId)) {
					Intent intent = new Intent(activity, SelfStudyCommitErrorActivity.class);
					intent.putExtra("key_question_id", questionId);
					intent.putExtra("key_from_word_card", true);
					activity.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

}
