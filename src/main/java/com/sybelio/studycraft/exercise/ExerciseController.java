/*
 * Abstract base for an exercise's submit-and-result step: it holds session ids, lesson info, the
 * task and the answers keyed by position, while subclasses implement upload() and showResult().
 * The constructor binds the activity as API host and exercise callback when it implements those
 * interfaces, and obtains a loading dialog from DialogFactory.showLoadingDialog. Callers fill
 * state through setSession, setQuestions, setLessonInfo and putAnswer before upload or showResult,
 * since buildAnswerJson and saveAnswers read it. The three Runnable fields route dialog buttons to
 * the callback, and the static dialog helpers format a total and correct-rate summary.
 */
package com.sybelio.studycraft.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.DialogFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExerciseController {

	/**
	 * Values for mode; ExerciseResultController chooses how to build its result by comparing mode
	 * against MODE_LIST and MODE_REVIEW.
	 */
	public static final int MODE_PLAIN = 0;
	public static final int MODE_LIST = 1;
	public static final int MODE_REVIEW = 2;

	protected String lessonId;
	protected String paperId;
	protected String subjectId;
	protected String lessonName;
	protected long elapsedMillis;
	protected NextQuestionResult.QuestionInfo question;
	protected NextQuestionResult.QuestionInfo paper;
	protected int mode = MODE_PLAIN;
	/**
	 * Given and expected answer strings keyed by question position; putAnswer writes both maps
	 * together so they hold the same keys.
	 */
	protected SparseArray<String> answers = new SparseArray<String>();
	protected SparseArray<String> correctAnswers = new SparseArray<String>();
	protected NextQuestionResult.QuestionInfo task;
	protected Activity activity;
	protected ExerciseCallback callback;
	protected ApiCallback host;
	protected Dialog loadingDialog;

	/**
	 * Handed to result dialogs; each looks up callback only when it runs, so setCallback may still
	 * be called after construction.
	 */
	protected Runnable retryCallback = new RetryRunnable(this);
	protected Runnable continueCallback = new ContinueRunnable(this);
	protected Runnable exitCallback = new ExitRunnable(this);

	public ExerciseController(Activity aActivity,
			NextQuestionResult.QuestionInfo taskInfo) {
		task = taskInfo;
		activity = aActivity;
		// Host and callback come from the activity only when it implements that interface;
		// otherwise they stay null until setHost or setCallback.
		if (activity instanceof ApiCallback) {
			host = (ApiCallback) aActivity;
		}
		if (activity instanceof ExerciseCallback) {
			callback = (ExerciseCallback) activity;
		}
		loadingDialog = DialogFactory.showLoadingDialog(activity, "正在提交答案...");
	}

	public void setSession(String subjectId, String paperId) {
		this.subjectId = subjectId;
		this.paperId = paperId;
	}

	public void setQuestions(NextQuestionResult.QuestionInfo question,
			NextQuestionResult.QuestionInfo paper) {
		this.question = question;
		this.paper = paper;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * A second call for the same position overwrites the earlier entry in both maps.
	 */
	public void putAnswer(String ansStr, String correctAnsStr, int position) {
		answers.put(position, ansStr);
		correctAnswers.put(position, correctAnsStr);
	}

	public void setCallback(ExerciseCallback callbacks) {
		callback = callbacks;
	}

	public void setHost(ApiCallback host) {
		this.host = host;
	}

	public NextQuestionResult.QuestionInfo getQuestion() {
		return question;
	}

	public NextQuestionResult.QuestionInfo getPaper() {
		return paper;
	}

	public void setLessonInfo(String lessonIdInfo, String lessonNameInfo,
			long time) {
		lessonId = lessonIdInfo;
		lessonName = lessonNameInfo;
		elapsedMillis = time;
	}

	/**
	 * Joins the strings as [a,b,c] with no quoting or escaping; null or empty input returns an
	 * empty string. Example: "1" and "3" give "[1,3]".
	 */
	public static String joinAnswers(List<String> answers) {
		String answersInfo = "";
		if (answers == null || answers.size() == 0) {
			return answersInfo;
		}
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < answers.size(); i++) {
			sb.append(answers.get(i)).append(",");
		}
		// Drops the comma left after the last element.
		if (sb.length() > 1) {
			sb.delete(sb.length() - 1, sb.length());
		}
		sb.append("]");
		return sb.toString();
	}

	public NextQuestionResult.QuestionInfo getTask() {
		return task;
	}

	/**
	 * Total must parse as a float and correct as an integer, or valueOf throws
	 * NumberFormatException. Example: total "8" and correct "6" give rate 0.75, shown as 75.00%.
	 */
	public static void showFinishDialog(Activity activity, String lessonName,
			String total, String correct, long time) {
		String title = activity.getString(R.string.knowledge_is_finish);
		float totalCount = 0f;
		float correctCount = 0f;
		totalCount = Float.valueOf(total);
		correctCount = Integer.valueOf(correct);
		// A zero total yields a rate of 0 instead of the float division producing NaN.
		float rate =  totalCount > 0 ? correctCount / totalCount : 0f;
		// The 00.00 pattern pads to two integer digits, so a 5% rate prints as 05.00%.
		String message = lessonName + " \n 总答题数 :"
				+ total + "\n 正确率: "
				+ new DecimalFormat("00.00").format(rate * 100) + "%";
		// CloseOnDismiss is the second of the three runnables, so when DialogFactory runs it the
		// activity finishes.
		Dialog dialog = DialogFactory.createThreeButtonDialog(activity,
				3, title, message, null,
				new CloseOnDismiss(activity), null);
		dialog.show();
	}

	/**
	 * Builds the same summary as showFinishDialog but with dialog kind 2, CloseOnConfirm finishing
	 * the activity, and continueCallback as the third runnable.
	 */
	public static void showResultDialog(Activity activity, String lessonName,
			String total, String correct, long time, Runnable continueCallback) {
		String title = activity.getString(R.string.question_in_control);
		float totalCount = 0f;
		float correctCount = 0f;
		totalCount = Float.valueOf(total);
		correctCount = Integer.valueOf(correct);
		float rate = totalCount > 0 ? correctCount / totalCount : 0f;
		String message = lessonName + " \n 总答题数 :" + total
				+ "\n 正确率: "
				+ new DecimalFormat("00.00").format(rate * 100) + "%";
		Dialog dialog = DialogFactory.createThreeButtonDialog(activity,
				2, title, message, null,
				new CloseOnConfirm(activity), continueCallback);
		dialog.show();
	}

	public abstract void showResult(Object obj);

	public abstract void upload();

	public Dialog getLoadingDialog() {
		return loadingDialog;
	}

	public interface ExerciseCallback {
		void onContinue();

		void onRetry();

		void onExit();
	}

	/**
	 * Builds a JSON array string with one object holding answer and index for each stored answer.
	 * Each stored string must itself parse as a JSON array, and any that does not is logged and
	 * left out. Example: position 2 holding ["A"] yields an item with answer ["A"] and index 2.
	 */
	protected String buildAnswerJson() {
		List<JSONObject> items = new ArrayList<JSONObject>();
		// SparseArray iterates keys in ascending order, so items come out sorted by position.
		for (int i = 0; i < answers.size(); i++) {
			int index = answers.keyAt(i);
			try {
				JSONArray array = new JSONArray(answers.get(index));
				JSONObject item = new JSONObject();
				item.put("answer", array);
				item.put("index", index);
				items.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items.toString();
	}

	/**
	 * Passes the given id string, with paperId and lessonId, to SubmitHelper.submitAnswer.
	 */
	protected void saveAnswers(String wrongIds) {
		SubmitHelper.submitAnswer(paperId, lessonId, wrongIds, 0);
	}

}
