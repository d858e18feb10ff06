package com.sybelio.studycraft.activity.studygroup;

import android.os.Handler;
import android.os.Message;

/**
 * Receives CountdownTask's what 1 once a second on the main thread: the battle's remaining time
 * drops by one second and the title shows it; at zero the timer stops and the battle reloads.
 */
class CountdownHandler extends Handler {
	private final StudyGroupBattleActivity activity;

	CountdownHandler(StudyGroupBattleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startTime -= 1000;
			if (activity.startTime <= 0) {
				activity.timer.cancel();
				activity.refreshData();
			} else {
				activity.centerTitle.setText(StudyGroupBattleActivity.formatDuration(activity.startTime));
			}
		}
	}
}
