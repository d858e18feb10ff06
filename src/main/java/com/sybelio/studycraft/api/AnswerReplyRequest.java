/*
 * Builds the request parameters for a reply that carries an answer id, question id, picture file
 * and text content. The constructor passes index to the base request and stores the four values,
 * and getParams adds them to the base parameters on each call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class AnswerReplyRequest extends BaseApiRequest {

    /**
     * The only constructor overwrites these empty-string defaults, so a null argument is stored as
     * null.
     */
    private String answerId = "";
    private String questionId = "";
    private String pictureFile = "";
    private String content = "";

    public AnswerReplyRequest(int index, String answerId, String questionId, String pictureFile, String content) {
        super(index);
        this.answerId = answerId;
        this.questionId = questionId;
        this.pictureFile = pictureFile;
        this.content = content;
    }

    @Override
    public ParamMap getParams() {
        // Starts from the base request's parameters, then adds the submission fields.
        ParamMap param = super.getParams();
        param.put("answer_id", new ParamMap.ParamValue(answerId, true));
        // limit is always sent as -1, whatever the constructor arguments are.
        param.put("limit", new ParamMap.ParamValue("-1", true));
        param.put("question_id", new ParamMap.ParamValue(questionId, true));
        param.put("picture_file", new ParamMap.ParamValue(pictureFile, true));
        param.put("content", new ParamMap.ParamValue(content, true));

        return param;
    }

}
