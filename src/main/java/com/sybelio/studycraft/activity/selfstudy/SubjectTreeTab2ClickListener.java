/*
 * Calls the subject tree activity's startPractice with 2 on click, the counterpart of
 * SubjectTreeTab1ClickListener, which passes 1.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

class SubjectTreeTab2ClickListener implements View.OnClickListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreeTab2ClickListener(SelfStudySubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPractice(2);
    }
}
