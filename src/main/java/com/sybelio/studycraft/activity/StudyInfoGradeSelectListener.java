/*
 * Difficulty dialog handler: the zero-based position is shifted by one, so the first entry gives
 * difficulty 1, and that level's name is shown in the difficulty field.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.constant.UserConstants;
import com.sybelio.studycraft.view.StudyListItemDialog;

class StudyInfoGradeSelectListener implements StudyListItemDialog.OnItemSelectListener {
    final StudyInfoActivity activity;

    StudyInfoGradeSelectListener(StudyInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int position) {
        activity.difficulty = position + 1;
        activity.selectDifficultyView.setText(UserConstants.getLevelName(activity.difficulty));
    }
}
