/*
 * Click handler whose only work is to call loadQuestion on the activity, with no checks of its own
 * on the clicked view.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

class SelfStudyAQuestionsNextClickListener implements View.OnClickListener {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsNextClickListener(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadQuestion();
    }
}
