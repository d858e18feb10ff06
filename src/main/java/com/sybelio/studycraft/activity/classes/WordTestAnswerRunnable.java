package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.activity.classes.WordTrainActivity.QuestionExtra;
import com.sybelio.studycraft.event.EventCenter;

class WordTestAnswerRunnable implements Runnable {

	final WordTestActivity activity;
	final EventCenter.Event event;

	WordTestAnswerRunnable(WordTestActivity activity, EventCenter.Event event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		// event.data must be a QuestionExtra, or the cast throws.
		QuestionExtra extra = (QuestionExtra) event.data;
		// A finished test shows the result page. Otherwise the next index is shown, even with no
		// question.
		if ((extra.question != null) && (extra.question.isFinished())) {
			activity.showResultPage(extra.question.getAccuracy(), extra.question.getWrongWords());
		} else {
			activity.showQuestion(extra.index + 1, true);
		}
	}

}
