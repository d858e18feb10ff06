/*
 * Handles a pick in the school filter popup. The third argument becomes shareContent and is shown
 * as the school title, and the two ids are stored and sent according to currentSeason.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.StudyConditionPopup;

class RankGradeSelectedListener implements StudyConditionPopup.OnConditionSelectedListener {
    final RankActivity activity;

    RankGradeSelectedListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConditionSelected(int gradeId, int subjectId, String gradeName) {
        activity.shareContent = gradeName;
        // In season "2" the first id is kept as secondSeasonId and the second as
        // secondSeasonGradeId, and the request takes them in the order second id, first id. In
        // season "1" only the first id is kept, and 0 is sent as the second argument. For any
        // other season nothing is requested, though the title still changes.
        if ("2".equals(activity.currentSeason)) {
            activity.secondSeasonId = gradeId;
            activity.secondSeasonGradeId = subjectId;
            activity.requestSchoolRank(activity.secondSeasonGradeId, activity.secondSeasonId);
        } else if ("1".equals(activity.currentSeason)) {
            activity.firstSeasonGradeId = gradeId;
            activity.requestSchoolRank(activity.firstSeasonGradeId, 0);
        }
        activity.schoolGlassTitle.setText(activity.shareContent);
    }
}
