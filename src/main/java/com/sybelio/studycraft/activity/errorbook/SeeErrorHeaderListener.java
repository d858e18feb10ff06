/*
 * Routes SeeErrorActivity header taps: index 0 finishes the activity, index 1 opens the
 * answer-card popup through showAnswerCard, and any other index does nothing.
 */
package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CommonHeaderView;

class SeeErrorHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SeeErrorActivity activity;

    SeeErrorHeaderListener(SeeErrorActivity seeErrorActivity) {
        activity = seeErrorActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1) {
        	activity.showAnswerCard();
        }
    }
}
