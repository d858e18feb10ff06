/*
 * Applies the school chosen in the study-condition popup to StudyInfoActivity. A schoolId of -1
 * only restores the title's down-arrow icon. Any other id clears the previous selection, stores
 * the new school id, region id and name on the activity, shows the teaching list and starts
 * loading textbooks. In both cases the header's right button is then set to save and enabled.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.StudyInfoConditionPopup;

    class StudyInfoConditionSelectListener implements StudyInfoConditionPopup.StudyConditionSelectListener {
    final StudyInfoActivity activity;

    StudyInfoConditionSelectListener(StudyInfoActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onStudyConditionSelected(int schoolId, String regionId, String schoolName) {
            // With -1, the stored schoolId, regionId and schoolName are left as they were.
            if (schoolId == -1) {
                activity.glassTitle.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, activity.getResources().getDrawable(R.drawable.rank_arrow_down),
                        null);
            } else {
                activity.resetSelection();
                activity.schoolId = schoolId;
                activity.regionId = regionId;
                activity.schoolName = schoolName;
                if (schoolId != 90) {
                    activity.showTeachingList(schoolId);
                    activity.loadTextbooks();
                } else {
                    activity.showTeachingList(schoolId);
                    activity.loadTextbooks();
                }
            }
            activity.headerView.setRightButton(R.drawable.common_title_right_btn_white, activity.getResources().getString(R.string.normal_save));
            activity.headerView.setRightEnabled(true);
        }
    }
