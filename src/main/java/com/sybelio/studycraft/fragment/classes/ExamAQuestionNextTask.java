/*
 * Runnable that moves the fragment's pager one page past index with a smooth scroll. It then posts
 * a PRACTICE_QUESTION_ANSWERED event built from the question id, the item's index and label, the
 * first sub-content's type id and an offset global index.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

/**
 * 切换题目
 */
class ExamAQuestionNextTask implements Runnable {
    final ExamAQuestionFragment fragment;
    final int index;
    final SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent item;

    ExamAQuestionNextTask(ExamAQuestionFragment fragment, int index, SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent item) {
        this.fragment = fragment;
        this.index = index;
        this.item = item;
    }

    @Override
    public void run() {
        int pos = index + 1;
        fragment.viewPager.setCurrentItem(pos, true);

        // The global index is the first sub-content's global index plus item.index, e.g. 10 + 2
        // gives 12. The type id always comes from sub-content 0, which must exist.
        NewSelfStudyAQuestionsWebViewActivity.AnswerData data = new NewSelfStudyAQuestionsWebViewActivity.AnswerData(fragment.question.getQuestionId(),
                item.index, item.label,
                fragment.question.getSubContents().get(0).getSubContentTypeId(),
                fragment.question.getSubContents().get(0).getGlobalIndex() + item.index);
        // autoAdvance is true only once pos has passed the last sub-content, e.g. index 2 with 3
        // sub-contents gives pos 3 >= 3.
        if (pos >= fragment.question.getSubContents().size()) {

            data.autoAdvance = true;
        } else {
            data.autoAdvance = false;
        }

        EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_QUESTION_ANSWERED, data));
    }
}
