/*
 * Graded controller that submits the collected answers and shows a result dialog. upload() packs
 * lesson and session ids, elapsed seconds, the answer JSON and task ids into an AnswerSubmission
 * and sends it with host as the callback. showResult() accepts an AnswerReview or a QuestionInfo,
 * counts right answers according to mode, builds a title and message, and shows one dialog wired
 * to the continue, retry and exit runnables.
 */
package com.sybelio.studycraft.exercise;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.studycraft.api.AnswerResult;
import com.sybelio.studycraft.api.AnswerSubmission;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseResultController extends ExerciseController {

	/**
	 * Created on the first showResult and reused afterwards, so later calls show the title and
	 * counts from the first call.
	 */
	private Dialog resultDialog = null;

	public ExerciseResultController(Activity activity,
			NextQuestionResult.QuestionInfo taskInfo) {
		super(activity, taskInfo);
	}

	@Override
	public void showResult(Object obj) {
		// Positions counted as right; passed to the dialog together with size.
		List<Integer> answerList = new ArrayList<Integer>();
		String resultTitle = "";
		String resultMsgInfo = "";
		int size = 0;
		if (obj instanceof AnswerResult.AnswerReview) { // 复习 显示为知识点是否掌握的结果
			String obtainScore = "";
			AnswerResult.AnswerReview answerReview = (AnswerResult.AnswerReview) obj;
			List<AnswerResult.AnswerReview.ReviewItem> answers = answerReview.getAnswers(); // 获得结果list
            try {
                // The preference is written only when getMyIntegral() parses as an integer. Otherwise
                // the error is logged and the value skipped.
                PreferenceUtils.putInt("shared_preferences_set", "login_user_integral",Integer.valueOf(answerReview.getMyIntegral()));
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
			// Collects each position i whose item isRight; for example, 5 items with 3 right give
			// the title 正确: 3 | 错误: 2.
			for (int i = 0; i < answers.size(); i++) {
				AnswerResult.AnswerReview.ReviewItem item = answers.get(i);
				if (item.isRight()) {
					answerList.add(i);
				}
			}
			size = answers.size();
			resultTitle = "正确: " + answerList.size() + " | " + "错误: "
					+ (answers.size() - answerList.size());
			// A non-negative change gets an explicit plus sign ("5" becomes "+5"), and negatives
			// keep their minus. getAddCompleteness() must be numeric or Float.valueOf throws.
			if (Float.valueOf(answerReview.getAddCompleteness()) >= 0) {
				obtainScore = "+" + answerReview.getAddCompleteness();
			} else {
				obtainScore = answerReview.getAddCompleteness();
			}
			obtainScore = "知识点掌握度:" + answerReview.getCompleteness() + "("
					+ obtainScore + "%)";
			resultMsgInfo = obtainScore;
		} else if (obj instanceof NextQuestionResult.QuestionInfo) {
			if (mode == ExerciseController.MODE_LIST) { // 错题结果
				NextQuestionResult.QuestionInfo info = (NextQuestionResult.QuestionInfo) obj;
				StringBuilder sb = new StringBuilder("");
				size = info.getSubContents().size();
				// correctAnswers must hold at least size entries. keyAt(i) walks them in ascending
				// position while i also indexes subContents, so the i-th stored answer is paired
				// with the i-th sub-question.
				for (int i = 0; i < size; i++) {
					int index = correctAnswers.keyAt(i);
					String correctAnswerRaw = correctAnswers.get(index);
					if (correctAnswerRaw.equals(answers.get(index))) {
						// The sub-question's own index, not the position i, goes into the id list.
						int num = info.getSubContents().get(i).getIndex();
						answerList.add(i);
						sb.append(num).append(",");
					}
				}
				String ids = sb.toString();
				// Strips the trailing comma, so "3,7," becomes "3,7".
				if (ids.length() > 1) {
					ids = ids.substring(0, ids.length() - 1);
				}
				// Submits the ids of correctly answered sub-questions before the dialog is shown.
				saveAnswers(ids);
				resultTitle = "正确: " + answerList.size() + " | " + "错误: "
						+ (size - answerList.size());
				resultMsgInfo = "正确题目将从错题本移除";
			} else if (mode == ExerciseController.MODE_REVIEW) { // 错题本中的结果
				NextQuestionResult.QuestionInfo info = (NextQuestionResult.QuestionInfo) obj;
				// Counts the same way as MODE_LIST, but nothing is submitted and resultTitle stays
				// empty.
				StringBuilder sb = new StringBuilder("");
				size = info.getSubContents().size();
				for (int i = 0; i < size; i++) {
					int index = correctAnswers.keyAt(i);
					String correctAnswerRaw = correctAnswers.get(index);
					if (correctAnswerRaw.equals(answers.get(index))) {
						int num = info.getSubContents().get(i).getIndex();
						answerList.add(i);
						sb.append(num).append(",");
					}
				}
				resultMsgInfo = "答对题数: " + answerList.size() + "\n" + "看错题数: "
						+ (size - answerList.size());
			}
		}
		// For any other obj type or mode, title and message stay empty and size stays 0.
		if (resultDialog == null) {
			resultDialog = DialogFactory.createSelfStudyComplexDialog(activity,
					resultTitle, resultMsgInfo, answerList, size,
					continueCallback, retryCallback, exitCallback);
		}
		resultDialog.show();
	}

	@Override
	public void upload() {
		// Elapsed time is sent as whole seconds, truncated, so 12999 ms becomes "12"; task must be
		// non-null here.
		String json = buildAnswerJson();
		AnswerSubmission params = new AnswerSubmission(
				lessonId, subjectId, paperId, String.valueOf(elapsedMillis / 1000L),
				json, lessonName, 2, task
						.getQuestionId(), task.getQkpIds());
		ApiRequestHelper.sendRequest(params, host);
	}

}
