/*
 * Packs the data for one submitted answer into a ParamMap of named request parameters. The
 * constructor stores all nine values, and getParams builds a new map from them on each call,
 * adding every one under a fixed key.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class AnswerSubmission implements ParamsProvider {
    private String questionId;
    private String subjectId;
    private String knowledgePointId;
    
    private String duration;
    private String answers;
    private String difficulty;
    private String nextQuestionId;
    /**
     * These are predefined returnType values. The constructor takes any int and does not check it
     * against them.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    private int returnType;
    private String qkpIds;
    
    public AnswerSubmission(String questionId, String subjectId, String knowledgePointId, String duration, String answers, String difficulty,int returnType,String nextQuestionId,String qkpIds) {
        this.questionId = questionId;
        this.subjectId = subjectId;
        this.knowledgePointId = knowledgePointId;
        this.duration = duration;
        this.answers = answers;
        this.difficulty = difficulty;
        this.returnType=returnType;
        this.nextQuestionId = nextQuestionId;
        this.qkpIds=qkpIds;
    }
    
    /**
     * Keys are sent exactly as written. Most are snake_case and qkpIds is the one camelCase key,
     * so renaming a key changes the request.
     */
    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("question_id", new ParamValue(questionId, true));
        params.put("knowledge_point_id", new ParamValue(knowledgePointId, true));
        params.put("answers", new ParamValue(answers, true));
        params.put("duration", new ParamValue(duration, true));
        params.put("difficulty", new ParamValue(difficulty, true));
        params.put("subject_id", new ParamValue(subjectId, true));
        params.put("next_question_id", new ParamValue(nextQuestionId, true));
        params.put("qkpIds", new ParamValue(qkpIds, true));
        // returnType is the only int field and is sent as decimal text, so 2 becomes "2".
        params.put("return_type", new ParamValue(String.valueOf(this.returnType), true));
        return params;
    }
    
    
}
