/*
 * Sends one question id as the only entry in the parameter map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionLookupRequest implements ParamsProvider {

    /**
     * Stored and passed to ParamValue unchanged, with no default, so a null id is passed along as
     * null.
     */
    private String questionId;

    public QuestionLookupRequest(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("quesiton_id", new ParamValue(questionId, true));
        return paramMap;
    }
}
