/*
 * Click handler that closes the wrong-question activity by calling its finish method, whatever its
 * answer state.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongFinishClickListener implements android.view.View.OnClickListener {
    final StudyWriteWrongQuestionsWebViewActivity activity;

    WrongFinishClickListener(StudyWriteWrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.finish();
    }
}
