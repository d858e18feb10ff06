/*
 * Handles header taps on the practice or error screen: index 0 closes the activity, index 3 opens
 * its header menu, and all other indexes are ignored.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CommonHeaderView;

class PracticeHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudyPracticOrErrorActivity activity;

    PracticeHeaderListener(SelfStudyPracticOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (3 == index) {
            activity.showHeaderMenu();
        }
    }
}
