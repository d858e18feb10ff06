/*
 * Applies a grade and subject picked in the student filter popup. It stores both, plus the popup's
 * title, on the activity, shows that title, and requests the student ranking again with the new
 * values.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.StudyConditionPopup;

class RankFilterSelectedListener implements StudyConditionPopup.OnConditionSelectedListener {
    final RankActivity activity;

    RankFilterSelectedListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConditionSelected(int gradeId, int subjectId, String shareTitle) {
        activity.gradeId = gradeId;
        activity.subjectId = subjectId;
        activity.shareTitle = shareTitle;
        activity.studentGlassTitle.setText(activity.shareTitle);
        activity.requestStudentRank(activity.gradeId, activity.subjectId);
    }
}
