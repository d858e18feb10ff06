/*
 * Parses a JSON reply that must contain a records array into BattleRecord values. It reads the
 * array and its elements with getJSONArray and getJSONObject, so a missing records key or a
 * non-object element throws JSONException. The catch turns that into code 2002 and leaves the
 * records list at its empty default. Each element goes through BattleRecord.fromJson, which reads
 * six fields with opt getters.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class BattleRecordListResponse extends BaseResponse {
    public static final String RECORDS_KEY = "records";

    private List<BattleRecord> records = new ArrayList<>();

    public static BattleRecordListResponse parseRawData(String rawData) {
        // Input that StringUtils.isNotEmpty rejects returns null, not a response with an error
        // code.
        if (!StringUtils.isNotEmpty(rawData)) {
            return null;
        }

        BattleRecordListResponse response = new BattleRecordListResponse();

        try {
            List<BattleRecord> records = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(rawData);
            // Unlike an opt getter, this throws when the records key is absent, so the whole reply
            // is treated as a parse failure.
            JSONArray jsonArray = jsonObject.getJSONArray(RECORDS_KEY);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                BattleRecord record = BattleRecord.fromJson(json);
                records.add(record);
            }

            // The list is stored only after every element has parsed, so a failure partway through
            // leaves none of the parsed records on the response.
            response.setRecords(records);
            response.setCode(0);

        } catch (JSONException e) {
            response.setCode(2002);
            e.printStackTrace();
        }

        return response;
    }

    public List<BattleRecord> getRecords() {
        return records;
    }

    public void setRecords(List<BattleRecord> records) {
        this.records = records;
    }

    public static class BattleRecord {
        private static final String BATTLE_ID_KEY = "battle_id";
        private static final String FOE_ICON_URL_KEY = "foe_icon_url";
        private static final String FOE_NAME_KEY = "foe_name";
        private static final String FINISH_TIME_KEY = "finish_time";
        private static final String IS_WIN_KEY = "is_win";
        private static final String TIMESTAMP_KEY = "timestamp";

        private String battleId;
        private String foeIconUrl;
        private String foeName;
        private long finishTime;
        /**
         * The flag is stored as the int the server sent, not as a boolean.
         */
        private int isWin;
        private String timestamp;

        public BattleRecord(String battleId, String foeIconUrl, String foeName, long finishTime, int isWin, String timestamp) {
            this.battleId = battleId;
            this.foeIconUrl = foeIconUrl;
            this.foeName = foeName;
            this.finishTime = finishTime;
            this.isWin = isWin;
            this.timestamp = timestamp;
        }

        public String getBattleId() {
            return battleId;
        }

        public String getFoeIconUrl() {
            return foeIconUrl;
        }

        public String getFoeName() {
            return foeName;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public int getIsWin() {
            return isWin;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * The json argument must be non-null, because there is no null check here. The caller in
         * this file passes elements from getJSONObject, which throws rather than returning null.
         */
        public static BattleRecord fromJson(JSONObject json) {
            // For absent keys optString gives an empty string, so a missing battle_id becomes "".
            String battleId = json.optString(BATTLE_ID_KEY);
            String foeIconUrl = json.optString(FOE_ICON_URL_KEY);
            String foeName = json.optString(FOE_NAME_KEY);
            // finish_time is read as a long, so "1500" gives 1500L; a missing or empty value reads as 0.
            long finishTime = json.optLong(FINISH_TIME_KEY);
            // A missing or non-numeric is_win reads as 0.
            int isWin = json.optInt(IS_WIN_KEY);
            String timestamp = json.optString(TIMESTAMP_KEY);

            return new BattleRecord(battleId, foeIconUrl, foeName, finishTime, isWin, timestamp);
        }
    }
}
