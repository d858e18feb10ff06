/*
 * Requests the topics under a question, building on the base request and adding its own page size.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class QuestionTopicRequest extends BaseApiRequest {

    /**
     * Sent as the limit parameter after the base parameters have been collected.
     */
    public static final int FETCH_LIMIT = 100;
    private String questionId;
    /**
     * Can be changed through setTopicId after construction; getParams reads the current value each
     * time it is called.
     */
    private String topicId = "";

    public QuestionTopicRequest(int start, String questionId, String topicId) {
        super(start);
        this.questionId = questionId;
        this.topicId = topicId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = super.getParams();
        paramMap.put("limit", new ParamValue("" + FETCH_LIMIT, true));
        paramMap.put("question_id", new ParamValue(questionId, true));
        paramMap.put("topic_id", new ParamValue(topicId, true));
        return paramMap;
    }

}
