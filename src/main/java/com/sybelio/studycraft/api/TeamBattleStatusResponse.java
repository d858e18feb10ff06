/*
 * Parses a team battle status reply into an integer team status, a battle id, a remaining refresh
 * time kept as text, and an optional foe converted by TeamBattleInfo.OpponentInfo.fromJson. The
 * code is 0 on success and 2002 on any exception. Input rejected by StringUtils.isNotEmpty returns
 * null.
 */
package com.sybelio.studycraft.api;

import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class TeamBattleStatusResponse extends BaseResponse {
    private int teamStatus;
    private String battleId;
    private TeamBattleInfo.OpponentInfo foe;
    private String refreshTimeRemain;

    public static TeamBattleStatusResponse parseRawData(String rawData) {
        if (!StringUtils.isNotEmpty(rawData)) {
            return null;
        }

        TeamBattleStatusResponse response = new TeamBattleStatusResponse();

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            // A missing team_status reads as 0.
            int teamStatus = jsonObject.optInt("team_status");
            String battleId = jsonObject.optString("battle_id");
            // The value is read as a string even when it is sent as a number, so 30 becomes "30".
            // An absent key gives an empty string.
            String refreshTimeRemain = jsonObject.optString("refresh_time_remain");
            TeamBattleInfo.OpponentInfo foe = TeamBattleInfo.OpponentInfo.fromJson(jsonObject.optJSONObject("foe"));

            // The setters run only after every read has succeeded, so a failure leaves every field
            // at its default and the foe null.
            response.setTeamStatus(teamStatus);
            response.setRefreshTimeRemain(refreshTimeRemain);
            response.setBattleId(battleId);
            response.setFoe(foe);
            response.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(2002);
        }

        return response;
    }

    public String getRefreshTimeRemain() {
        return refreshTimeRemain;
    }

    public void setRefreshTimeRemain(String refreshTimeRemain) {
        this.refreshTimeRemain = refreshTimeRemain;
    }

    public int getTeamStatus() {
        return teamStatus;
    }

    public void setTeamStatus(int teamStatus) {
        this.teamStatus = teamStatus;
    }

    public TeamBattleInfo.OpponentInfo getFoe() {
        return foe;
    }

    public void setFoe(TeamBattleInfo.OpponentInfo foe) {
        this.foe = foe;
    }

    public String getBattleId() {
        return battleId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }
}
