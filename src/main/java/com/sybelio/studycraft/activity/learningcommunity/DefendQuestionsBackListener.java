/*
 * Header callback for the defend-questions screen that closes the activity when header index 0 is
 * selected and ignores every other index.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class DefendQuestionsBackListener implements CommonHeaderView.IndexCallback {

    final DefendQuestionsActivity activity;

    DefendQuestionsBackListener(DefendQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
        case 0:
            activity.finish();
            break;
        default:
            break;
        }
    }

}
