/*
 * Header click handler for the study-info screen: index 0 closes the screen, and index 1 moves on
 * only once a school id is set; otherwise a toast asks for class info.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ToastUtil;

class StudyInfoHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final StudyInfoActivity activity;

    StudyInfoHeaderListener(StudyInfoActivity activity) {
        this.activity = activity;
    }

    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (1 == index) {
        	// A school id of 0 means no school has been chosen yet.
        	if (activity.schoolId == 0) {
        		ToastUtil.showShortToast("请选择班级信息").show();
        	} else {
                activity.nextRequestCode();
        	}
        }
    }
}
