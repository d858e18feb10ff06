/*
 * Carries a homework id, readable through getHomeworkId, and supplies it as the only request
 * parameter in a new map built on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class WordTrainRequest  implements ParamsProvider{
    
    TagLogger logger = new TagLogger("SelfStudyQuestionApiParameter");
    private String homeworkId;
    
    public WordTrainRequest(String homework_id) {
        super();
        this.homeworkId = homework_id;
    }
    
    
    public String getHomeworkId() {
        return homeworkId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap mParams = new ParamMap();
        // A null id goes to ParamValue unchanged.
        mParams.put("homework_id", new ParamValue(homeworkId, true));
        return mParams;
    }
}
