/*
 * Runs when the word test time ends. It shows a toast, sets the progress bar's center text to 0
 * and invalidates it so it redraws, then posts WORD_TEST_TIME_UP.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class WordTestTimeUpRunnable implements Runnable {

	final WordTestActivity activity;

	WordTestTimeUpRunnable(WordTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showShortToast("时间到了！").show();
		activity.timeProgressBar.setCenterText("0");
		activity.timeProgressBar.invalidate();
		EventCenter.post(new EventCenter.Event(EventCodes.WORD_TEST_TIME_UP));
	}

}
