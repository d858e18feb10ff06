/*
 * Click handler that re-requests the per-school student ranking with the activity's stored
 * schoolId and gradeId, repeating the same school and grade as the last request.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class SchoolRankRefreshClickListener implements android.view.View.OnClickListener {
    final SchoolPersonRankActivity activity;

    SchoolRankRefreshClickListener(SchoolPersonRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestSchoolStudentRank(activity.schoolId, activity.gradeId);
    }
}
