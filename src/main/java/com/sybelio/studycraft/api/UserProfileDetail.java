/*
 * Assembles a user's profile from one JSON object whose sections are read with optString and
 * re-parsed from text. basic goes to UserProfile.parseRawData, friends and community together go
 * to FollowStats.parse, and self_study and 1v1 each go to StudyStatus.parseRawData.
 * StudyStatus.parseRawData in turn parses its message array into DailyMessage entries. A
 * JSONException from any section stops the remaining sections and sets code 2002, leaving earlier
 * sections filled and later ones null.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class UserProfileDetail extends BaseResponse {

	private static final String BASIC = "basic";
	private static final String FRIENDS = "friends";
	private static final String COMMUNITY = "community";
    private static final String ONE_V_ONE = "1v1";
    private static final String MESSAGE = "message";
    private static final String SELF_STUDY = "self_study";

	private UserProfile basicInfo;
	private FollowStats followStats;

    private StudyStatus selfStudy;
    private StudyStatus oneOnOne;

	public static class DailyMessage implements Serializable {
		
		private static final long serialVersionUID = 1L;
		private String date;
		private List<String> messages;
		
		/**
		 * Returns null for empty text, and date defaults to an empty string. The message value
		 * must be JSON array text: when the key is absent, optString gives an empty string and the
		 * JSONArray constructor throws. The caller turns that into code 2002. An empty array
		 * returns with messages still null, not an empty list.
		 */
		public static DailyMessage parseRawData(String rawData) throws JSONException {
			DailyMessage dailyMessage = null;
			if (StringUtils.isEmpty(rawData)) {
				return null;
			}
			dailyMessage = new DailyMessage();
			JSONObject json = new JSONObject(rawData);
			dailyMessage.setDate(json.optString("date", ""));
			List<String> messages = new ArrayList<String>();
			JSONArray message = new JSONArray(json.optString("message"));
			if (null == message || message.length() == 0) {
				return dailyMessage;
			}
			for (int i = 0; i < message.length(); i++) {
				messages.add(message.getString(i));
			}
			dailyMessage.setMessages(messages);
			return dailyMessage;
		}

		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public List<String> getMessages() {
			return messages;
		}
		public void setMessages(List<String> messages) {
			this.messages = messages;
		}
	}

    public static class StudyStatus implements Serializable {

        private static final long serialVersionUID = 1L;

        private int certified;
        private int status;
        private String info;
        private String desc;
        private List<DailyMessage> messages;

        /**
         * Returns null for empty text, so a missing self_study or 1v1 section gives a null field
         * rather than an error. desc and is_certify are read first, and is_certify is kept as a
         * raw int. Each element of the optional message array is itself parsed as DailyMessage
         * object text. messages stays null when the array is absent or empty.
         */
        public static StudyStatus parseRawData(String rawData) throws JSONException {
            StudyStatus studyStatus = null;
            if (StringUtils.isEmpty(rawData)) {
                return studyStatus;
            }

            studyStatus = new StudyStatus();

            JSONObject json = new JSONObject(rawData);
            studyStatus.setDesc(json.optString("desc"));
            studyStatus.setCertified(json.optInt("is_certify"));

            String message = json.optString(MESSAGE);
            if (!StringUtils.isEmpty(message)) {
                JSONArray array = new JSONArray(message);
                List<DailyMessage> msgs = new ArrayList<DailyMessage>();
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        DailyMessage mes = new DailyMessage();
                        mes = DailyMessage.parseRawData(array.getString(i));
                        msgs.add(mes);
                    }
                    studyStatus.setMessages(msgs);
                }
            }

            // status and info come from the nested challenge object. They stay 0 and null when
            // challenge is absent. A challenge value that is not object text throws JSONException.
            String challenge = json.optString("challenge");
            if (!StringUtils.isEmpty(challenge)) {
                JSONObject challengeJson = new JSONObject(challenge);
                if (!StringUtils.isEmpty(challengeJson.toString())) {
                    studyStatus.setStatus(challengeJson.optInt("status"));
                    studyStatus.setInfo(challengeJson.optString("info"));
                }
            }

            return studyStatus;
        }

        public int getCertified() {
            return certified;
        }
        public void setCertified(int certified) {
            this.certified = certified;
        }
        public int getStatus() {
            return status;
        }
        public void setStatus(int status) {
            this.status = status;
        }
        public String getInfo() {
            return info;
        }
        public void setInfo(String info) {
            this.info = info;
        }
        public String getDesc() {
            return desc;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }
        public List<DailyMessage> getMessages() {
            return messages;
        }
        public void setMessages(List<DailyMessage> messages) {
            this.messages = messages;
        }
    }
	
	public static class FollowStats implements Serializable {
		
		private static final long serialVersionUID = 1L;
		private int followCount;
		private int fansCount;
		private int blankUser;
		private int hasFollow;
		//follow,fans,blank_user,has_follow
		
		private String questionCount;
		private String topicCount;
		
		/**
		 * Both arguments must be JSON object text. An empty string, as when friends or community
		 * is missing, makes the JSONObject constructor throw and fails the whole profile. The
		 * friends counts are ints, 0 when missing. question_count and topic_count are kept as
		 * strings, empty when missing.
		 */
		public static FollowStats parse(String friendData, String questionData) throws JSONException {
			FollowStats followStats = new FollowStats();
			JSONObject json = new JSONObject(friendData);
			if (!StringUtils.isEmpty(json.toString())) {
				followStats.setFollowCount(json.optInt("follow_count"));
				followStats.setFansCount(json.optInt("fans_count"));
				followStats.setBlankUser(json.optInt("is_blank_user"));
				followStats.setFollowing(json.optInt("has_follow"));
			}
			json = new JSONObject(questionData);
			if (!StringUtils.isEmpty(json.toString())) {
				followStats.setQuestionCount(json.optString("question_count"));
				followStats.setTopicCount(json.optString("topic_count"));
			}
			return followStats;
		}
		
		public int getFollowCount() {
			return followCount;
		}
		public void setFollowCount(int followCount) {
			this.followCount = followCount;
		}
		public int getFansCount() {
			return fansCount;
		}
		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}
		/**
		 * Returns the raw is_blank_user int, 0 when missing, rather than a boolean. isFollowing
		 * does the same for has_follow.
		 */
		public int isBlankUser() {
			return blankUser;
		}
		public void setBlankUser(int blankUser) {
			this.blankUser = blankUser;
		}
		public int isFollowing() {
			return hasFollow;
		}
		public void setFollowing(int hasFollow) {
			this.hasFollow = hasFollow;
		}
		public String getQuestionCount() {
			return questionCount;
		}
		public void setQuestionCount(String questionCount) {
			this.questionCount = questionCount;
		}
		public String getTopicCount() {
			return topicCount;
		}
		public void setTopicCount(String topicCount) {
			this.topicCount = topicCount;
		}
	}

    /**
     * Returns null for empty input. Sections parse in a fixed order: basic, then friends with
     * community, then self_study, then 1v1. The first JSONException stops the chain. For example,
     * if the community section is bad, basicInfo is set, followStats and both study statuses stay
     * null, and the code is 2002.
     */
    public static UserProfileDetail parseRawData(String rawData) {
        UserProfileDetail profile = null;
        if (StringUtils.isNotEmpty(rawData)) {
            profile = new UserProfileDetail();
            try {
                JSONObject json = new JSONObject(rawData);
                profile.setBasicInfo(UserProfile.parseRawData(json.optString(BASIC)));
                profile.setFollowStats(FollowStats.parse(json.optString(FRIENDS), json.optString(COMMUNITY)));
                profile.setSelfStudy(StudyStatus.parseRawData(json.optString(SELF_STUDY)));
                profile.setOneOnOne(StudyStatus.parseRawData(json.optString(ONE_V_ONE)));
                profile.setCode(0);
            } catch (JSONException e) {
                e.printStackTrace();
                profile.setCode(2002);
            }
        }
        return profile;
    }

	public StudyStatus getSelfStudy() {
        return selfStudy;
    }

    public void setSelfStudy(StudyStatus selfStudy) {
        this.selfStudy = selfStudy;
    }

    public StudyStatus getOneOnOne() {
        return oneOnOne;
    }

    public void setOneOnOne(StudyStatus oneOnOne) {
        this.oneOnOne = oneOnOne;
    }

    public FollowStats getFollowStats() {
		return followStats;
	}

	public void setFollowStats(FollowStats followStats) {
		this.followStats = followStats;
	}

	public UserProfile getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(UserProfile basicInfo) {
		this.basicInfo = basicInfo;
	}
}
