/*
 * Sends one subject id as the subject_id parameter, the only entry in the map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SubjectIdRequest implements ParamsProvider {

    private String subjectId;

    /**
     * No default is set, so a null subjectId is passed along as null.
     */
    public SubjectIdRequest(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("subject_id", new ParamValue(subjectId, true));
        return paramMap;
    }
}
