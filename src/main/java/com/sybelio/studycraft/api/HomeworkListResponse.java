/*
 * Parses a homework list reply into HomeworkItem objects, each with optional HomeworkTag labels.
 * parseRawData reads the homeworks array and hands each element, as JSON text, to
 * HomeworkItem.parseRawData. That method maps keys to fields, turns teacher_checked into a boolean
 * and subject_id into a fixed subject name, and parses tags through HomeworkTag.parseRawData.
 * Empty input gives null; any exception while reading sets code 2002 and leaves homeworks as the
 * initial empty list.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkListResponse extends BaseResponse {

	private List<HomeworkItem> homeworks = new ArrayList<HomeworkItem>();

	public HomeworkListResponse() {

	}

	public static HomeworkListResponse parseRawData(String rawData) {
		HomeworkListResponse responseData = null;
		if (!StringUtils.isNotEmpty(rawData))
			return responseData;

		responseData = new HomeworkListResponse();

		try {

			JSONObject rootJsonObject = new JSONObject(rawData);

			List<HomeworkItem> homeworks = new ArrayList<HomeworkItem>();

			// A missing homeworks array gives null, so length() throws and the catch sets code
			// 2002.
			JSONArray homeworksJSONArray = rootJsonObject
					.optJSONArray("homeworks");
			for (int i = 0; i < homeworksJSONArray.length(); i++) {
				// The element is turned back into JSON text and reparsed; a non-object element
				// yields null from optJSONObject, and toString throws into the catch.
				HomeworkItem homeworkItem = HomeworkItem
						.parseRawData(homeworksJSONArray.optJSONObject(i)
								.toString());
				homeworks.add(homeworkItem);
			}
			
			// Code 0 and the list are set together after the loop, so a failed element never
			// leaves a partial list in the response.
			responseData.setCode(0);
			responseData.setHomeworks(homeworks);
			
		} catch (Exception e) {
			e.printStackTrace();
			responseData.setCode(2002);

		}

		return responseData;
	}

	public List<HomeworkItem> getHomeworks() {
		return homeworks;
	}

	public void setHomeworks(List<HomeworkItem> homeworks) {
		this.homeworks = homeworks;
	}

	/**
	 * A text label with a color, both kept as the strings the reply gives.
	 */
	public static class HomeworkTag implements Serializable {

		private String text;
		private String color;

		/**
		 * Returns null for empty text and throws JSONException when the text is not a JSON object;
		 * a missing text or color key becomes an empty string through optString.
		 */
		public static HomeworkTag parseRawData(String rawData)
				throws JSONException {

			HomeworkTag ret = null;

			if (StringUtils.isEmpty(rawData)) {
				return ret;
			}

			ret = new HomeworkTag();
			JSONObject jo = new JSONObject(rawData);

			ret.setText(jo.optString("text"));
			ret.setColor(jo.optString("color"));

			return ret;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

	}

	public static class HomeworkItem implements Serializable {

		private static final long SERIAL_VERSION_UID = 4844810412788053713L;

		/**
		 * Java serialization reads this field by name, so a fixed value keeps stored HomeworkItem
		 * objects readable after compatible class changes.
		 */
		private static final long serialVersionUID = SERIAL_VERSION_UID;

		private String id;

		private String name;

		private String timeRemain;

		private String iconUrl;

		private int status;

		private String statusName;

		private String remark;

		private String subjectName;

		/**
		 * subtitle starts empty but is overwritten during parsing by optString, which also gives
		 * empty text when the key is absent.
		 */
		private String subtitle = "";

		private String timestamp;

		private List<HomeworkTag> tags;

		private boolean teacherChecked;

		private String teacherComment;

		private int type;

		private String closeDate;

		/**
		 * parseRawData does not read submitted, overdue or remark, so a parsed item has false,
		 * false and null until their setters are called.
		 */
		private boolean submitted;
		private boolean overdue;

		private int redoQuestionCount = 0;

		/**
		 * Returns null for empty text and throws JSONException for text that is not a JSON object.
		 * Absent numeric keys default to 0 and absent text keys to empty strings.
		 */
		public static HomeworkItem parseRawData(String rawData)
				throws JSONException {

			HomeworkItem ret = null;

			if (StringUtils.isEmpty(rawData))
				return ret;

			ret = new HomeworkItem();

			JSONObject jsonObject = new JSONObject(rawData);

			ret.setId(jsonObject.optString("id"));
			ret.setName(jsonObject.optString("name"));
			ret.setTimeRemain(jsonObject.optString("time_remain"));
			ret.setIconUrl(jsonObject.optString("icon_url"));
			ret.setStatus(jsonObject.optInt("status"));
			ret.setStatusName(jsonObject.optString("status_name"));

			// Only the value 1 counts as checked; 0, 2 or a missing key all give false.
			if (jsonObject.optInt("teacher_checked") == 1) {
				ret.setTeacherChecked(true);
			} else {
				ret.setTeacherChecked(false);
			}

			int subject = jsonObject.optInt("subject_id");
			// subject_id values 1 to 9 each map to a fixed subject display name; 0, a missing key
			// or any other number leaves subjectName null.
			switch (subject) {
			case 0:
				break;
			case 1:
				ret.setSubjectName("语文");
				break;
			case 2:
				ret.setSubjectName("数学");
				break;
			case 3:
				ret.setSubjectName("英语");
				break;
			case 4:
				ret.setSubjectName("物理");
				break;
			case 5:
				ret.setSubjectName("化学");
				break;
			case 6:
				ret.setSubjectName("生物");
				break;
			case 7:
				ret.setSubjectName("政治");
				break;
			case 8:
				ret.setSubjectName("地理");
				break;
			case 9:
				ret.setSubjectName("历史");
				break;
			}

			ret.setCloseDate(jsonObject.optString("close_date"));
			ret.setTimestamp(jsonObject.optString("timestamp"));
			ret.setTeacherComment(jsonObject.optString("teacher_comment"));
			ret.setType(jsonObject.optInt("type"));
			ret.setSubtitle(jsonObject.optString("subtitle"));
			ret.setRedoQuestionCount(jsonObject
					.optInt("redo_question_count"));

			List<HomeworkTag> tags = new ArrayList<HomeworkListResponse.HomeworkTag>();
			JSONArray tagsJSONArray = jsonObject.optJSONArray("tags");

			// tags stays null, not an empty list, when the reply has no tags array.
			if (tagsJSONArray != null) {
				for (int i = 0; i < tagsJSONArray.length(); i++) {
					HomeworkTag homeworkTag = new HomeworkTag();
					// optString gives each tag object's JSON text, which parseRawData reparses; an
					// empty element becomes a null entry in tags.
					homeworkTag = HomeworkTag.parseRawData(tagsJSONArray
							.optString(i));
					tags.add(homeworkTag);
				}

				ret.setTags(tags);
			}

			return ret;
		}

		public int getRedoQuestionCount() {
			return redoQuestionCount;
		}

		public void setRedoQuestionCount(int redoQuestionCount) {
			this.redoQuestionCount = redoQuestionCount;
		}

		public boolean getTeacherChecked() {
			return teacherChecked;
		}

		public void setTeacherChecked(boolean teacherChecked) {
			this.teacherChecked = teacherChecked;
		}

		public boolean getSubmitted() {
			return submitted;
		}

		public void setSubmitted(boolean submitted) {
			this.submitted = submitted;
		}

		public boolean getOverdue() {
			return overdue;
		}

		public void setOverdue(boolean overdue) {
			this.overdue = overdue;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getCloseDate() {
			return closeDate;
		}

		public void setCloseDate(String closeDate) {
			this.closeDate = closeDate;
		}

		public String getTeacherComment() {
			return teacherComment;
		}

		public void setTeacherComment(String teacherComment) {
			this.teacherComment = teacherComment;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTimeRemain() {
			return timeRemain;
		}

		public void setTimeRemain(String timeRemain) {
			this.timeRemain = timeRemain;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getStatusName() {
			return statusName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public List<HomeworkTag> getTags() {
			return tags;
		}

		public void setTags(List<HomeworkTag> tags) {
			this.tags = tags;
		}

	}
}
