/*
 * Turns an answer-check JSON payload into a list of per-question results, plus optional share,
 * downgrade and reward blocks. Each result holds per-part right flags and analysis URLs.
 * parseRawData walks the top-level result array through ResultItem.parse, which walks each item's
 * own result array through Analysis.parse. The other blocks go to ShareInfo.fromJson,
 * Downgrade.parse and QuestionPage.Reward.parse. The inherited response code records success as 0
 * or a JSON syntax failure as 2002.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.StudentRankResponse.ShareInfo;
import com.sybelio.util.StringUtils;

public class AnalysisResult extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 1425833781334881578L;
	
	private List<ResultItem> results = new ArrayList<ResultItem>();
	private Downgrade downgrade;
	private QuestionPage.Reward reward;
	private ShareInfo share;
	
	public static class Analysis implements Serializable {
		
		private boolean right = false;
		private String analysisUrl = "";

		public Analysis(boolean right, String analysisUrl) {
			this.right = right;
			this.analysisUrl = analysisUrl;
		}

		/**
		 * Null in, null out. is_right counts as right only when it is exactly 1, so a missing key
		 * or any other number reads as wrong.
		 */
		public static Analysis parse(JSONObject jsonObject){
			if(null != jsonObject){
				return new Analysis(jsonObject.optInt("is_right") == 1, jsonObject.optString("analysis_url"));
			}
			return null;
		}

		public boolean isRight() {
			return right;
		}

		public String getAnalysisUrl() {
			return analysisUrl;
		}
	}
	
	public static class ResultItem implements Serializable {
		
		private String questionId = "";
		private String contentTitleUrl = "";
		private List<Analysis> analyses = new ArrayList<Analysis>();
		
		public ResultItem(String questionId, String contentTitleUrl, List<Analysis> analyses) {
			this.questionId = questionId;
			this.contentTitleUrl = contentTitleUrl;
			this.analyses = analyses;
			
		}

		public String getQuestionId() {
			return questionId;
		}

		public String getContentTitleUrl() {
			return contentTitleUrl;
		}

		public List<Analysis> getAnalyses() {
			return analyses;
		}
		
		/**
		 * Returns null for a null object. A missing result array gives an empty analyses list. An
		 * entry that is not an object makes Analysis.parse return null, so the list can hold nulls
		 * in the entry's position.
		 */
		public static ResultItem parse(JSONObject jsonObject ){
			ResultItem item = null;
			if(null != jsonObject){
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<Analysis> analyses = new ArrayList<AnalysisResult.Analysis>();
				if(null != jsonArray){
					for(int i = 0 ; i < jsonArray.length() ; i++){
						analyses.add(Analysis.parse(jsonArray.optJSONObject(i)));
					}
				}
				item = new ResultItem(jsonObject.optString("question_id"), 
						jsonObject.optString("content_title_url"), analyses);
			}
			
			return  item;
		}

	}
	
	public static class Downgrade implements Serializable {
		
		private static final long serialVersionUID = 7741392304269895977L;
		private boolean isDown = false;
		private int difficultyId;
		
		public Downgrade(boolean isDown, int difficultyId) {
			this.isDown = isDown;
			this.difficultyId = difficultyId;
		}
		
		/**
		 * Null in, null out. is_down is true only for 1, and a missing difficulty_id reads as 0
		 * through optInt. isEnabled and getGradeLevel return the same two fields as isDown and
		 * getDifficultyId.
		 */
		public static Downgrade parse(JSONObject jsonObject) {
			if(null != jsonObject){
				Downgrade downgrade = new Downgrade(jsonObject.optInt("is_down") == 1,
						jsonObject.optInt("difficulty_id"));
				return downgrade;
			}
			return null;
		}
		
		public boolean isDown() {
			return isDown;
		}
		
		public int getDifficultyId() {
			return difficultyId;
		}

		public boolean isEnabled() {
			return isDown;
		}

		public int getGradeLevel() {
			return difficultyId;
		}
	}
	
	/**
	 * Returns null for empty input. Invalid JSON fails in the JSONObject constructor, before any
	 * setter runs, so the result keeps its initial empty results list and null blocks with code
	 * 2002. On success, downgrade and reward are null when their keys are missing, and non-object
	 * entries in result become null items.
	 */
	public static AnalysisResult parseRawData(String json){
		AnalysisResult analysisResult = null;
		
		if(StringUtils.isNotEmpty(json)){
			analysisResult = new AnalysisResult();
			try {
				JSONObject jsonObject = new JSONObject(json);
				
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<ResultItem> items = new ArrayList<AnalysisResult.ResultItem>();
				if(null != jsonArray){
					for(int i = 0; i < jsonArray.length() ; i++){
						ResultItem item = ResultItem.parse(jsonArray.optJSONObject(i));
						items.add(item);
					}
				}
				analysisResult.setResults(items);
				analysisResult.setShare(ShareInfo.fromJson(jsonObject.optJSONObject("share")));
				analysisResult.setDowngrade(Downgrade.parse(jsonObject.optJSONObject("downgrade")));
				analysisResult.setReward(QuestionPage.Reward.parse(jsonObject.optJSONObject("reward")));
				analysisResult.setCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				analysisResult.setCode(2002);
			}
		}
		
		return analysisResult;
	}

	public ShareInfo getShare() {
		return share;
	}

	public void setShare(ShareInfo share) {
		this.share = share;
	}
	
	public Downgrade getDowngrade() {
		return downgrade;
	}

	public void setDowngrade(Downgrade downgrade) {
		this.downgrade = downgrade;
	}

	public List<ResultItem> getResults() {
		return results;
	}

	public void setResults(List<ResultItem> results) {
		this.results = results;
	}

	public QuestionPage.Reward getReward() {
		return reward;
	}

	public void setReward(QuestionPage.Reward reward) {
		this.reward = reward;
	}
}
