/*
 * Click handler that only calls requestQuestion, unlike the header's next step, which first
 * advances currentIndex.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

class SelfStudyWriteSubjectiveNextClickListener implements View.OnClickListener {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;

    SelfStudyWriteSubjectiveNextClickListener(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestQuestion();
    }
}
