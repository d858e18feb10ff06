/*
 * Click handler that re-requests the school ranking for the current season. Season "1" sends
 * firstSeasonGradeId with 0, season "2" sends secondSeasonGradeId with secondSeasonId, and any
 * other season sends nothing.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class RankReloadClickListener implements android.view.View.OnClickListener {
    final RankActivity activity;

    RankReloadClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("1".equals(activity.currentSeason)) {
            activity.requestSchoolRank(activity.firstSeasonGradeId, 0);
        } else if ("2".equals(activity.currentSeason)) {
            activity.requestSchoolRank(activity.secondSeasonGradeId, activity.secondSeasonId);
        }
    }
}
