/*
 * Hides the write-question guide on the exam-work screen, stores true under its preference key,
 * and restarts the timer for a timed attempt.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.util.PreferenceUtils;

class LearnWriteDismissListener implements View.OnClickListener {
    final ExamWorkActivity activity;
    
    LearnWriteDismissListener(ExamWorkActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PreferenceUtils.putBoolean("shared_preferences_set",
                "learn_write_questions_exam", true);

        activity.learnLayout.setVisibility(View.GONE);
        // Analysis and redo sessions keep the timer stopped. Otherwise startOffset becomes now
        // minus elapsedTime, so 5000 ms already spent keeps counting on from 5000.
        if (!activity.isAnalysis && !activity.isRedo) {
            activity.startOffset = System.currentTimeMillis()
                    - activity.elapsedTime;
            activity.paused = false;
            activity.refreshTimer();
        }
    }
}
