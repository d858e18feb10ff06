/*
 * Opens the per-school student ranking for a tapped school row. The intent carries the school's
 * name and id read from the adapter, the current season, and the grade kept for that season.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.SchoolRankResponse;

class RankSchoolItemClickListener implements AdapterView.OnItemClickListener {
    final RankActivity activity;

    RankSchoolItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap logs the tapped school's name at error level before the intent is built.
        activity.log.error(activity.schoolAdapter.getData().get(position)
                .getSchoolInfo().getName());
        Intent intent = new Intent(activity, SchoolPersonRankActivity.class);
        intent.putExtra("school_name", activity.schoolAdapter.getData()
                .get(position).getSchoolInfo().getName());
        intent.putExtra("school_id", activity.schoolAdapter.getData().get(position)
                .getSchoolInfo().getId());
        // Only seasons "1" and "2" add "grade_id", using the grade stored for that season by the
        // school callbacks and pickers. For any other season the intent carries no grade_id at
        // all.
        if ("1".equals(activity.currentSeason)) {
            intent.putExtra("grade_id", activity.firstSeasonGradeId);
        } else if ("2".equals(activity.currentSeason)) {
            intent.putExtra("grade_id", activity.secondSeasonGradeId);
        }
        intent.putExtra("season", activity.currentSeason);
        activity.startActivity(intent);
    }
}
