/*
 * Opens StudyInfoActivity from the subject screen with intent_is_first_seting set to true.
 * SubjectTreeStudyInfoClickListener starts the same screen with the same extra from the subject
 * tree.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.StudyInfoActivity;

class SubjectStudyInfoClickListener implements View.OnClickListener {
    final SelfStudySubjectActivity activity;

    SubjectStudyInfoClickListener(SelfStudySubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StudyInfoActivity.class);
        intent.putExtra("intent_is_first_seting", true);
        activity.startActivity(intent);
    }
}
