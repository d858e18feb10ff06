/*
 * Handles header taps on FAQsQuestionListActivity. Index 0 closes it, index 1 opens
 * FAQsPublishActivity with the list's goWhere value, and index 2 shows the screening popup.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

class QuestionListHeaderListener implements CommonHeaderView.OnHeaderClickListener {

    final FAQsQuestionListActivity activity;

    QuestionListHeaderListener(FAQsQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (1 == index) {
            Intent intent = new Intent(activity, FAQsPublishActivity.class);
            intent.putExtra("key_go_where",activity.goWhere);
            activity.startActivity(intent);
        } else if (2 == index) {
            activity.showScreeningPopup();
        }
    }
}
