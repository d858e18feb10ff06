/*
 * Click handler that asks the exam-work activity to run loadExam, whichever view it is attached to
 * was clicked.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

class ExamWorkClickListener implements View.OnClickListener {
    final ExamWorkActivity activity;

    ExamWorkClickListener(ExamWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadExam();
    }
}
