/*
 * Builds a fresh parameter map holding one entry, challenge_id, set to the constructor's id with
 * the same true flag every time getParams runs.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ChallengeIdRequestParams implements ParamsProvider{

    private String challengeId;

    public ChallengeIdRequestParams(String c){
        challengeId = c;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("challenge_id", new ParamMap.ParamValue(challengeId, true));

        return params;
    }
}
