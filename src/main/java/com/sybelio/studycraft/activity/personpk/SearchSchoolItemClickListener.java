/*
 * Opens SchoolPersonRankActivity for the tapped school. It passes the school's name and id along
 * with the search screen's season and gradeId.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchSchoolItemClickListener implements AdapterView.OnItemClickListener {

    final SearchSchoolActivity activity;

    SearchSchoolItemClickListener(SearchSchoolActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, SchoolPersonRankActivity.class);
        intent.putExtra("school_name",
                activity.adapter.getData().get(position).getSchoolName());
        intent.putExtra("school_id",
                activity.adapter.getData().get(position).getSchoolId());
        intent.putExtra("season", activity.season);

        intent.putExtra("grade_id", activity.gradeId);
        activity.startActivity(intent);

    }

}
