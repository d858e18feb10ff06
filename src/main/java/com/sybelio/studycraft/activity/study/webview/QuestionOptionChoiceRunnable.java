/*
 * Stores the chosen answer string on the fragment, then dispatches it as a QUESTION_ANSWER_CHOSEN
 * event. The event carries the answers split at commas, the question index, and the unsplit string
 * as its label.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCenter;

import java.util.Arrays;
import java.util.List;
import com.sybelio.studycraft.event.EventCodes;

class QuestionOptionChoiceRunnable implements Runnable {
    final QuestionOptionWebViewFragment fragment;
    final String answers;
    final int index;

    QuestionOptionChoiceRunnable(QuestionOptionWebViewFragment fragment, String answers, int index) {
        this.fragment = fragment;
        this.answers = answers;
        this.index = index;
    }

    @Override
    public void run() {
        fragment.savedAnswers = answers;
        // The limit -1 keeps empty parts, so "A,B," gives three entries with the last one empty,
        // and an empty string gives one empty entry.
        List<String> answerList = Arrays.asList(answers.split("\\,", -1));

        SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent event = new SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent(answerList, index);
        event.label = answers;
        EventCenter.dispatch(new EventCenter.Event(
                EventCodes.QUESTION_ANSWER_CHOSEN, event));
    }
}
