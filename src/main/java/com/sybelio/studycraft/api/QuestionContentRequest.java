/*
 * Packs a text submission tied to a question and a topic into three parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionContentRequest implements ParamsProvider {

    private String questionId = "";
    private String content = "";
    private String topicId="";

    /**
     * The constructor takes content first, unlike the field order. All three values are sent as
     * given, and null arguments replace the empty defaults.
     */
    public QuestionContentRequest(String content, String questionId, String topicId) {
        this.questionId = questionId;
        this.content = content;
        this.topicId = topicId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("question_id", new ParamValue(questionId, true));
        paramMap.put("content", new ParamValue(content, true));
        paramMap.put("topic_id", new ParamValue(topicId, true));
        return paramMap;
    }
}
