/*
 * Parses a ranking response into the caller's score, rank and rank change, a college and a grade,
 * the user under "current_user", and a list of ranked entries. parseRawData reads the top-level
 * values and builds a CurrentUser and one RankItem per element of "ranks". Each RankItem builds
 * its RankUser from its own "user" object. The getters at the end of the class read the same
 * fields as the earlier ones under other names.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingResult extends BaseResponse {

    private String college;
    private String grade;
    private long myScore;
    private long myRank;
    private long myRankChanged;
    private CurrentUser currentUser;
    /**
     * Starts as an empty list, so getRanks is non-null unless setRanks receives null; parseRawData
     * replaces it only when the whole parse succeeds.
     */
    private List<RankItem> ranks = new ArrayList<RankItem>();

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public long getMyScore() {
        return myScore;
    }

    public void setMyScore(long myScore) {
        this.myScore = myScore;
    }

    public long getMyRank() {
        return myRank;
    }

    public void setMyRank(long myRank) {
        this.myRank = myRank;
    }

    public long getMyRankChanged() {
        return myRankChanged;
    }

    public void setMyRankChanged(long myRankChanged) {
        this.myRankChanged = myRankChanged;
    }

    public List<RankItem> getRanks() {
        return ranks;
    }

    public void setRanks(List<RankItem> ranks) {
        this.ranks = ranks;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(CurrentUser currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Reads the same four keys as RankItem.RankUser but is a separate type; getUserName returns
     * the nick name.
     */
    public static class CurrentUser implements Serializable {
        private static final long serialVersionUID = 6555479842679604837L;
        private String userId;
        private String nickName;
        private String avatarUrl;
        private String gender;

        public CurrentUser(String userId, String nickName, String avatarUrl, String gender) {
            this.userId = userId;
            this.nickName = nickName;
            this.avatarUrl = avatarUrl;
            this.gender = gender;
        }

        /**
         * Returns null for a null object, so a response without "current_user" gives a null
         * getCurrentUser.
         */
        public static CurrentUser fromJson(JSONObject o) throws JSONException {
            CurrentUser result = null;
            if (o == null) {
                return result;
            }

            // optString yields an empty string for each missing key, so an object holding only
            // "user_id" still gives a CurrentUser.
            result = new CurrentUser(o.optString("user_id"), o.optString("nick_name"),
                    o.optString("avatar_url"), o.optString("gender"));

            return result;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getUserName() {
            return nickName;
        }
    }

    /**
     * One row of the ranking; score has no setter and is fixed by the constructor.
     */
    public static class RankItem implements Serializable {
        private static final long serialVersionUID = 6555479842679604837L;

        private RankUser user;
        private long rank;
        private long rankChanged;
        private long score;

        /**
         * Returns null for a null object. The user is attached after construction and is null when
         * the element has no "user" object.
         */
        public static RankItem fromJson(JSONObject o) throws JSONException {
            RankItem result = null;
            if (o == null) {
                return result;
            }

            // Missing numbers read as 0; for example, an element with only "rank": 3 gives rank 3,
            // rank change 0 and score 0.
            result = new RankItem(o.optLong("rank"), o.optLong("rank_changed"), o.optLong("score"));
            RankUser user = RankUser.fromJson(o.optJSONObject("user"));
            result.setUser(user);
            return result;
        }

        public RankItem(long rank, long rankChanged, long score) {
            this.rank = rank;
            this.rankChanged = rankChanged;
            this.score = score;
        }

        public RankUser getUser() {
            return user;
        }

        public void setUser(RankUser user) {
            this.user = user;
        }

        public long getRank() {
            return rank;
        }

        public void setRank(long rank) {
            this.rank = rank;
        }

        public long getRankChanged() {
            return rankChanged;
        }

        public void setRankChanged(long rankChanged) {
            this.rankChanged = rankChanged;
        }

        public long getScore() {
            return score;
        }

        public static class RankUser implements Serializable {
            private static final long serialVersionUID = 6555479842679604837L;

            private String userId;
            private String nickName;
            private String avatarUrl;
            private String gender;

            public RankUser(String userId, String nickName, String avatarUrl, String gender) {
                this.userId = userId;
                this.nickName = nickName;
                this.avatarUrl = avatarUrl;
                this.gender = gender;
            }

            public static RankUser fromJson(JSONObject o) throws JSONException {
                RankUser result = null;
                if (o == null) {
                    return result;
                }

                result = new RankUser(o.optString("user_id"), o.optString("nick_name"), o
                        .optString("avatar_url"), o.optString("gender"));

                return result;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getUserName() {
                return nickName;
            }
        }
    }

    /**
     * Returns null when StringUtils.isNotEmpty rejects rawData; otherwise it always returns a
     * result, with error code 0 or 2002.
     */
    public static RankingResult parseRawData(String rawData) {
        RankingResult result = null;
        if (!StringUtils.isNotEmpty(rawData)) {
            return result;
        }

        result = new RankingResult();
        try {
            JSONObject o = new JSONObject(rawData);
            String college = o.optString("college");
            String grade = o.optString("grade");
            long myRank = o.optLong("my_rank");
            long myRankChanged = o.optLong("my_rank_changed");
            // Set before the step that can throw, so on failure the result may already carry
            // my_score while college, grade, the rank fields and the user stay unset.
            result.setMyScore(o.optLong("my_score"));
            CurrentUser currentUser = CurrentUser.fromJson(o.optJSONObject("current_user"));
            // Unlike the opt reads above, getJSONArray throws when "ranks" is missing or not an
            // array, which fails the whole parse.
            JSONArray ranks = o.getJSONArray("ranks");
            List<RankItem> listRanks = new ArrayList<RankItem>();
            for (int i = 0; i < ranks.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and
                // RankItem.fromJson then returns null, so the list can hold null entries.
                RankItem confItem = RankItem.fromJson(ranks.optJSONObject(i));
                listRanks.add(confItem);
            }
            result.setCollege(college);
            result.setGrade(grade);
            result.setMyRank(myRank);
            result.setMyRankChanged(myRankChanged);
            result.setCurrentUser(currentUser);
            result.setRanks(listRanks);
            result.setErrorCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            result.setErrorCode(2002);
        }
        return result;
    }

    /**
     * The getters from here down read the same fields as the earlier ones: getRank reads myRank,
     * getRankChange reads myRankChanged, getTotalScore reads myScore and getRankList reads ranks.
     */
    public String getCollegeName() {
        return college;
    }

    /**
     * Shown in place of the college when there is none.
     */
    public String getSchoolName() {
        // Returns the value parsed from "grade", the same field that getGrade reads.
        return grade;
    }

    public long getRank() {
        return myRank;
    }

    public long getRankChange() {
        return myRankChanged;
    }

    public long getTotalScore() {
        return myScore;
    }

    public List<RankItem> getRankList() {
        return ranks;
    }
}
