/*
 * Builds and shows the feedback after an exercise answer, choosing the behaviour by the inherited
 * mode value. In mode 0 with no server result, it compares the first entered answer with the first
 * correct one, moves to the next task with advanceQuestion, shows the result dialog, and sends an
 * AnswerSubmission through ApiRequestHelper. When an AnswerResult.AnswerReview is passed in
 * instead, it only shows the dialog from that review. Modes 1 and 2 compare the answers and show a
 * three-button dialog, and mode 1 also saves the answer when it is right. advanceQuestion must run
 * before submitAnswer, which reads previousStatus and the new task.
 */
package com.sybelio.studycraft.exercise;

import android.app.Activity;

import com.sybelio.log.TagLogger;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AnswerResult;
import com.sybelio.studycraft.api.AnswerSubmission;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.view.DialogUtil;

public class AnswerFeedbackPresenter extends ExerciseController {

	/**
	 * Holds the task that was current before the last advanceQuestion call. submitAnswer takes the
	 * question id, difficulty and knowledge ids from it.
	 */
	private NextQuestionResult.QuestionInfo previousStatus;

	public AnswerFeedbackPresenter(Activity activity,
			NextQuestionResult.QuestionInfo info) {
		super(activity, info);
	}

	@Override
	public void showResult(Object rightAnswer) {
		if (mode == 0) {
			// Local answers are compared only when no server result was passed and both
			// collections hold at least one entry; index 0 of each is used.
			if (rightAnswer == null && answers.size() > 0 && correctAnswers.size() > 0) {
				String myAnswer = answers.valueAt(0);
				String rightAnswer1 = correctAnswers.valueAt(0);
				boolean isRight = isSameAnswer(myAnswer, rightAnswer1);

				// task is replaced before the dialog is built, so the dialog shows the figures of
				// the task picked for the next step.
				advanceQuestion(isRight);

				if (task != null) {
					showResultDialog(isRight, myAnswer, rightAnswer1, ""
							+ task.getAddIntegral(), task.getMyIntegral(),
							task.getCompleteness(), task.getAddCompleteness(),
							host);
				}
				// Inside submitAnswer, elapsedMillis is turned into whole seconds: 4500 ms is sent
				// as "4".
				submitAnswer(isRight, elapsedMillis, host);
			} else if (rightAnswer instanceof AnswerResult.AnswerReview) {
				AnswerResult.AnswerReview answerReview = (AnswerResult.AnswerReview) rightAnswer;
				// Only the first review item is shown, even if getAnswers holds several.
				AnswerResult.AnswerReview.ReviewItem reviewItem = answerReview
						.getAnswers().get(0);
				showResultDialog(reviewItem.isRight(),
						reviewItem.getMyAnswer(), reviewItem.getRightAnswer(),
						answerReview.getAddIntegral(),
						answerReview.getMyIntegral(),
						answerReview.getCompleteness(),
						answerReview.getAddCompleteness(), host);
			}

		} else if (mode == 1) {
			// 错误书
			String myAnswer = answers.valueAt(0);
			String rightAnswer1 = correctAnswers.valueAt(0);
			boolean isRight = isSameAnswer(myAnswer, rightAnswer1);
			
			if (task != null) {
				showWrongBookFeedback(isRight, myAnswer, rightAnswer1);
			}
			// When the answer is right, the index of the task's first sub-content is recorded
			// through saveAnswers.
			if (isRight) {
				saveAnswers(""
						+ task
								.getSubContents().get(0).getIndex());
			}

		} else if (mode == 2) {
			// 有趣
			String myAnswer = answers.valueAt(0);
			String rightAnswer1 = correctAnswers.valueAt(0);
			boolean isRight = isSameAnswer(myAnswer, rightAnswer1);
			if (task != null) {
				showPlayfulFeedback(isRight, myAnswer, rightAnswer1);
			}
		}
	}

	/**
	 * A right answer uses dialog kind 0 and a wrong one uses kind 1. Both dialogs share the same
	 * continue, retry and exit callbacks, and only the right-answer dialog gets a second line.
	 */
	private void showWrongBookFeedback(boolean isRight, String myAnswer,
			String rightAnswer) {
		if (isRight) {
			String result = "回答 " + myAnswer + "是正确的! ";
			DialogUtil.createThreeButtonDialog(activity,
					0, result, "该题将从错题本中移除", continueCallback,
					retryCallback, exitCallback).show();
		} else {
			String result = "哎呀答案错啦, 正确答案是" + rightAnswer + "!";
			DialogUtil.createThreeButtonDialog(activity,
					1, result, "", continueCallback, retryCallback, exitCallback).show();
		}
	}

