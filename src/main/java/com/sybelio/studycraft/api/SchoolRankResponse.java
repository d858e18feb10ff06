/*
 * Parses a school ranking reply. parseRawData reads the required ranks array along with grade,
 * season, description and province. It builds the caller's own school rank from my_school_rank
 * plus the my_school_info object. Each ranks element goes through SchoolRank.fromJson, which hands
 * its school_info object to RankedSchool.fromJson for id, name and integral. Fields are set only
 * after every element parses, so a failure leaves code 2002, an empty ranks list and default
 * values.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class SchoolRankResponse extends BaseResponse {

    /**
     * Built from two keys: the rank number and a separate school object.
     */
    private SchoolRank mySchoolRank;
    private String rankDesc;
    private String currentSeason;
    private int gradeId;

    private List<SchoolRank> ranks;
    private int provinceId;

    private static TagLogger LOGGER = new TagLogger("SchoolRankApiResponseData");

    public SchoolRankResponse() {
        ranks = new ArrayList<SchoolRank>();
    }

    public static SchoolRankResponse parseRawData(String jsonData) {
        // The raw reply is written through the error-level logger on every call, before the empty
        // check.
        LOGGER.error(jsonData);
        SchoolRankResponse srd = null;
        // Null or empty input returns null without a code.
        if (StringUtils.isNotEmpty(jsonData)) {
            srd = new SchoolRankResponse();
            try {
                JSONObject json = new JSONObject(jsonData);
                // getJSONArray throws when ranks is missing or not an array, and the catch turns
                // that into code 2002. The other keys use opt getters and fall back to 0 or an
                // empty string.
                JSONArray ranksArray = json.getJSONArray("ranks");
                int grade_id = json.optInt("grade_id");
                String current_season = json.optString("current_season");
                String rank_desc = json.optString("rank_desc");
                int province_id = json.optInt("province_id");

                long my_school_rank = json.optLong("my_school_rank");

                SchoolRank mySchoolRank = new SchoolRank(my_school_rank);
                JSONObject mySchoolRankJson = json.optJSONObject("my_school_info");
                // A missing my_school_info leaves the school info null, while the rank itself is
                // still kept.
                mySchoolRank.setSchoolInfo(RankedSchool.fromJson(mySchoolRankJson));

                List<SchoolRank> ranks = new ArrayList<SchoolRank>();
                for (int i = 0; i < ranksArray.length(); i++) {
                    // optJSONObject returns null for a non-object element, so fromJson returns
                    // null and a null entry is added to the list.
                    Object obj = ranksArray.optJSONObject(i);
                    SchoolRank sr = SchoolRank.fromJson((JSONObject) obj);
                    ranks.add(sr);
                }

                srd.setGradeId(grade_id);
                srd.setCurrentSeason(current_season);
                srd.setMySchoolRank(mySchoolRank);
                srd.setRankDesc(rank_desc);
                srd.setProvinceId(province_id);
                srd.setRanks(ranks);
                srd.setCode(0);
            } catch (Exception e) {
                e.printStackTrace();
                srd.setCode(2002);
            }

        }
        return srd;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public String getCurrentSeason() {
        return currentSeason;
    }

    public void setCurrentSeason(String currentSeason) {
        this.currentSeason = currentSeason;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public SchoolRank getMySchoolRank() {
        return mySchoolRank;
    }

    public void setMySchoolRank(SchoolRank mySchoolRank) {
        this.mySchoolRank = mySchoolRank;
    }

    public List<SchoolRank> getRanks() {
        return ranks;
    }

    public void setRanks(List<SchoolRank> ranks) {
        this.ranks = ranks;
    }

    /**
     * Pairs a rank position with the school it describes; implements Serializable.
     */
    public static class SchoolRank implements Serializable {
        private static final long serialVersionUID = 6555479842679604837L;
        private RankedSchool schoolInfo;
        private long rank;

        public SchoolRank() {

        }

        public SchoolRank(long rank) {
            this.rank = rank;
        }

        public static SchoolRank fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            // A missing rank reads as 0, and a missing school_info gives a null schoolInfo.
            long rank = json.optLong("rank");
            SchoolRank sr = new SchoolRank(rank);
            JSONObject mySchoolJson = json.optJSONObject("school_info");
            sr.setSchoolInfo(RankedSchool.fromJson(mySchoolJson));
            return sr;
        }

        public RankedSchool getSchoolInfo() {
            return schoolInfo;
        }

        public void setSchoolInfo(RankedSchool schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        public long getRank() {
            return rank;
        }

        public void setRank(long rank) {
            this.rank = rank;
        }
    }

    /**
     * Holds a school's id, name and integral score, read from one school object.
     */
    public static class RankedSchool implements Serializable {
        private static final long serialVersionUID = 6555479842679604837L;
        private int schoolId;
        private String schoolName;
        private long integral;

        public RankedSchool(int schoolId, String schoolName, long integral) {
            this.schoolId = schoolId;
            this.schoolName = schoolName;
            this.integral = integral;
        }

        public static RankedSchool fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            // Missing keys fall back to 0, an empty string and 0 respectively.
            int schoolId = json.optInt("school_id");
            String schoolName = json.optString("school_name");
            long integral = json.optLong("integral");
            return new RankedSchool(schoolId, schoolName, integral);
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public long getIntegral() {
            return integral;
        }

        public void setIntegral(long integral) {
            this.integral = integral;
        }

        public static long getSerialVersionUid() {
            return serialVersionUID;
        }

        /**
         * getId, getName and getScore return the same fields as getSchoolId, getSchoolName and
         * getIntegral.
         */
        public int getId() {
            return schoolId;
        }

        public String getName() {
            return schoolName;
        }

        public long getScore() {
            return integral;
        }
    }
}
