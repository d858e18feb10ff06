/*
 * Turns the JSON text of one homework into a HomeworkInfo. parseRawData reads the header values
 * and hands each box to QuestionGroup.fromJson, which hands each question to Question.parse. It
 * then flattens the questions of all groups, in box order, into one list of QuestionRef wrappers.
 * During that flattening it numbers each question, fills a lookup map keyed by question id and
 * finds the first question that is not a note. All members after the nested classes are plain
 * getters and setters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkInfo extends BaseResponse implements Serializable {

	public static final int CORRECT_TYPE_NORMAL = 1;
	public static final int CORRECT_TYPE_MANUAL = 2;
	public static final int CORRECT_TYPE_MIXED = 3;
	public static final int CLIENT_STATUS_SHOW_ANSWER = 0;
	public static final int CLIENT_STATUS_SUBMIT = 1;
	public static final int CLIENT_STATUS_REVIEW = 2;
	public static final int CLIENT_STATUS_CORRECTING = 3;
	public static final int CLIENT_STATUS_FINISHED = 4;
	private static final long serialVersionUID = 8722061987155998225L;
	/**
	 * Flattened list of every question across all groups, in box order and then question order.
	 * parseRawData fills it through setQuestionRefs.
	 */
	private List<QuestionRef> questionRefs = new ArrayList<HomeworkInfo.QuestionRef>();
	private int totalCount = 0;
	private List<QuestionGroup> questionBoxes = new ArrayList<QuestionGroup>();
	private boolean finished = false;
	private long duration = 0;
	private String accuracy = "";
	private int canAnswerVacant = 0;
	private String title = "";
	/**
	 * This default of true holds only for objects that were not parsed: when the can_online key is
	 * missing, parseRawData sets it to false.
	 */
	private boolean canOnline = true;
	/**
	 * This default of 1 holds only for unparsed objects, because parseRawData stores correct_type
	 * as read and a missing key yields 0.
	 */
	private int correctType = 1;
	@Deprecated
	private boolean openAnswer = false;
	// 客户端状态，取值见 CLIENT_STATUS_* 常量
	@Deprecated
	private int clientStatus = 0;
	private int waitNoteCount = 0;
	@Deprecated
	private String openAnswerTime = "";
	private boolean allScored = false;
	private String homeworkId = "";
	private int index = 0;
	/**
	 * This list is separate from questionRefs. parseRawData never assigns it, so after parsing it
	 * stays empty unless setQuestions is called.
	 */
	private List<QuestionRef> questions = new ArrayList<HomeworkInfo.QuestionRef>();
	/**
	 * Keyed by question id. It holds only questions from a picture-upload group and non-composite
	 * questions, so other composite questions can be reached only through questionRefs.
	 */
	private Map<String, Question> questionMap = new HashMap<String, Question>();
	/**
	 * Position in questionRefs of the first question that is not a note. parseRawData sets -1 when
	 * there is none, unlike this field's default of 0.
	 */
	private int firstUnscoredIndex = 0;
	private boolean overtime  = false;

	/**
	 * Returns null when StringUtils.isNotEmpty rejects the text. Otherwise it always returns an
	 * object, with code 0 after a full parse or 2002 when a JSONException is thrown.
	 */
	public static HomeworkInfo parseRawData(String obj) {
		if (!StringUtils.isNotEmpty(obj)) {
			return null;
		}
		HomeworkInfo homeworkInfo = new HomeworkInfo();
		try {
			JSONObject jsonObject = new JSONObject(obj);
			int numberTotal = jsonObject.optInt("number_total");
			String homeworkId = jsonObject.optString("homework_id");
			int index = jsonObject.optInt("index");
			// Groups may arrive under either key, and an array under boxes takes precedence. With
			// neither key present the homework simply has no questions and firstUnscoredIndex
			// becomes -1.
			JSONArray boxes = jsonObject.optJSONArray("boxes");
			if (boxes == null) {
				boxes = jsonObject.optJSONArray("question_boxes");
			}
			int firstUnscoredIndex = -1;
			List<QuestionRef> questions = new ArrayList<HomeworkInfo.QuestionRef>();
			List<QuestionGroup> questionGroups = new ArrayList<HomeworkInfo.QuestionGroup>();
			Map<String, Question> questionMap = new HashMap<String, Question>();
			if (boxes != null) {
				for (int i = 0; i < boxes.length(); i++) {
					JSONObject box = boxes.optJSONObject(i);
					// The homework index is passed as text, so index 5 reaches Question.parse as
					// "5".
					QuestionGroup questionGroup = QuestionGroup.fromJson(box,
							homeworkId, "" + index);
					questionGroups.add(questionGroup);
					List<Question> questionList = questionGroup.questions;
					if (questionList != null) {
						for (int j = 0; j < questionList.size(); j++) {
							Question question = questionList.get(j);
							// Every ref is created as KIND_IMAGE, and its index field receives
							// number_total, the same value for all refs. The question's own
							// position is kept through setRank instead.
							QuestionRef ref = new QuestionRef(QuestionRef.KIND_IMAGE, numberTotal, questionGroup.title);
							ref.question = question;
							// Rank is the zero-based position across all groups, taken before the
							// add. For example, with three questions in the first box, the first
							// question of the second box gets rank 3.
							ref.question.setRank(questions.size());
							questions.add(ref);
							// A later question with the same id replaces the earlier one in the
							// map.
							if (question.isPicUploadGroup() || !question.isComposite()) {
								questionMap.put(question.getQuestionId(), question);
							}
							// Only the first non-note question is recorded. For example, note,
							// note, then a normal question gives index 2.
							if(!question.isNote() && firstUnscoredIndex == -1) {
								firstUnscoredIndex = questions.size() -1;
							}
						}
					}
				}
			}
			// The setters run only after every box has been read, so a JSONException leaves the
			// object at its field defaults, apart from the code.
			homeworkInfo.setFirstUnscoredIndex(firstUnscoredIndex);
			homeworkInfo.setQuestionMap(questionMap);
			homeworkInfo.setHomeworkId(homeworkId);
			homeworkInfo.setIndex(index);
			// Flags compared with != 0 treat any non-zero value as true, while is_open_answer and
			// is_overtime must equal exactly 1. Missing keys read as 0 and therefore as false.
			homeworkInfo.setAllScored(jsonObject.optInt("is_all_scored") != 0);
			homeworkInfo.setCanOnline(jsonObject.optInt("can_online") != 0);
			homeworkInfo.setTitle(jsonObject.optString("title"));
			homeworkInfo.setAccuracy(jsonObject.optString("accuracy"));
			homeworkInfo.setDuration(jsonObject.optLong("duration"));
			homeworkInfo.setCanAnswerVacant(jsonObject
					.optInt("can_answer_vacant"));
			homeworkInfo.setCorrectType(jsonObject.optInt("correct_type"));
			homeworkInfo.setOpenAnswer(jsonObject.optInt("is_open_answer") == 1);
			homeworkInfo.setClientStatus(jsonObject.optInt("client_status"));
			homeworkInfo.setWaitNoteCount(jsonObject.optInt("wait_note_count"));
			homeworkInfo.setOpenAnswerTime(jsonObject
					.optString("open_answer_time"));
			homeworkInfo.setQuestionRefs(questions);
			homeworkInfo.setTotalCount(numberTotal);
			homeworkInfo.setQuestionBoxes(questionGroups);
			boolean finished = jsonObject.optInt("is_finish") != 0;
			homeworkInfo.setFinished(finished);
			homeworkInfo.setOvertime(jsonObject.optInt("is_overtime") == 1);
			homeworkInfo.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse failures are reported through the response code instead of being thrown to the
			// caller.
			homeworkInfo.setCode(2002);
		}
		return homeworkInfo;
	}

	/**
	 * Wraps one parsed question for the flattened list. The constructor does not set label or
	 * score, so they keep "" and 0 until assigned.
	 */
	public static class QuestionRef implements Serializable {
		private static final long serialVersionUID = -2243960643495420333L;
		public static final int KIND_TEXT = 0;
		public static final int KIND_IMAGE = 1;
		public Question question = null;
		public int kind = 0;
		public int index = 0;
		public String title = "";
		public String label = "";
		public int score = 0;

		public QuestionRef(int kind, int index, String title) {
			this.kind = kind;
			this.index = index;
			this.title = title;
		}
	}

	public static class QuestionGroup implements Serializable {
		private static final long serialVersionUID = -2423946912909484838L;
		public String title = "";
		public String guide = "";
		public int contentTypeId;
		public int vacant;
		public List<Question> questions = new ArrayList<QuestionPage.Question>();
		public int renderType;

		/**
		 * These are the possible render_type values. fromJson stores whatever integer arrives
		 * without checking it against them.
		 */
		public static final int RENDER_TYPE_NONE = 0;
		public static final int RENDER_TYPE_TEXT = 1;
		public static final int RENDER_TYPE_IMAGE = 2;
		public static final int RENDER_TYPE_AUDIO = 3;
		public static final int RENDER_TYPE_MIXED = 4;

		public QuestionGroup(String title, String guide, int contentTypeId,
				List<Question> questions, int vacant, int renderType) {
			this.title = title;
			this.guide = guide;
			this.contentTypeId = contentTypeId;
			this.questions = questions;
			this.vacant = vacant;
			this.renderType = renderType;
		}

		/**
		 * Returns null for a null object. Otherwise missing keys fall back to "" or 0, and a
		 * missing questions array gives an empty list.
		 */
		public static QuestionGroup fromJson(JSONObject object,
				String homeworkId, String homeworkIndex) {
			if (object == null) {
				return null;
			}
			String title = object.optString("title");
			String guide = object.optString("guide");
			int contentTypeId = object.optInt("content_type_id");
			int vacant = object.optInt("vacant");
			int renderType = object.optInt("render_type");
			List<Question> questions = new ArrayList<QuestionPage.Question>();
			JSONArray array = object.optJSONArray("questions");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// Each element goes to Question.parse in order, including elements that are
					// not objects, for which optJSONObject yields null.
					JSONObject questionObject = array.optJSONObject(i);
					Question question = Question.parse(questionObject,
							homeworkId, homeworkIndex);
					questions.add(question);
				}
			}
			return new QuestionGroup(title, guide, contentTypeId, questions,
					vacant, renderType);
		}
	}

	public boolean isOvertime() {
		return overtime;
	}

	public void setOvertime(boolean overtime) {
		this.overtime = overtime;
	}

	public int getFirstUnscoredIndex() {
		return firstUnscoredIndex;
	}

	public void setFirstUnscoredIndex(int firstUnscoredIndex) {
		this.firstUnscoredIndex = firstUnscoredIndex;
	}

	@Deprecated
	public int getClientStatus() {
		return clientStatus;
	}

	@Deprecated
	public void setClientStatus(int clientStatus) {
		this.clientStatus = clientStatus;
	}

	public int getWaitNoteCount() {
		return waitNoteCount;
	}

	public void setWaitNoteCount(int waitNoteCount) {
		this.waitNoteCount = waitNoteCount;
	}

	public Map<String, Question> getQuestionMap() {
		return questionMap;
	}

	public void setQuestionMap(Map<String, Question> questionMap) {
		this.questionMap = questionMap;
	}

	public List<QuestionRef> getQuestions() {
		return questions;
	}

	public void setQuestions(List<QuestionRef> questions) {
		this.questions = questions;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isAllScored() {
		return allScored;
	}

	public void setAllScored(boolean allScored) {
		this.allScored = allScored;
	}

	public int getCorrectType() {
		return correctType;
	}

	public void setCorrectType(int correctType) {
		this.correctType = correctType;
	}

	public boolean isOpenAnswer() {
		return openAnswer;
	}

	public void setOpenAnswer(boolean openAnswer) {
		this.openAnswer = openAnswer;
	}

	public String getOpenAnswerTime() {
		return openAnswerTime;
	}

	public void setOpenAnswerTime(String openAnswerTime) {
		this.openAnswerTime = openAnswerTime;
	}

	public boolean isCanOnline() {
		return canOnline;
	}

	public void setCanOnline(boolean canOnline) {
		this.canOnline = canOnline;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCanAnswerVacant() {
		return canAnswerVacant;
	}

	public void setCanAnswerVacant(int canAnswerVacant) {
		this.canAnswerVacant = canAnswerVacant;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public List<QuestionGroup> getQuestionBoxes() {
		return questionBoxes;
	}

	public void setQuestionBoxes(List<QuestionGroup> questionBoxes) {
		this.questionBoxes = questionBoxes;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns the live list, not a copy, so changes made by a caller show up in this object.
	 */
	public List<QuestionRef> getQuestionRefs() {
		return questionRefs;
	}

	public void setQuestionRefs(List<QuestionRef> questionRefs) {
		this.questionRefs = questionRefs;
	}
}
