/*
 * Hides the exam-work activity's learnLayout and stores true under show_small_notice_page; unlike
 * LearnWriteDismissListener it leaves the timer alone.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.util.PreferenceUtils;

class NoticeDismissListener implements View.OnClickListener {
    final ExamWorkActivity activity;
    
    NoticeDismissListener(ExamWorkActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PreferenceUtils.putBoolean("shared_preferences_set",
                "show_small_notice_page", true);
        activity.learnLayout.setVisibility(View.GONE);
    }
}
