/*
 * Opens WordCardDetailActivity from WordTrainActivity. It passes the question's answer under
 * key_word_ids and the whole QuestionExtra under key_event_item.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;

import com.sybelio.studycraft.activity.classes.WordTrainActivity.QuestionExtra;

class WordTrainCardRunnable implements Runnable {

	final WordTrainActivity activity;
	final QuestionExtra extra;

	WordTrainCardRunnable(WordTrainActivity activity, QuestionExtra extra) {
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, WordCardDetailActivity.class);
		intent.putExtra("key_word_ids", extra.answer);
		intent.putExtra("key_event_item", extra);
		activity.startActivity(intent);
	}

}
