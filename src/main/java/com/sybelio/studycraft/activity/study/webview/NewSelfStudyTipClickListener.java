/*
 * Click handler for the learning tip. It stores a flag in preferences, hides learnLayout and,
 * outside analysis mode, restarts the timer.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

import com.sybelio.util.PreferenceUtils;

class NewSelfStudyTipClickListener implements View.OnClickListener {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyTipClickListener(NewSelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.putBoolean(
                "shared_preferences_set",
                "learn_write_questions",
                true);

        activity.learnLayout.setVisibility(View.GONE);
        if (!activity.analysisMode) {
            // The offset is set before updateTimer runs, so that call sees it; for example, a
            // current time of 10,000 ms and a doneTime of 4,000 ms give 6,000.
            activity.elapsedOffset = System.currentTimeMillis() - activity.doneTime;
            activity.paused = false;
            activity.updateTimer();
        }
    }
}
