/*
 * Click handler that calls loadQuestions() on NewSelfStudyAQuestionsWebViewActivity each time its
 * view is tapped, with no state of its own.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

class NewSelfStudyNavClickListener implements View.OnClickListener {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyNavClickListener(NewSelfStudyAQuestionsWebViewActivity newSelfStudyAQuestionsWebViewActivity) {
        this.activity = newSelfStudyAQuestionsWebViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadQuestions();
    }
}
