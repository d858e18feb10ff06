/*
 * Parses the self-study home index reply: the user's rank and its change, the grade name and id,
 * whether a textbook is chosen, an exam name, a list of subject summaries and a start word with
 * content, author and source. parseRawData logs the raw text and reads the top-level values
 * leniently, except the subjects array and the start_word object, which must be present. It builds
 * the nested objects through each class's static fromJson. The inherited code is 0 for a full
 * parse and 2002 when any step throws. A second set of getters at the end returns the same fields
 * under other names.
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

public class SelfstudyIndexResponse extends BaseResponse {

	private static TagLogger log = new TagLogger("SelfstudyIndexResponseDataNew");

	private String examName;

	public String getExamName() {
		return examName;
	}

	/**
	 * Returns null for empty input, so callers must check for
	 * null before reading the code.
	 */
	public static SelfstudyIndexResponse parseRawData(String json) {
		SelfstudyIndexResponse resp = null;
		if (StringUtils.isNotEmpty(json)) {
			resp = new SelfstudyIndexResponse();
			// Logs the full response body for every non-empty input, including bodies that later
			// fail to parse.
			log.info(json);
			try {
				JSONObject jsonData = new JSONObject(json);
				// rank, rank_changed, grade, grade_id and textbook_selected are optional. Missing
				// numbers read as 0 and a missing grade reads as an empty string.
				resp.setRank(jsonData.optLong("rank"));
				resp.setRankChanged(jsonData.optLong("rank_changed"));
				resp
						.setGrade(jsonData.optString("grade"));
				resp
						.setGradeId(jsonData.optInt("grade_id"));
				// textbook_selected is true only for the value 1.
				resp.setTextbookSelected(jsonData.optInt("textbook_selected") == 1);
				// examName is set directly because there is no setter for it.
				resp.examName = jsonData.optString("exam_name");

				// getJSONArray makes subjects required. A missing key throws here, before any
				// subject is parsed.
				JSONArray subjects = jsonData.getJSONArray("subjects");
				List<SelfstudySubject> subjectList = new ArrayList<SelfstudySubject>();
				for (int i = 0; i < subjects.length(); i++) {
					// A non-object entry makes optJSONObject return null, and fromJson then
					// returns null, so the list can hold null elements.
					subjectList.add(SelfstudySubject
							.fromJson(subjects.optJSONObject(i)));
				}
				
				// StartWord.fromJson reads its argument without a null check, so a missing or
				// non-object start_word throws here and gives 2002. Because setSubjects runs after
				// this line, the subjects parsed above are then not stored and getSubjects stays
				// null.
				resp.setStartWord(StartWord.fromJson(jsonData.optJSONObject("start_word")));

				resp.setSubjects(subjectList);

				resp.setCode(0);
			} catch (Exception e) {
				e.printStackTrace();
				resp.setCode(2002);
			}
		}
		return resp;
	}

	public static class SelfstudySubject implements Serializable {

		private static final long serialVersionUID = 6555479842679604837L;

		public SelfstudySubject(int subjectId, String subjectName,
				long answerCount, double rightRate, double percetageUpperGrade,
				int rank) {
			super();
			this.subjectId = subjectId;
			this.subjectName = subjectName;
			this.answerCount = answerCount;
			this.rightRate = rightRate;
		}

		public SelfstudySubject() {
			super();
		}

		private int subjectId;
		private String subjectName;
		private long answerCount;
		private double rightRate;
		private int hasCourse = 0;
		private int hasTopic = 0;
		private int examCount = 0;
		private String subjectTag;
		private OnliveCourse onliveCourse;
		private int textbookType;
		private String gradeSubjectType;

		public int getTextbookType() {
			return textbookType;
		}

		public String getGradeSubjectType() {
			return gradeSubjectType;
		}

		/**
		 * The subject name comes from the key subject. textbookType and gradeSubjectType are
		 * assigned directly because they have no setters.
		 */
		public static SelfstudySubject fromJson(JSONObject jsonObject)
				throws JSONException {
			if (jsonObject == null) {
				return null;
			}
			SelfstudySubject result = new SelfstudySubject();
			result.setSubjectId(jsonObject.optInt("subject_id"));
			result.setSubjectName(jsonObject.optString("subject"));
			result.setAnswerCount(jsonObject.optLong("answer_count"));
			// optDouble returns NaN, not 0, when right_rate is missing, so getRightRate and
			// getRate can give NaN.
			result.setRightRate(jsonObject.optDouble("right_rate"));
			result.setHasCourse(jsonObject.optInt("has_course"));
			result.setHasTopic(jsonObject.optInt("has_topic"));
			result.textbookType = jsonObject.optInt("textbook_type");
			result.gradeSubjectType = jsonObject.optString("grade_subject_type");


			// optJSONObject gives null when onlive_course is absent, and OnliveCourse.fromJson
			// dereferences its argument without checking, so an absent entry leaves the course null.
			JSONObject onliveJson = jsonObject.optJSONObject("onlive_course");
			OnliveCourse onliveCourse = onliveJson == null ? null : OnliveCourse.fromJson(onliveJson);
			result.setOnliveCourse(onliveCourse);

			return result;
		}

		public OnliveCourse getOnliveCourse() {
			return onliveCourse;
		}

		public void setOnliveCourse(OnliveCourse onliveCourse) {
			this.onliveCourse = onliveCourse;
		}

		/**
		 * Returns the same hasCourse value as getHasCourse.
		 */
		public int getIsCourse() {
			return hasCourse;
		}

		public int getHasCourse() {
			return hasCourse;
		}

		public void setHasCourse(int hasCourse) {
			this.hasCourse = hasCourse;
		}

		public int getHasTopic() {
			return hasTopic;
		}

		public void setHasTopic(int hasTopic) {
			this.hasTopic = hasTopic;
		}

		public int getExamCount() {
			return examCount;
		}

		public void setExamCount(int examCount) {
			this.examCount = examCount;
		}

		public int getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}

		public String getSubjectTag() {
			return subjectTag;
		}

		public void setSubjectTag(String subjectTag) {
			this.subjectTag = subjectTag;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public long getAnswerCount() {
			return answerCount;
		}

		public void setAnswerCount(long answerCount) {
			this.answerCount = answerCount;
		}

		public double getRightRate() {
			return rightRate;
		}

		/**
		 * Returns the same value as getRightRate.
		 */
		public double getRate() {
			return rightRate;
		}

		public void setRightRate(double rightRate) {
			this.rightRate = rightRate;
		}
	}

	public static class OnliveCourse implements Serializable {
		private int isOnlive;
		private String name;
		private String url;

		public OnliveCourse(int isOnlive, String name, String url) {
			this.isOnlive = isOnlive;
			this.name = name;
			this.url = url;
		}

		public int getOnlive() {
			return isOnlive;
		}

		public void setOnlive(int isOnlive) {
			this.isOnlive = isOnlive;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * A missing is_onlive reads as 0, and a missing name or url reads as an empty string.
		 */
		public static OnliveCourse fromJson(JSONObject json) {
			int isOnlive = json.optInt("is_onlive");
			String name = json.optString("name");
			String url = json.optString("url");
			return new OnliveCourse(isOnlive, name, url);
		}

		/**
		 * getStatus and getTitle return the same values as getOnlive and getName.
		 */
		public int getStatus() {
			return isOnlive;
		}

		public String getTitle() {
			return name;
		}
	}

	private int gradeId;
	private String gradeDesc;
	private String grade;
	private long rank;
	private long score;
	private long rankChanged;
	/**
	 * Starts as null, so getSubjects and getSubjectList return null until a parse reaches
	 * setSubjects.
	 */
	private List<SelfstudySubject> subjects = null;
	private StartWord startWord = null;

	public static class StartWord implements Serializable {
		private static final long serialVersionUID = 3986334028269491117L;
		private String content = null;
		private String author = null;
		private String source = null;
		
		private static final String CONTENT_KEY = "content";
		private static final String AUTHOR_KEY = "author";
		private static final String SOURCE_KEY = "source";
		
		public StartWord(String content, String author, String source) {
			super();
			this.content = content;
			this.author = author;
			this.source = source;
		}
		
		public String getContent() {
			return content;
		}
		public String getAuthor() {
			return author;
		}
		public String getSource() {
			return source;
		}

		
		/**
		 * Missing keys give empty strings, so a start_word object that is present but empty yields
		 * three empty strings rather than the nulls the fields start with.
		 */
		public static StartWord fromJson(JSONObject jsonObject) {
			String content = jsonObject.optString(CONTENT_KEY);
			String author = jsonObject.optString(AUTHOR_KEY);
			String source = jsonObject.optString(SOURCE_KEY);
			
			return new StartWord(content, author, source);
		}
	}
	
	/**
	 * Set only from textbook_selected, where only the value 1 gives true. isSubjectSet returns the
	 * same value.
	 */
	private boolean textbookSelected = false;

	public boolean isTextbookSelected() {
		return textbookSelected;
	}

	public void setTextbookSelected(boolean textbookSelected) {
		this.textbookSelected = textbookSelected;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public long getRank() {
		return this.rank;
	}

	public void setRankChanged(long rankChanged) {
		this.rankChanged = rankChanged;
	}

	public long getRankChanged() {
		return this.rankChanged;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade() {
		return this.grade;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public void setGradeDesc(String gradeDesc) {
		this.gradeDesc = gradeDesc;
	}

	public String getGradeDesc() {
		return this.gradeDesc;
	}

	public void setSubjects(List<SelfstudySubject> subjects) {
		this.subjects = subjects;
	}

	public List<SelfstudySubject> getSubjects() {
		return this.subjects;
	}

	public StartWord getStartWord() {
		return startWord;
	}

	public void setStartWord(StartWord startWord) {
		this.startWord = startWord;
	}

	// The old self-study home (fragment/SelfStudyFragment) reads the same index under these names:
	// the rank is among the students of the grade, the tip is the start word.
	public String getAreaName() {
		return grade;
	}

	public long getRankValue() {
		return rank;
	}

	public long getRankChange() {
		return rankChanged;
	}

	public boolean isSubjectSet() {
		return textbookSelected;
	}

	public StartWord getRankInfo() {
		return startWord;
	}

	public List<SelfstudySubject> getSubjectList() {
		return subjects;
	}
}
