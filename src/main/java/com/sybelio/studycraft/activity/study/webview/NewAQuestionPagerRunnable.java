/*
 * Posts PRACTICE_QUESTION_ANSWERED for the sub-content at the given position, always with
 * autoAdvance set, without moving the pager.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class NewAQuestionPagerRunnable implements Runnable {
    final NewAQuestionFragment fragment;
    final int position;
    final String payload;

    NewAQuestionPagerRunnable(NewAQuestionFragment newAQuestionFragment, int index, String pos) {
        this.fragment = newAQuestionFragment;
        this.position = index;
        this.payload = pos;
    }

    @Override
    public void run() {
        // position must be a valid index into getSubContents() or get throws; the payload goes
        // where NewAQuestionNextRunnable passes the event's label.
        NewSelfStudyAQuestionsWebViewActivity.AnswerData answerData = new NewSelfStudyAQuestionsWebViewActivity.AnswerData(this.fragment.question.getQuestionId(),
                this.position, this.payload,
                this.fragment.question.getSubContents().get(this.position).getSubContentTypeId(),
                this.fragment.question.getSubContents().get(this.position).getGlobalIndex());
        answerData.autoAdvance = true;
        EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_QUESTION_ANSWERED, answerData));
    }
}
