/*
 * Header click handler for PKAQuestionsActivity: header id 0 finishes the activity, and any other
 * id returns immediately without further action.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class PKAQuestionsHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final PKAQuestionsActivity activity;

    PKAQuestionsHeaderListener(PKAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        switch (id) {
            case 0:
                activity.finish();
                return;
            default:
                return;
        }
    }
}
