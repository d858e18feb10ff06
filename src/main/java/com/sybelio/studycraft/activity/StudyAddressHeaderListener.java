/*
 * Header click listener for the address picker: a tap on index 0 calls the activity's
 * navigateBack, and every other header index is ignored.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

class StudyAddressHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final StudyAddressActivity activity;

    StudyAddressHeaderListener(StudyAddressActivity activity) {
        this.activity = activity;
    }

    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.navigateBack();
        }
    }
}
