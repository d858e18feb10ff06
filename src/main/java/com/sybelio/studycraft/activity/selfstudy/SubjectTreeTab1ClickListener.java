/*
 * Calls the subject tree activity's startPractice with 1 on click. SubjectTreeTab2ClickListener is
 * identical except that it passes 2.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

class SubjectTreeTab1ClickListener implements View.OnClickListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreeTab1ClickListener(SelfStudySubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPractice(1);
    }
}
