package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.log.Logger2;

import java.util.Arrays;
import java.util.List;

/**
 * Forwards options chosen in the page as event 1016.
 */
class SelfStudyAQuestionsChoiceRunnable implements Runnable {
    final SelfStudyAQuestionsWebViewActivity activity;
    final String answers;
    final int index;

    SelfStudyAQuestionsChoiceRunnable(SelfStudyAQuestionsWebViewActivity activity, String answers, int index) {
        this.activity = activity;
        this.answers = answers;
        this.index = index;
    }

    @Override
    public void run() {
        // The -1 limit keeps empty fields, so "A," gives two entries.
        List<String> answerList = Arrays.asList(answers.split("\\,", -1));
        SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent event = new SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent(answerList, index);
        // Dispatched only for a single question whose first sub-content has type 1. Otherwise the
        // event is built and dropped.
        if (activity.currentQuestion.isSingle()
                && activity.currentQuestion.getSubContents().get(0)
                .getSubContentTypeId() == 1) {
            Logger2.debug("dddd", "onChoiceAnswers_0");
            EventCenter.dispatch(new EventCenter.Event(
                    1016, event));
        }
    }
}
