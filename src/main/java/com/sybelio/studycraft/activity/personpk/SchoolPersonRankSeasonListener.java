/*
 * Handles a grade pick from the popup. It stores the grade, shows the picked name as the title and
 * requests the school's rank for that grade; the course argument is ignored.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.StudyConditionPopup;

class SchoolPersonRankSeasonListener implements StudyConditionPopup.OnConditionSelectedListener {

    final SchoolPersonRankActivity activity;

    SchoolPersonRankSeasonListener(SchoolPersonRankActivity act) {
        this.activity = act;
    }

    @Override
    public void onConditionSelected(int grade, int course, String name) {
        activity.gradeId = grade;
        activity.studentGlassTitle.setText(name);
        activity.requestSchoolStudentRank(activity.schoolId, activity.gradeId);
    }

}
