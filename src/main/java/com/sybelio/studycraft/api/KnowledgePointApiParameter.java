/*
 * Sends one knowledge point id as the only request parameter, building a new map on each getParams
 * call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class KnowledgePointApiParameter implements ParamsProvider {
    private String knowledgePointId = "";

    public KnowledgePointApiParameter(String knowledgePointId) {
        this.knowledgePointId = knowledgePointId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        // Concatenating with an empty string turns a null id into the text null.
        params.put("knowledge_point_id", new ParamValue(knowledgePointId + "", true));
        return params;
    }
}
