/*
 * Builds a QuestionAnswerEvent from a comma-joined id string and a position held by the
 * subjective-question activity, then dispatches it through EventCenter under
 * QUESTION_ANSWER_CHOSEN.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCodes;

class SubjectiveAnalysisRunnable implements Runnable {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;
    final String joinedIds;
    final int position;

    SubjectiveAnalysisRunnable(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity, String joinedIds, int position) {
        this.activity = activity;
        this.joinedIds = joinedIds;
        this.position = position;
    }

    @Override
    public void run() {
        // The -1 limit keeps trailing empty pieces, so "a,b," gives three ids with the last one
        // empty, and an empty string gives one empty id; the list from Arrays.asList is
        // fixed-size.
        java.util.List<String> ids = java.util.Arrays.asList(joinedIds.split("\\,", -1));
        SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent event =
            new SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent(ids, position);
        com.sybelio.studycraft.event.EventCenter.dispatch(new com.sybelio.studycraft.event.EventCenter.Event(EventCodes.QUESTION_ANSWER_CHOSEN, event));
    }
}
