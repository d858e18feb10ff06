package com.sybelio.studycraft.activity.studygroup;

import android.os.Handler;
import android.os.Message;

/**
 * REQUEST_FIRST (posted by scheduleRefresh while matching) reloads the team data; REQUEST_RETRY
 * (posted by scheduleCountdownTick) counts the frozen time down by one second and, at zero,
 * hides the countdown and reloads.
 */
class StudyGroupIndexHandler extends Handler {
	private final StudyGroupIndexActivity activity;

	StudyGroupIndexHandler(StudyGroupIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case StudyGroupIndexActivity.REQUEST_FIRST:
			activity.loadData(StudyGroupIndexActivity.REQUEST_FIRST);
			break;
		case StudyGroupIndexActivity.REQUEST_RETRY:
			activity.battleBeans -= 1000;
			if (activity.battleBeans > 0) {
				activity.homelessLayout.setCountdownText(activity.formatCountdown(activity.battleBeans));
				activity.scheduleCountdownTick();
			} else {
				activity.homelessLayout.setCountdownVisible(false);
				activity.loadData(StudyGroupIndexActivity.REQUEST_FIRST);
			}
			break;
		}
	}
}
