/*
 * Parses a fight-state response that holds a required fight object and an optional questions
 * array. parseRawData passes the fight to FightInfo.fromJson and each question to
 * NextQuestionResult.QuestionInfo.fromJson. It then records code 0, or 2002 when a JSONException
 * interrupts parsing. FightInfo.fromJson also walks the fight's own f_questions array through
 * QuestionItem.fromJson, but only to find the index of the first unanswered question; those
 * QuestionItem objects are not kept.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * 战斗及题目响应
 */
public class FightQuestionsResponse extends BaseResponse{
	private List<NextQuestionResult.QuestionInfo> questions = new ArrayList<NextQuestionResult.QuestionInfo>();
	private FightInfo fight;

	/**
	 * Returns null only when StringUtils.isNotEmpty rejects data. A missing fight key throws
	 * inside getJSONObject, so fight stays null, questions keeps its empty default and the code
	 * becomes 2002.
	 */
	public static FightQuestionsResponse parseRawData(String data) {
		if (!StringUtils.isNotEmpty(data))
			return null;

		FightQuestionsResponse answersResponse = new FightQuestionsResponse();
		try {
			JSONObject objectData = new JSONObject(data);
			answersResponse.setFight(FightInfo.fromJson(objectData.getJSONObject(KEY_FIGHT)));
			
			// questions is optional: optJSONArray gives null when the key is absent or not an
			// array, and the loop condition then leaves an empty list.
			JSONArray jsonQuestions = objectData.optJSONArray(KEY_QUESTIONS);
			List<NextQuestionResult.QuestionInfo> questions = new ArrayList<NextQuestionResult.QuestionInfo>();
			for (int i = 0; jsonQuestions != null && i < jsonQuestions.length(); i++){
				questions.add(NextQuestionResult.QuestionInfo.fromJson(jsonQuestions.getJSONObject(i)));
			}
			// The list is set only after every item has parsed, so an exception midway leaves the
			// field at its empty default rather than a partial list.
			answersResponse.setQuestions(questions);

			answersResponse.setCode(0);
		} catch (JSONException e) {
			answersResponse.setCode(2002);
			e.printStackTrace();
		}
		return answersResponse;
	}
	
	public List<NextQuestionResult.QuestionInfo> getQuestions() {
		return questions;
	}

	public void setQuestions(List<NextQuestionResult.QuestionInfo> questions) {
		this.questions = questions;
	}

	public FightInfo getFight() {
		return fight;
	}

	public void setFight(FightInfo fight) {
		this.fight = fight;
	}

	private final static String KEY_QUESTIONS = "questions";
	private final static String KEY_FIGHT = "fight";

	public static class QuestionItem{
		private String questionId = "";
		private List<String> answers = new ArrayList<String>();
		private int answerStatus = 0;//答题状态, 0-未答

		private final static String KEY_QUESTION_ID = "question_id";
		private final static String KEY_ANSWERS = "answers";
		private final static String KEY_ANSWER_STATUS = "answer_status";

		public QuestionItem() { }

		public String getQuestionId() {
			return questionId;
		}

		public void setQuestionId(String questionId) {
			this.questionId = questionId;
		}

		public List<String> getAnswers() {
			return answers;
		}

		public void setAnswers(List<String> answers) {
			this.answers = answers;
		}

		public int getAnswerStatus() {
			return answerStatus;
		}

		public void setAnswerStatus(int answerStatus) {
			this.answerStatus = answerStatus;
		}

		/**
		 * Missing keys fall back to the optString and optInt defaults, so an item without
		 * answer_status counts as status 0. A missing answers array gives an empty list, and each
		 * entry is read with optString.
		 */
		public static QuestionItem fromJson(JSONObject json){
			QuestionItem question = new QuestionItem();
			question.setQuestionId(json.optString(KEY_QUESTION_ID));
			question.setAnswerStatus(json.optInt(KEY_ANSWER_STATUS));
			JSONArray jsonAnswers = json.optJSONArray(KEY_ANSWERS);
			List<String> answerList = new ArrayList<String>();
			for (int i = 0; jsonAnswers != null && i < jsonAnswers.length(); i++){
				answerList.add(jsonAnswers.optString(i));
			}
			question.setAnswers(answerList);
			return question;
		}
	}

