/*
 * Moves the fragment's ViewPager one page forward with animation, then posts
 * PRACTICE_QUESTION_ANSWERED with an AnswerData built from the answer in the received event. The
 * event's data must be a SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent, or the cast
 * throws.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class NewAQuestionNextRunnable implements Runnable {
    final NewAQuestionFragment fragment;
    final EventCenter.Event event;

    NewAQuestionNextRunnable(NewAQuestionFragment newAQuestionFragment, EventCenter.Event event) {
        this.fragment = newAQuestionFragment;
        this.event = event;
    }

    @Override
    public void run() {
        // The new index is computed before the move and reused below, regardless of what the pager
        // does with it.
        int currentItem = this.fragment.viewPager.getCurrentItem() + 1;
        this.fragment.viewPager.setCurrentItem(currentItem, true);
        SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent questionAnswerEvent = (SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent) this.event.data;
        // Type id and global index always come from the first sub-content, whichever page was
        // current.
        NewSelfStudyAQuestionsWebViewActivity.AnswerData answerData = new NewSelfStudyAQuestionsWebViewActivity.AnswerData(this.fragment.question.getQuestionId(),
                questionAnswerEvent.index, questionAnswerEvent.label, this.fragment.question.getSubContents().get(0).getSubContentTypeId(),
                this.fragment.question.getSubContents().get(0).getGlobalIndex());
        // autoAdvance is true once the new index reaches the sub-content count: with 3
        // sub-contents, moving from page 2 gives 3, so true; moving from page 0 gives 1, so false.
        if (currentItem >= this.fragment.question.getSubContents().size()) {
            answerData.autoAdvance = true;
        } else {
            answerData.autoAdvance = false;
        }
        EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_QUESTION_ANSWERED, answerData));
    }
}
