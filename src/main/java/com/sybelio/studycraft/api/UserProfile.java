/*
 * Holds one user's profile as read from a JSON object, and is used by the follow, student and rank
 * responses. parseRawData maps each snake_case key to a field, turns is_ronin and v into booleans,
 * and returns null for empty text. Several getters are aliases: getHeadUrl returns the avatar URL,
 * and getName, getUserName and getDisplayName return the nick name. isLoser returns ronin, and
 * isVip and isSuperScholar both return verified.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Serializable {

	private static final long SERIAL_VERSION_UID = 6555479842679604837L;

	private String userId;

	private String nickName;
	/**
	 * These start as empty strings for objects built with the no-argument constructor; parsing
	 * overwrites them with optString values, which are also empty when a key is missing.
	 */
	private String schoolName = "";
	private String gradeName = "";

	private String avatarUrl;

	private String gender;

	private int pkScore;

	private int fightTotal;

	private int fightWin;

	private int donateIntegral;

	private int rank;

	private int accepted;

	private boolean ronin;

	private int defenceQuestionsCount;

	private int integral;
	private boolean verified = false;
	private String recommendTip = "";
	private int focusState;
	
	private String signature = "";
	private String realName = "";

	public UserProfile() {

	}

	/**
	 * Throws JSONException when the text is not a JSON object. Missing numeric keys become 0 and
	 * missing text keys become empty strings, so a profile with only user_id still parses; e.g.
	 * {"user_id":"7"} gives nick name "" and rank 0.
	 */
	public static UserProfile parseRawData(String rawData)
			throws JSONException {
		
		UserProfile ret = null;
		if(StringUtils.isEmpty(rawData))
			return ret;
		
		ret = new UserProfile();
		
        JSONObject jsonObject = new JSONObject(rawData);
        
        ret.setUserId(jsonObject.optString("user_id"));
        ret.setNickName( jsonObject.optString("nick_name") );
        ret.setAvatarUrl(jsonObject.optString("avatar_url"));
        ret.setGender(jsonObject.optString("gender"));

        ret.setPkScore(jsonObject.optInt("pk_score"));
        ret.setFightTotal(jsonObject.optInt("fight_total"));
        ret.setFightWin(jsonObject.optInt("fight_win"));

        ret.setDonateIntegral(jsonObject.optInt("donate_integral"));
        ret.setIntegral(jsonObject.optInt("integral"));
        ret.setRank(jsonObject.optInt("rank"));
        // accepted keeps the raw is_accepted number rather than a boolean, so callers compare it
        // themselves.
        ret.setAccepted(jsonObject.optInt("is_accepted"));
        ret.setDefenceQuestionsCount(jsonObject.optInt("defence_questions_count"));

        // Only 1 sets ronin; 0, 2 or a missing key give false.
        ret.setRonin(jsonObject.optInt("is_ronin") == 1 ? true : false);
        
        ret.setSchoolName(jsonObject.optString("school_name"));
        ret.setGradeName(jsonObject.optString("grade_name"));
        // Any nonzero v, for example 2, marks the profile verified, unlike is_ronin, which needs
        // exactly 1.
        ret.setVerified(jsonObject.optInt("v") != 0 ? true : false);
        ret.setRecommendTip(jsonObject.optString("recommend_tip"));
        // focus_state is kept as the raw int from the reply and defaults to 0.
        ret.setFocusState(jsonObject.optInt("focus_state"));
        
        ret.setSignature(jsonObject.optString("signature"));
        ret.setRealName(jsonObject.optString("real_name"));
		return ret;
	}

	public int getDefenceQuestionsCount() {
		return defenceQuestionsCount;
	}

	public void setDefenceQuestionsCount(int defenceQuestionsCount) {
		this.defenceQuestionsCount = defenceQuestionsCount;
	}

	public String getRealName() {
		return realName;
	}
	
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getFightTotal() {
		return fightTotal;
	}

	public void setFightTotal(int fightTotal) {
		this.fightTotal = fightTotal;
	}

	public int getFightWin() {
		return fightWin;
	}

	public void setFightWin(int fightWin) {
		this.fightWin = fightWin;
	}

	public int getDonateIntegral() {
		return donateIntegral;
	}

	public void setDonateIntegral(int donateIntegral) {
		this.donateIntegral = donateIntegral;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getAccepted() {
		return accepted;
	}

	public void setAccepted(int accepted) {
		this.accepted = accepted;
	}

	public int getPkScore() {
		return pkScore;
	}

	public void setPkScore(int pkScore) {
		this.pkScore = pkScore;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public boolean getRonin() {
		return ronin;
	}

	public void setRonin(boolean ronin) {
		this.ronin = ronin;
	}

	public boolean getVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public String getRecommendTip() {
		return recommendTip;
	}

	public void setRecommendTip(String recommendTip) {
		this.recommendTip = recommendTip;
	}

	public int getFocusState() {
		return focusState;
	}

	public void setFocusState(int focusState) {
		this.focusState = focusState;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Returns the same field as getAvatarUrl, so setAvatarUrl changes both.
	 */
	public String getHeadUrl() {
		return avatarUrl;
	}

	/**
	 * getName, getUserName and getDisplayName all return nickName, so setNickName changes every
	 * one of them.
	 */
	public String getName() {
		return nickName;
	}

	public String getUserName() {
		return nickName;
	}

	public String getDisplayName() {
		return nickName;
	}

	/**
	 * The name a class shows for its member: the real name.
	 */
	public String getRemarkName() {
		return realName;
	}

	/**
	 * Alias for the ronin flag set from is_ronin.
	 */
	public boolean isLoser() {
		return ronin;
	}

	/**
	 * isVip and isSuperScholar both read verified, so they are always equal.
	 */
	public boolean isVip() {
		return verified;
	}

	public boolean isSuperScholar() {
		return verified;
	}
}
