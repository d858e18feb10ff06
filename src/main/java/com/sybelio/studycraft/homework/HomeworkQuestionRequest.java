/*
 * Request parameters that pick one question within one homework. Each getParams call builds a new
 * ParamMap with homework_id and question_id.
 */
package com.sybelio.studycraft.homework;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkQuestionRequest implements ParamsProvider {

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        // Uses the same homework_id key as HomeworkIdRequest and AnswerSubmitRequest.
        params.put("homework_id", new ParamMap.ParamValue(homeworkId, true));
        params.put("question_id", new ParamMap.ParamValue(questionId, true));
        return params;
    }

    private String homeworkId;
    private String questionId;

    public HomeworkQuestionRequest(String homeworkId, String questionId) {
        this.homeworkId = homeworkId;
        this.questionId = questionId;
    }


}
