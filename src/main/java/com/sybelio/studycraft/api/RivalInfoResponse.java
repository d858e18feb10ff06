/*
 * Parses a JSON reply describing a rival, the current season number and a list of subjects.
 * parseRawData reads the rival object through RivalInfo.fromJson, the season with optInt, and each
 * subjects element through SubjectInfo.fromJson, then sets code 0. Invalid JSON sets code 2002,
 * and input rejected by StringUtils.isNotEmpty returns null. The integer flags enable and
 * is_full_level become true only when the value is exactly 1.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class RivalInfoResponse extends BaseResponse {
    private static final String RIVAL_KEY = "rival";
    private static final String SUBJECTS_KEY = "subjects";
    private static final String CURRENT_SEASON_KEY = "current_season";

    private RivalInfo rival;
    private int currentSeason;
    private List<SubjectInfo> subjects = new ArrayList<>();

    public static RivalInfoResponse parseRawData(String rawData) {
        if (!StringUtils.isNotEmpty(rawData)) {
            return null;
        }

        RivalInfoResponse response = new RivalInfoResponse();

        try {
            // Only this constructor can throw here. When it does, none of the setters run, so
            // rival stays null, the season stays 0 and the subject list stays empty.
            JSONObject jsonObject = new JSONObject(rawData);
            // A missing rival key leaves the rival null while the code is still 0.
            response.setRival(RivalInfo.fromJson(jsonObject.optJSONObject(RIVAL_KEY)));
            // optInt gives 0 when current_season is absent or not numeric.
            response.setCurrentSeason(jsonObject.optInt(CURRENT_SEASON_KEY));

            List<SubjectInfo> subjects = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray(SUBJECTS_KEY);
            // A missing subjects array gives an empty list. A non-object element gives a null
            // entry, because SubjectInfo.fromJson returns null for it.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                SubjectInfo subjectInfo = SubjectInfo.fromJson(jsonArray.optJSONObject(i));
                subjects.add(subjectInfo);
            }
            response.setSubjects(subjects);
            response.setCode(0);
        } catch (JSONException e) {
            response.setCode(2002);
            e.printStackTrace();
        }

        return response;
    }

    public static class SubjectInfo implements Serializable {
        private static final long serialVersionUID = -4406698033435240639L;
        public String id;
        public String name;
        public boolean enable;

        public SubjectInfo(String id, String name, boolean enable) {
            this.id = id;
            this.name = name;
            this.enable = enable;
        }

        public static SubjectInfo fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            // enable is true only for 1: a value of 2, 0 or an absent key all give false.
            return new SubjectInfo(json.optString("id"), json.optString("name"), (json.optInt("enable") == 1));
        }
    }

    public static class RivalInfo {
        private static final String USER_ID_KEY = "user_id";
        private static final String REAL_NAME_KEY = "real_name";
        private static final String SCHOOL_ID_KEY = "school_id";
        private static final String SCHOOL_NAME_KEY = "school_name";
        private static final String GRADE_ID_KEY = "grade_id";
        private static final String AVATAR_URL_KEY = "avatar_url";
        private static final String INTEGRAL_KEY = "integral";
        private static final String RANK_KEY = "rank";
        private static final String WIN_KEY = "win";
        private static final String LOST_KEY = "lost";
        private static final String DRAW_KEY = "draw";
        private static final String LEVEL_KEY = "level";
        private static final String IS_FULL_LEVEL_KEY = "is_full_level";

        public String userId = "";
        public String realName = "";
        public String schoolId = "";
        public String schoolName = "";
        public String gradeId = "";
        public String avatarUrl = "";
        public String integral = "";
        /**
         * rank is the only numeric field read here. integral and level are kept as the text the
         * server sent.
         */
        public int rank;
        /**
         * win, lost and draw have no initializer and are null on a RivalInfo made with new.
         * fromJson sets all three, to an empty string when a key is absent.
         */
        public String win;
        public String lost;
        public String draw;
        public String level = "";
        public boolean isFullLevel = false;

        public static RivalInfo fromJson(JSONObject json) {
            // A null object gives a null rival rather than an empty one.
            if (null == json) {
                return null;
            }
            RivalInfo info = new RivalInfo();
            info.userId = json.optString(USER_ID_KEY);
            info.realName = json.optString(REAL_NAME_KEY);
            info.schoolId = json.optString(SCHOOL_ID_KEY);
            info.schoolName = json.optString(SCHOOL_NAME_KEY);
            info.gradeId = json.optString(GRADE_ID_KEY);
            info.avatarUrl = json.optString(AVATAR_URL_KEY);
            info.rank = json.optInt(RANK_KEY);
            info.integral = json.optString(INTEGRAL_KEY);
            info.win = json.optString(WIN_KEY);
            info.lost = json.optString(LOST_KEY);
            info.draw = json.optString(DRAW_KEY);
            info.level = json.optString(LEVEL_KEY);
            // optInt also parses numeric strings, so both 1 and "1" give true, while 0 or an
            // absent key gives false.
            info.isFullLevel = (json.optInt(IS_FULL_LEVEL_KEY) == 1);
            return info;
        }
    }

    public int getCurrentSeason() {
        return currentSeason;
    }

    public void setCurrentSeason(int currentSeason) {
        this.currentSeason = currentSeason;
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectInfo> subjects) {
        this.subjects = subjects;
    }

    public RivalInfo getRival() {
        return rival;
    }

    public void setRival(RivalInfo rival) {
        this.rival = rival;
    }

}
