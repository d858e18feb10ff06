/*
 * Parses a JSON reply into a list of battle history entries. parseRawData returns null when
 * StringUtils.isNotEmpty rejects the input. Otherwise it returns a response with code 0, or with
 * code 2002 when the text is not valid JSON. Each array element goes to BattleHistory.fillFrom,
 * which maps the numeric pk_result to one of four RESULT_ constants, copies the text fields and
 * fills the rival from its nested object.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class BattleHistoryResponse extends BaseResponse {
    private static final String HISTORIES_KEY = "histories";

    private List<BattleHistory> histories = new ArrayList<>();

    public static BattleHistoryResponse parseRawData(String rawData) {
        if (!StringUtils.isNotEmpty(rawData)) {
            return null;
        }

        // The response is created before parsing so that the catch block can still return it with
        // an error code.
        BattleHistoryResponse response = new BattleHistoryResponse();

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            JSONArray jsonArray = jsonObject.optJSONArray(HISTORIES_KEY);
            List<BattleHistory> histories = new ArrayList<>();

            // The null check in the loop condition means a missing histories key gives an empty
            // list with code 0, not an error.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // A non-object element comes back as null, and fillFrom then leaves the new entry
                // at its defaults, so the entry is still added to the list.
                JSONObject ojb = jsonArray.optJSONObject(i);
                BattleHistory his = new BattleHistory();
                his.fillFrom(ojb);
                histories.add(his);
            }

            // The list is stored only after the loop finishes, so on a JSONException the response
            // keeps its initial empty list.
            response.setHistories(histories);

            response.setCode(0);

        } catch (JSONException e) {
            response.setCode(2002);
            e.printStackTrace();
        }

        return response;
    }

    public static class BattleHistory {
        private static final String BATTLE_ID_KEY = "battle_id";
        private static final String TIME_KEY = "time";
        private static final String RIVAL_KEY = "rival";
        private static final String PK_RESULT_KEY = "pk_result";

        public static final int RESULT_WIN = 0;
        public static final int RESULT_LOSE = 1;
        public static final int RESULT_DRAW = 2;
        public static final int RESULT_UNKNOWN = 3;

        public String battleId = "";
        public String time = "";
        public String pkResultName = "";
        /**
         * The rival is created up front and filled in place by fillFrom rather than replaced.
         */
        public BattleData.BattleResultInfo.BattleUserInfo rival = new BattleData.BattleResultInfo.BattleUserInfo();
        /**
         * After fillFrom this holds one of the RESULT_ constants.
         */
        public int result;

        public void fillFrom(JSONObject jsonObject) {
            if (jsonObject != null) {
                battleId = jsonObject.optString(BATTLE_ID_KEY);
                time = jsonObject.optString(TIME_KEY);
                pkResultName = jsonObject.optString("pk_result_name");

                // server pk_result: 1, -1, 0; anything else is unknown
                switch (jsonObject.optInt(PK_RESULT_KEY)) {
                    case 1:
                        result = RESULT_WIN;
                        break;
                    case -1:
                        result = RESULT_LOSE;
                        break;
                    // optInt returns 0 for a missing or non-numeric pk_result, so those entries
                    // land here as a draw, not as unknown.
                    case 0:
                        result = RESULT_DRAW;
                        break;
                    default:
                        result = RESULT_UNKNOWN;
                }

                // When the entry has no rival key, null is passed here.
                rival.fromJson(jsonObject.optJSONObject(RIVAL_KEY));
            }
        }
    }

    public List<BattleHistory> getHistories() {
        return histories;
    }

    public void setHistories(List<BattleHistory> histories) {
        this.histories = histories;
    }
}
