/*
 * Stores the chosen answer string on the fragment and dispatches QUESTION_ANSWER_CHOSEN with a
 * QuestionAnswerEvent holding the answer split at commas, the given index, and the raw string as
 * label.
 */
package com.sybelio.studycraft.activity.study.webview;

import java.util.Arrays;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class NewOptionSubmitRunnable implements Runnable {
    final NewQuestionOptionWebViewFragment fragment;
    final String answer;
    final int index;

    NewOptionSubmitRunnable(NewQuestionOptionWebViewFragment newQuestionOptionWebViewFragment, String answer, int index) {
        this.fragment = newQuestionOptionWebViewFragment;
        this.answer = answer;
        this.index = index;
    }

    @Override
    public void run() {
        this.fragment.myAnswers = this.answer;
        // The limit -1 keeps trailing empty entries: "A,B," gives [A, B, ""], and an empty answer
        // gives one empty entry.
        SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent event = new SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent(Arrays.asList(this.answer.split("\\,", -1)), this.index);
        event.label = this.answer;
        EventCenter.dispatch(new EventCenter.Event(EventCodes.QUESTION_ANSWER_CHOSEN, event));
    }
}
