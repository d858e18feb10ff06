/*
 * Handles a pick in the season popup. Picking the season that is already current is ignored.
 * Otherwise the label is shown, currentSeason becomes the id as a string (e.g. 2 becomes "2"), and
 * the student ranking is requested again with the current grade and subject.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.RankWeekPopup;

class RankSeasonSelectedListener implements RankWeekPopup.OnWeekSelectedListener {
    final RankActivity activity;

    RankSeasonSelectedListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeekSelected(int seasonId, String seasonName) {
        if (!activity.currentSeason.equals(String.valueOf(seasonId))) {
            activity.weekSelectText.setText(seasonName);
            activity.currentSeason = String.valueOf(seasonId);
            activity.requestStudentRank(activity.gradeId, activity.subjectId);
        }
    }
}
