/*
 * Handles taps on the answer list screen's header: index 0 closes the owning
 * FAQsAnswerListActivity, and every other index is ignored.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.CommonHeaderView;

class AnswerListHeaderListener implements CommonHeaderView.OnHeaderClickListener {


    final FAQsAnswerListActivity activity;

    AnswerListHeaderListener(FAQsAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        }

    }

}
