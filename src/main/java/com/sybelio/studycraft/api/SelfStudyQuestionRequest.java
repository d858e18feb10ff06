/*
 * Builds parameters for fetching the next self-study question from a subject, a knowledge point,
 * the next question id and a qkpIds value.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SelfStudyQuestionRequest implements ParamsProvider {

    TagLogger logger = new TagLogger("SelfStudyQuestionApiParameter");

    private String subjectId;
    private String knowledgePointId;
    private String nextQuestionId;
    private String qkpIds;

    public SelfStudyQuestionRequest(String subjectId, String knowledgePointId,
            String nextQuestionId, String qkpIds) {
        this.subjectId = subjectId;
        this.knowledgePointId = knowledgePointId;
        this.nextQuestionId = nextQuestionId;
        this.qkpIds = qkpIds;
    }

    @Override
    public ParamMap getParams() {
        // All four values are sent exactly as passed, with no defaults, so a null argument is
        // passed to ParamValue as null. The last key, qkpIds, is spelled the same as its field.
        ParamMap paramMap = new ParamMap();
        paramMap.put("subject_id", new ParamValue(subjectId, true));
        paramMap.put("next_question_id", new ParamValue(nextQuestionId, true));
        paramMap.put("knowledge_point_id", new ParamValue(knowledgePointId, true));
        paramMap.put("qkpIds", new ParamValue(qkpIds, true));
        return paramMap;
    }
}
