/*
 * Turns a JSON ranking reply into the caller's own entry and an ordered list of ranked entries.
 * parseRawData builds a ClassRankResponse and fills both through RankItem.parse. It sets code 0 on
 * success or 2002 when any exception is thrown while reading, and returns null instead of an
 * object for empty input. Each RankItem carries a rank number, a score and score unit as text, and
 * a user profile parsed from the nested user value.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassRankResponse extends BaseResponse {
	
	private static TagLogger logger = new TagLogger("ClassRankApiResponseData");

	private RankItem mine;
	private List<RankItem> ranks = new ArrayList<RankItem>();

    public ClassRankResponse() {
        
    }

    public static ClassRankResponse parseRawData(String rawData) {
    	// Logs the whole raw body at error level before any check, so empty input is logged too.
    	logger.error(rawData);
    	
    	ClassRankResponse responseData = null;
        if(!StringUtils.isNotEmpty(rawData)) return responseData;
        
        responseData = new ClassRankResponse();

        try {
        	
        	JSONObject rootJsonObject = new JSONObject(rawData);
        	
        	// A missing "mine" object gives a null mine, because parse returns null for
        	// null input.
        	RankItem mine = RankItem.parse(rootJsonObject.optJSONObject("mine"));
        	JSONArray ranksJSONArray = rootJsonObject.optJSONArray("ranks");
        	List<RankItem> ranks = new ArrayList<RankItem>();
        	// A missing ranks array makes optJSONArray return null, so length() throws and the
        	// catch sets code 2002, with ranks left as the initial empty list.
        	for(int i = 0; i < ranksJSONArray.length(); i++){
        		// A non-object element gives null from optJSONObject, which parse turns into a
        		// null entry in the list.
        		ranks.add(RankItem.parse(ranksJSONArray.optJSONObject(i)));
        	}
        	
        	responseData.setRanks(ranks);
        	responseData.setMine(mine);
            responseData.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            responseData.setCode(2002);
        }

        return responseData;
    }
	
    public static class RankItem implements Serializable{
    	
    	private long rank;
    	
    	private UserProfile user;
    	
    	private String score;
    	
    	private String scoreUnit;
    	

        public RankItem(){
        	
        }
        
        public RankItem(UserProfile user, long rank, String score, String scoreUnit){
        	this.rank = rank;
        	this.user = user;
        	this.score = score;
        	this.scoreUnit = scoreUnit;
        }

        public static RankItem parse(JSONObject jsonObject) throws JSONException {

            RankItem ret = null;

            if (jsonObject == null)
                return ret;

            // optString on user returns the nested object's JSON text, which
            // UserProfile.parseRawData parses again; a missing user gives empty text and so a null
            // user, and a missing rank gives 0.
            ret = new RankItem(UserProfile.parseRawData(jsonObject.optString("user")), jsonObject.optLong("rank"), jsonObject.optString("score"), jsonObject.optString("score_unit"));

            return ret;
        }

		public String getScoreUnit() {
			return scoreUnit;
		}

		public void setScoreUnit(String scoreUnit) {
			this.scoreUnit = scoreUnit;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public UserProfile getUser() {
			return user;
		}

		public void setUser(UserProfile user) {
			this.user = user;
		}

		public long getRank() {
			return rank;
		}

		public void setRank(long rank) {
			this.rank = rank;
		}
    }

	public RankItem getMine() {
		return mine;
	}

	public void setMine(RankItem mine) {
		this.mine = mine;
	}

	public List<RankItem> getRanks() {
		return ranks;
	}

	public void setRanks(List<RankItem> ranks) {
		this.ranks = ranks;
	}
}
