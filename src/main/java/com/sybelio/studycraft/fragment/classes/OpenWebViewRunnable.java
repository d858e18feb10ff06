/*
 * Records a sub-question answer on the given fragment and broadcasts it when run. The value is
 * stored as the fragment's userAnswers. An answer record is then built from the question's
 * knowledge point and the sub-content at index, and posted as a practice-answered event.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class OpenWebViewRunnable implements Runnable{
    final ExamAQuestionFragment fragment;
    final int index;
    final String value;
    OpenWebViewRunnable(ExamAQuestionFragment fragment,String value,int index){
        this.fragment = fragment;
        this.value = value;
        this.index = index;
    }
    @Override
    public void run() {
        fragment.userAnswers = value;
        // index must be a valid position in the question's sub-contents, because that entry
        // supplies both the type and the global index.
        NewSelfStudyAQuestionsWebViewActivity.AnswerData answerData = new NewSelfStudyAQuestionsWebViewActivity.AnswerData(fragment.question.getKnowledgePointId(), index, value, fragment.question.getSubContents().get(index).getSubContentTypeId(), fragment.question.getSubContents().get(index).getGlobalIndex());
        if(answerData.type == 1){
            answerData.autoAdvance = true;
        }else{
            answerData.autoAdvance = false;
        }
        EventCenter.post(new EventCenter.Event(
                EventCodes.PRACTICE_QUESTION_ANSWERED,
                answerData));
    }
}
