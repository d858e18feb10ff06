/*
 * Header callback for the practice result screen that finishes the activity when index 0 is
 * selected and ignores every other index.
 */
package com.sybelio.studycraft.activity.listening;

import com.sybelio.studycraft.view.CommonHeaderView;

class ListenPracticeResultHeaderListener implements CommonHeaderView.IndexCallback {

    final ListenPracticeResultActivity activity;

    ListenPracticeResultHeaderListener(ListenPracticeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        }
    }
}
