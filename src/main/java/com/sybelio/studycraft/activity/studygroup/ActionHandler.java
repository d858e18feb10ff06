package com.sybelio.studycraft.activity.studygroup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sybelio.studycraft.activity.learningcommunity.PKAQuestionsActivity;

/**
 * Given to BattleMemberAdapter. what 1 = attack: obj is the fight id, the data bundle may carry
 * "fight_name"; it opens the attack questions of this battle.
 */
class ActionHandler extends Handler {
	private final StudyGroupBattleActivity activity;

	ActionHandler(StudyGroupBattleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Intent intent = new Intent(activity, PKAQuestionsActivity.class);
			intent.putExtra(PKAQuestionsActivity.battleIdKey, activity.battleId);
			intent.putExtra(PKAQuestionsActivity.fightIdKey, (String) msg.obj);
			intent.putExtra(PKAQuestionsActivity.fightNameKey, msg.getData().getString("fight_name"));
			activity.startActivityForResult(intent, 1);
		}
	}
}
