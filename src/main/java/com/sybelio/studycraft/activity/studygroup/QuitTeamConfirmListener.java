/*
 * Confirm action of the quit-team dialog. It dismisses divisionDialog and then calls the
 * activity's quitTeam.
 */
package com.sybelio.studycraft.activity.studygroup;

import com.sybelio.studycraft.view.DialogFactory;

// “是否要退出社团”确认：退出学社
class QuitTeamConfirmListener implements DialogFactory.ActionCallback {
	private final StudyGroupIndexActivity activity;

	QuitTeamConfirmListener(StudyGroupIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		// Shares divisionDialog with the cancel listener, so both paths close the same dialog.
		activity.divisionDialog.dismiss();
		activity.quitTeam();
	}
}
