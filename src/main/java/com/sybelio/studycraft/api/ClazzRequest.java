/*
 * Holds one class id and sends it as the single clazz_id parameter, building a new ParamMap on
 * each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ClazzRequest implements ParamsProvider {

    private String clazzId;

    public ClazzRequest(String classId) {
        super();
        this.clazzId = classId;

    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("clazz_id", new ParamMap.ParamValue(clazzId, true));
        return params;
    }

}
