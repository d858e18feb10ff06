/*
 * Click handler that makes PKAQuestionsActivity fetch its questions again through loadQuestions.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.view.View;

class PKAQuestionsClickListener implements View.OnClickListener {
    final PKAQuestionsActivity activity;

    PKAQuestionsClickListener(PKAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadQuestions();
    }
}
