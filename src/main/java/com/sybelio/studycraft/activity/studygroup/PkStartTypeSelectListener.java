/*
 * Maps the chosen row of the battle-type list dialog to an action. Row 0 submits a random-match
 * challenge through the activity, and row 1 opens StartChallengeActivity.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.content.Intent;

import com.sybelio.studycraft.activity.learningcommunity.StartChallengeActivity;
import com.sybelio.studycraft.view.ListDialog;

// 竞技方式（R.array.pk_start_type）：0 随机匹配对手，1 挑战指定小组
class PkStartTypeSelectListener implements ListDialog.ItemSelectListener {
	private final StudyGroupIndexActivity activity;

	PkStartTypeSelectListener(StudyGroupIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		// Any other position does nothing.
		if (position == 0) {
			activity.submitChallenge(0);
		} else if (position == 1) {
			activity.startActivity(new Intent(activity, StartChallengeActivity.class));
		}
	}
}
