/*
 * Request parameters naming a single homework: each getParams call builds a new ParamMap holding
 * only homework_id.
 */
package com.sybelio.studycraft.homework;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkIdRequest implements ParamsProvider {

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("homework_id", new ParamMap.ParamValue(homeworkId, true));
        return params;
    }

    private String homeworkId;

    public HomeworkIdRequest(String homeworkId) {
        this.homeworkId = homeworkId;
    }


}
