/*
 * On click, closes the battle detail activity with finish. There is no confirmation step.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.view.View;

// 竞技详情标题栏返回
class BackClickListener implements View.OnClickListener {
	private final StudyGroupBattleActivity activity;

	BackClickListener(StudyGroupBattleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
