/*
 * Builds parameters for a request within one knowledge point, sending its id and a numeric
 * position.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class KnowledgePointRequest implements ParamsProvider {
    private String knowledgePointId;
    private int index;

    public KnowledgePointRequest(String knowledgePointId, int index) {
        this.knowledgePointId = knowledgePointId;
        this.index = index;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("knowledge_point_id", new ParamValue(knowledgePointId, true));
        // The index is converted to its decimal text, so 3 is sent as "3"; negative values are
        // sent as they are, with their sign.
        paramMap.put("index", new ParamValue(String.valueOf(index), true));
        return paramMap;
    }
}
