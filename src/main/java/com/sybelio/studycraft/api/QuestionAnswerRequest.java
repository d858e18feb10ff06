/*
 * Pairs a question id with an answer id and sends both, under question_id and answer_id, in a
 * fresh ParamMap built on each getParams call. The constructor takes the question id first.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionAnswerRequest implements ParamsProvider {

    private String questionId;
    private String answerId;

    public QuestionAnswerRequest(String qid, String aid) {
        this.questionId = qid;
        this.answerId = aid;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("question_id", new ParamMap.ParamValue(questionId, true));
        params.put("answer_id", new ParamMap.ParamValue(answerId, true));
        return params;
    }
}
