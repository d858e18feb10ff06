package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.log.TagLogger;

import java.util.Arrays;
import java.util.List;
import com.sybelio.studycraft.event.EventCodes;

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
        // Dispatched for a single question of any type: onEvent submits a type 1 answer at once,
        // and keeps a type 2 (multiple choice) one for the submit button.
        if (activity.currentQuestion.isSingle()) {
            TagLogger.debug("dddd", "onChoiceAnswers_0");
            EventCenter.dispatch(new EventCenter.Event(
                    EventCodes.QUESTION_ANSWER_CHOSEN, event));
        }
    }
}
