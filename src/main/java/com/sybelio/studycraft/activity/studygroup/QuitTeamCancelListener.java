/*
 * Cancel action of the quit-team dialog. It dismisses the activity's divisionDialog and sends no
 * request, so the membership is unchanged.
 */
package com.sybelio.studycraft.activity.studygroup;

import com.sybelio.studycraft.view.DialogFactory;

// “是否要退出社团”取消
class QuitTeamCancelListener implements DialogFactory.ActionCallback {
	private final StudyGroupIndexActivity activity;

	QuitTeamCancelListener(StudyGroupIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.divisionDialog.dismiss();
	}
}
