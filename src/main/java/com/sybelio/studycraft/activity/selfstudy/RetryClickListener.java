/*
 * Each click on the attached view calls the question activity's loadQuestions, so a failed load
 * can be retried.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

// 加载失败时点击错误页重新加载题目
class RetryClickListener implements View.OnClickListener {
    private final SelfStudyAQuestionsActivity activity;

    RetryClickListener(SelfStudyAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadQuestions();
    }
}
