/*
 * Puts the constructor's team id into a new parameter map under team_id, flagged true, each time
 * getParams is called.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class TeamIdParams implements ParamsProvider{

    private String teamId;

    public TeamIdParams(String t){
        teamId = t;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("team_id", new ParamMap.ParamValue(teamId, true));

        return params;
    }
}
