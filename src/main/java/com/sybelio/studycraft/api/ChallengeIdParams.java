/*
 * Supplies a single request parameter, challenge_id, taken from the id given to the constructor;
 * each getParams call builds a new map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ChallengeIdParams implements ParamsProvider{

    private String challengeId;

    public ChallengeIdParams(String c){
        challengeId = c;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("challenge_id", new ParamMap.ParamValue(challengeId, true));

        return params;
    }
}
