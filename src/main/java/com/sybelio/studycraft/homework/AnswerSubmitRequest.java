/*
 * Request parameters for submitting answers to one homework question. Each getParams call builds a
 * new ParamMap holding the homework id, question id and answers under their keys.
 */
package com.sybelio.studycraft.homework;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class AnswerSubmitRequest implements ParamsProvider {

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("homework_id", new ParamMap.ParamValue(homeworkId, true));
        params.put("question_id", new ParamMap.ParamValue(questionId, true));
        // The answers are sent as one string; its format is whatever the caller passed in.
        params.put("answers", new ParamMap.ParamValue(answers, true));
        return params;
    }

    private String homeworkId;
    private String questionId;
    private String answers;

    public AnswerSubmitRequest(String homeworkId, String questionId, String answers) {
        this.homeworkId = homeworkId;
        this.questionId = questionId;
        this.answers = answers;
    }


}