	/**
	 * Uses the same dialog layout as showWrongBookFeedback but with its own texts, and neither
	 * case has a second line.
	 */
	private void showPlayfulFeedback(boolean isRight, String myAnswer,
			String rightAnswer) {
		if (isRight) {
			String result = "少年你真棒,正确答案就是 " + myAnswer + "! ";
			DialogUtil.createThreeButtonDialog(activity,
					0, result, "", continueCallback,
					retryCallback, exitCallback).show();
		} else {
			String result = "你在逗我吗, 正确答案明明是" + rightAnswer + "!";
			DialogUtil.createThreeButtonDialog(activity,
					1, result, "", continueCallback, retryCallback, exitCallback).show();
		}
	}

	public void showResultDialog(boolean isRight, String message,
			String rightAnswer, String addIntegral, String myIntegral, String completeness, String addCompleteness,
			ApiCallback callback) {
		TagLogger.info("ddddddd", "showDialog=====1");

		// A non-negative change gets a leading plus, so "2.5" becomes "+2.5". A negative change
		// keeps its own minus, and text that cannot be parsed becomes "+0".
		try {
			Float float1 = Float.valueOf(addCompleteness);
			if (float1 >= 0) {
				addCompleteness = "+" + addCompleteness;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			addCompleteness = "+" +0;
			TagLogger.info("ddddddd", "addCompless=====e");
		}
		// The user's total integral is stored only when it parses as an integer. A value such as
		// "12.5" leaves the stored value unchanged.
		try {
			PreferenceUtils.putInt("shared_preferences_set", "login_user_integral",
					Integer.valueOf(myIntegral));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			TagLogger.info("ddddddd", "myInter=====e");
		}
		if (isRight) {
			// Square brackets are stripped before the answer is put into the string resource, so
			// "[B]" shows as "B".
			String content = activity.getString(R.string.answer_is_right, message.replace("[", "").replace("]",""));
			// After the label, a completeness of 80 with a change of +5 reads "80(+5%)".
			String my_inter = "知识掌握度: " + completeness + "(" + addCompleteness + "%)";
			DialogUtil.createThreeButtonDialog(activity,
					0, content, my_inter, continueCallback, retryCallback, exitCallback).show();
			TagLogger.info("ddddddd", "myInter=====show_isRight");
		} else {
			// A wrong answer shows the correct answer instead of the user's, with brackets
			// stripped the same way.
			String content = activity.getString(R.string.answer_is_wrong, rightAnswer.replace("[", "").replace("]",""));

			String my_inter = "知识掌握度: " + completeness + "(" + addCompleteness + "%)";

			DialogUtil.createThreeButtonDialog(activity,
					1, content, my_inter, continueCallback, retryCallback, exitCallback).show();
			TagLogger.info("ddddddd", "myInter=====show_isRight_0");
		}
	}

	/**
	 * Does nothing here; answers are sent from submitAnswer.
	 */
	@Override
	public void upload() {
	}

	/**
	 * A right answer makes question the next task and a wrong one makes paper the next task. Both
	 * are then cleared, so each can be used once. The old task is kept only when it exists.
	 */
	private void advanceQuestion(boolean isRight) {

		if (task != null) {
			previousStatus = task;
		}

		if (isRight) {
			task = question;
		} else {
			task = paper;
		}
		question = null;
		paper = null;
	}

	private void submitAnswer(boolean isRight, long costTime,
			ApiCallback callback) {
		String myAnswer = buildAnswerJson();
		
		AnswerSubmission answerSubmission;
		// When a next task exists, the submission sends its question id with kind 1. Otherwise a
		// loading dialog is shown, and the submission resends the previous question id with kind
		// 2.
		if (task != null) {
			answerSubmission = new AnswerSubmission(
					previousStatus.getQuestionId(), subjectId, paperId,
					"" + costTime / 1000, myAnswer,
					String.valueOf(previousStatus.getDifficulty()), 1,
					task.getQuestionId(), previousStatus.getQkpIds());
		} else {
			this.loadingDialog.show();
			answerSubmission = new AnswerSubmission(
					previousStatus.getQuestionId(), subjectId, paperId,
					"" + costTime / 1000, myAnswer,
					String.valueOf(previousStatus.getDifficulty()), 2,
					previousStatus.getQuestionId(), previousStatus.getQkpIds());
		}

		// The response goes to the callback that showResult passes in as host.
		ApiRequestHelper.sendRequest(answerSubmission, callback);
	}

	/**
	 * Uses exact, case-sensitive equality, so "a" and "A" differ.
	 */
	private boolean isSameAnswer(String a, String b) {
		return a.equals(b);
	}

}
