/*
 * Parses a team ranking reply into the caller's own team rank and a list of ranks, each a TeamRank
 * built by TeamRank.fromJson from ten fields. my_team_rank is optional and gives null when absent.
 * ranks is required: getJSONArray throws if it is missing, which sets code 2002 and leaves both
 * fields at their defaults, an empty list and null. Input rejected by StringUtils.isNotEmpty
 * returns null.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class TeamRankResponse extends BaseResponse {
    private List<TeamRank> ranks = new ArrayList<>();
    private TeamRank myTeamRank = null;

    public static TeamRankResponse parseRawData(String rawData) {
        if (!StringUtils.isNotEmpty(rawData)) {
            return null;
        }

        TeamRankResponse response = new TeamRankResponse();

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            // This is parsed first but stored only after the ranks have parsed, so a failure in
            // ranks discards it too.
            TeamRank myRank = TeamRank.fromJson(jsonObject.optJSONObject("my_team_rank"));

            List<TeamRank> ranks = new ArrayList<>();
            // Unlike the optional lookup above, this throws JSONException when ranks is absent or
            // not an array.
            JSONArray jsonArray = jsonObject.getJSONArray("ranks");
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element comes back null from optJSONObject, and fromJson then
                // returns null, so the list can contain null entries.
                TeamRank battleRank = TeamRank.fromJson(jsonArray.optJSONObject(i));
                ranks.add(battleRank);
            }

            response.setMyTeamRank(myRank);
            response.setRanks(ranks);
            response.setCode(0);

        } catch (JSONException e) {
            response.setCode(2002);
            e.printStackTrace();
        }

        return response;
    }

    public static class TeamRank {
        private static final String TEAM_ID_KEY = "team_id";
        private static final String ICON_URL_KEY = "icon_url";
        private static final String NAME_KEY = "name";
        private static final String RANK_KEY = "rank";
        private static final String RANK_CHANGED_KEY = "rank_changed";
        private static final String BATTLE_TOTAL_KEY = "battle_total";
        private static final String BATTLE_WIN_KEY = "battle_win";
        private static final String BATTLE_DRAW_KEY = "battle_draw";
        private static final String BATTLE_LOST_KEY = "battle_lost";
        private static final String SCORE_KEY = "score";
        private static final String ELO_KEY = "elo";

        private String teamId;
        private String iconUrl;
        private String name;
        private int rank;
        private int rankChanged;
        /**
         * battleTotal is stored as sent, not computed from the win, draw and lost counts. A reply
         * with total 10, win 6, draw 1 and lost 2 is kept as is, with nothing checking that the
         * counts add up.
         */
        private int battleTotal;
        private int battleWin;
        private int battleDraw;
        private int battleLost;
        private int elo;

        /**
         * The arguments are stored in declaration order, with draw before lost. Since all the
         * counts are ints, swapping two of them would compile but mix up the values.
         */
        public TeamRank(String teamId, String iconUrl, String name, int rank, int rankChanged, int battleTotal, int battleWin,
                        int battleDraw, int battleLost, int elo) {
            this.teamId = teamId;
            this.iconUrl = iconUrl;
            this.name = name;
            this.rank = rank;
            this.rankChanged = rankChanged;
            this.battleTotal = battleTotal;
            this.battleWin = battleWin;
            this.battleDraw = battleDraw;
            this.battleLost = battleLost;
            this.elo = elo;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public int getRank() {
            return rank;
        }

        public int getRankChanged() {
            return rankChanged;
        }

        public int getBattleTotal() {
            return battleTotal;
        }

        public int getBattleWin() {
            return battleWin;
        }

        public int getBattleDraw() {
            return battleDraw;
        }

        public int getBattleLost() {
            return battleLost;
        }

        public int getElo() {
            return elo;
        }

        /**
         * Returns null for a null object. Otherwise absent keys give empty strings for text fields
         * and 0 for each integer field.
         */
        public static TeamRank fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }

            String teamId = json.optString(TEAM_ID_KEY);
            String iconUrl = json.optString(ICON_URL_KEY);
            String name = json.optString(NAME_KEY);
            int rank = json.optInt(RANK_KEY);
            int rankChanged = json.optInt(RANK_CHANGED_KEY);
            int battleTotal = json.optInt(BATTLE_TOTAL_KEY);
            int battleWin = json.optInt(BATTLE_WIN_KEY);
            int battleDraw = json.optInt(BATTLE_DRAW_KEY);
            int battleLost = json.optInt(BATTLE_LOST_KEY);
            // elo is read as an int, so a missing key gives 0.
            int elo = json.optInt(ELO_KEY);

            return new TeamRank(teamId, iconUrl, name, rank, rankChanged, battleTotal, battleWin, battleDraw, battleLost, elo);
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this response.
     */
    public List<TeamRank> getRanks() {
        return ranks;
    }

    public void setRanks(List<TeamRank> ranks) {
        this.ranks = ranks;
    }

    public TeamRank getMyTeamRank() {
        return myTeamRank;
    }

    public void setMyTeamRank(TeamRank myTeamRank) {
        this.myTeamRank = myTeamRank;
    }
}