	public static class FightInfo{
		private final static String KEY_FIGHT_ID = "fight_id";//战斗Id
		private final static String KEY_IS_FINISH = "is_finish";//是否结束,1-结束
		private final static String KEY_IS_WIN = "is_win";//是否胜利,1-胜利
		private final static String KEY_TIME_REMAIN = "time_remain";//战斗剩余时间
		private final static String KEY_QUESTION_TOTAL = "question_total";//题目总数
		private final static String KEY_QUESTION_RIGHT = "question_right";//回答正确数
		private final static String KEY_INTEGRAL_CHANGE = "integral_change";//积分变化
		private final static String KEY_INTEGRAL_REMAIN = "integral_remain";//剩余积分
		/**
		 * This key differs from the outer class's questions key and hides it inside FightInfo.
		 */
		private final static String KEY_QUESTIONS = "f_questions";//题目

		private String fightId;
		private boolean finished;
		private boolean won;
		private long timeRemain;
		private int questionTotal;
		private int questionRight;
		private int integralChange;
		private int integralRemain;
		/**
		 * Index into f_questions of the first item whose answer_status is 0. It is set only by
		 * fromJson and is otherwise 0.
		 */
		private int firstUnanswered = 0;

		public FightInfo(String fightId, boolean finished, boolean won, long timeRemain, int questionTotal, int questionRight, int integralChange, int integralRemain) {
			this.fightId = fightId;
			this.finished = finished;
			this.won = won;
			this.timeRemain = timeRemain;
			this.questionTotal = questionTotal;
			this.questionRight = questionRight;
			this.integralChange = integralChange;
			this.integralRemain = integralRemain;
		}

		public String getFightId() {
			return fightId;
		}

		public boolean isFinished() {
			return finished;
		}

		public boolean isWin() {
			return won;
		}

		public long getTimeRemain() {
			return timeRemain;
		}

		public int getQuestionTotal() {
			return questionTotal;
		}

		public int getQuestionRight() {
			return questionRight;
		}

		public int getIntegralChange() {
			return integralChange;
		}

		public int getIntegralRemain() {
			return integralRemain;
		}

		public int getFirstUnanswered() {
			return firstUnanswered;
		}

		public void setFirstUnanswered(int firstUnanswered) {
			this.firstUnanswered = firstUnanswered;
		}

		/**
		 * Returns null for a null object. is_finish and is_win become true only for the integer 1,
		 * so 2 or an absent key reads as false.
		 */
		public static FightInfo fromJson(JSONObject jsonData) {
			if (jsonData == null) {
				return null;
			}
			String fightId = jsonData.optString(KEY_FIGHT_ID);
			boolean finished = jsonData.optInt(KEY_IS_FINISH) == 1;
			boolean won = jsonData.optInt(KEY_IS_WIN) == 1;
			// optLong accepts both 120 and "120", giving 120L.
			long timeRemain = jsonData.optLong(KEY_TIME_REMAIN);
			int questionTotal = jsonData.optInt(KEY_QUESTION_TOTAL);
			int questionRight = jsonData.optInt(KEY_QUESTION_RIGHT);
			int integralChange = jsonData.optInt(KEY_INTEGRAL_CHANGE);
			int integralRemain = jsonData.optInt(KEY_INTEGRAL_REMAIN);
			FightInfo fight = new FightInfo(fightId, finished, won, timeRemain, questionTotal, questionRight, integralChange, integralRemain);
			// Scans f_questions in order and stops at the first status 0. Example: statuses 1, 1,
			// 0, 0 set firstUnanswered to 2. When every status is non-zero or the array is absent,
			// it keeps the initial 0.
			JSONArray jsonQuestions = jsonData.optJSONArray(KEY_QUESTIONS);
			for (int i = 0; jsonQuestions != null && i < jsonQuestions.length(); i++){
				QuestionItem question = QuestionItem.fromJson(jsonQuestions.optJSONObject(i));
				int questionAnswered = question.getAnswerStatus();
				if (0 == questionAnswered) {
					fight.setFirstUnanswered(i);
					break;
				}
			}
			return fight;
		}

		/**
		 * Returns the same flag as isWin.
		 */
		public boolean getResult() {
			return won;
		}

		/**
		 * Returns the same count as getQuestionRight.
		 */
		public int getRightCount() {
			return questionRight;
		}
	}
}
