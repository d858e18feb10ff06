/*
 * Runnable that stores a comma-separated string of chosen answer ids on the fragment. It then
 * dispatches a QUESTION_ANSWER_CHOSEN event carrying the split list and position, the raw string
 * as label and the fragment's option URL as hint.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.event.EventCenter;

import java.util.Arrays;
import java.util.List;
import com.sybelio.studycraft.event.EventCodes;

/**
 * 显示答案列表
 */
class ExamOptionLoadTask implements Runnable {
    ExamOptionWebViewFragment fragment;
    String idList;
    int position;


    ExamOptionLoadTask(ExamOptionWebViewFragment fragment, String idList, int position) {
        this.fragment = fragment;
        this.idList = idList;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.mMyAnswers = idList;
        // The -1 limit keeps trailing empty entries, so "A,B," yields A, B and an empty item, and
        // an empty idList yields one empty item.
        List<String> list = Arrays.asList(idList.split("\\,", -1));

        SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent obj = new SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent(list, position);
        obj.label = idList;
        obj.hint = fragment.mOptionUrl;
        EventCenter.dispatch(new EventCenter.Event(EventCodes.QUESTION_ANSWER_CHOSEN, obj));
    }

}
