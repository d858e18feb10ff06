/*
 * On click, calls the battle activity's refreshData, the same reload that CountdownHandler
 * triggers when the battle time runs out.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.view.View;

// 竞技详情加载失败后点击错误页重新加载
class ErrorViewClickListener implements View.OnClickListener {
	private final StudyGroupBattleActivity activity;

	ErrorViewClickListener(StudyGroupBattleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshData();
	}
}
