/*
 * Header click handler for MyDefendQuestionsActivity: id 0 finishes the activity, and every other
 * id returns at once without doing anything.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class MyDefendQuestionsHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final MyDefendQuestionsActivity activity;

    MyDefendQuestionsHeaderListener(MyDefendQuestionsActivity activity) {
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
