/*
 * School dialog handler: it picks the school from the activity's list, stores its id in
 * subjectCode and its name in schoolText, and shows that name in the school field.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.api.CollegeListResponse;
import com.sybelio.studycraft.view.StudyListItemDialog;

class StudyInfoRegionSelectListener implements StudyListItemDialog.OnItemSelectListener {
    final StudyInfoActivity activity;

    StudyInfoRegionSelectListener(StudyInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int position) {
    	// The dialog position is offset by one: position 1 reads schoolList index 0, and position
    	// 0 has no matching entry here.
    	CollegeListResponse.CollegeItem schoolItem = activity.schoolList.get(position - 1);
    	activity.subjectCode = schoolItem.getId();
    	activity.schoolText = schoolItem.getName();
    	activity.selectSchoolView.setText(activity.schoolText);
    }
}
