/*
 * Header click listener for AddErrorBookActivity: a tap on index 0 finishes the activity, and
 * every other index is ignored.
 */
package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CommonHeaderView;

class HeaderFinishListener implements CommonHeaderView.OnHeaderClickListener {
    final AddErrorBookActivity activity;

    HeaderFinishListener(AddErrorBookActivity addErrorBookActivity) {
        activity = addErrorBookActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        }
    }
}
