/*
 * Turns a JSON response into a list of answers with an answer id and a followed flag, and holds
 * that result; each nested Answer carries picture links, content, creation time and a creator
 * profile. parseRawData builds the object and fills its fields only after the whole answers array
 * has been read. It records code 0 on success or 2002 when any step throws, so a failed parse
 * leaves an empty list, a null answer id and followed false.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class AnswerList extends BaseResponse {

	private String answerId;
	private boolean followed = false;

	public AnswerList() {
		answers = new ArrayList<AnswerList.Answer>();
	}

	public AnswerList(List<Answer> answers) {
		this.answers = answers;
	}

	/**
	 * Returns null, not an object, when isNotEmpty rejects raw. A missing answer_id or answers key
	 * makes getString or getJSONArray throw. An array entry that is not an object gives a null a,
	 * whose optString call throws. The broad catch handles all of these.
	 */
	public static AnswerList parseRawData(String raw) {
		AnswerList answerList = null;
		if (StringUtils.isNotEmpty(raw)) {
			answerList = new AnswerList();

			try {
				JSONObject json = new JSONObject(raw);
				String aId = json.getString("answer_id");
				JSONArray array = json.getJSONArray("answers");
				List<Answer> list = new ArrayList<Answer>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject a = array.optJSONObject(i);
					Answer answer = new Answer(a.optString("picture_url"), a.optString("picture_small_url"),
							a.optString("content"), a.optString("create_time"));
					String c = a.optString("creator");
					UserProfile creator = UserProfile.parseRawData(c);
					answer.setCreator(creator);
					list.add(answer);
				}
				// Only the number 1 counts as followed; a missing key reads as 0 and so as false.
				boolean f = json.optInt("is_followed") == 1;
				answerList.setFollowed(f);
				answerList.setAnswers(list);
				answerList.setAnswerId(aId);
				answerList.setCode(0);
			} catch (Exception e) {
				e.printStackTrace();
				answerList.setCode(2002);
			}
		}
		return answerList;
	}

	private List<Answer> answers = new ArrayList<Answer>();

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAnswerId() {
		return answerId;
	}

	public final boolean isFollowed() {
		return followed;
	}

	public final void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public static class Answer implements Serializable {

		private static final long serialVersionUID = -4406698033435240639L;

		private UserProfile creator;
		private String content = "";
		private String createTime = "";
		private String pictureUrl = "";
		private String pictureSmallUrl = "";

		private String id;

		public Answer(String pictureUrl, String pictureSmallUrl, String content, String createTime) {
			this.pictureUrl = pictureUrl;
			this.pictureSmallUrl = pictureSmallUrl;
			this.content = content;
			this.createTime = createTime;
		}

		public String getId() {
			return id;
		}

		public UserProfile getCreator() {
			return creator;
		}

		public void setCreator(UserProfile creator) {
			this.creator = creator;
		}

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getPictureUrl() {
			return pictureUrl;
		}
		
		public String getPictureSmallUrl() {
			return pictureSmallUrl;
		}
	}

}
