/*
 * Parses a JSON reply whose fight object is converted by FightQuestionsResponse.FightInfo.fromJson
 * and stored on the response. The code is 0 on success and 2002 when the text is not valid JSON.
 * Input rejected by StringUtils.isNotEmpty yields null.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class FightResponse extends BaseResponse {
    private FightQuestionsResponse.FightInfo fight;

    public static FightResponse parseRawData(String rawData) {
        if (!StringUtils.isNotEmpty(rawData)) {
            return null;
        }

        // The response is created before parsing so that the catch block can still return it with
        // code 2002.
        FightResponse response = new FightResponse();

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            JSONObject jsonObjectFight = jsonObject.optJSONObject("fight");

            // A missing fight object is passed to FightQuestionsResponse.FightInfo.fromJson as null, and the code
            // is still set to 0.
            response.setFight(FightQuestionsResponse.FightInfo.fromJson(jsonObjectFight));
            response.setCode(0);
        } catch (JSONException e) {
            response.setCode(2002);
            e.printStackTrace();
        }

        return response;
    }

    public FightQuestionsResponse.FightInfo getFight() {
        return fight;
    }

    public void setFight(FightQuestionsResponse.FightInfo fight) {
        this.fight = fight;
    }
}
