/*
 * Click handler that re-requests the student ranking with the activity's current gradeId and
 * subjectId, repeating whatever the last filter pick or load stored.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class RankRefreshClickListener implements android.view.View.OnClickListener {
    final RankActivity activity;

    RankRefreshClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestStudentRank(activity.gradeId, activity.subjectId);
    }
}
