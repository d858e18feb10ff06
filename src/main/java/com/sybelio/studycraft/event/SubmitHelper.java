package com.sybelio.studycraft.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CollectQuestionRequest;
import com.sybelio.studycraft.api.OfflineStatisticParameter;
import com.sybelio.studycraft.api.FeedbackRequest;
import com.sybelio.studycraft.api.FightIdRequest;
import com.sybelio.studycraft.api.FollowRequest;
import com.sybelio.studycraft.api.ShareSuccessParameter;
import com.sybelio.studycraft.api.KeyValueParams;
import com.sybelio.studycraft.api.RemoveWrongQuestionRequest;
import com.sybelio.studycraft.api.NickNameApiParameter;
import com.sybelio.studycraft.api.QuestionCancelParameter;
import com.sybelio.studycraft.api.QuestionIdParameter;
import com.sybelio.studycraft.api.QuestionLookupRequest;
import com.sybelio.studycraft.view.DialogFactory;

import java.util.ArrayList;

/**
 * Sends the small fire-and-forget requests of the screens (follow, share callbacks, feedback,
 * removing or collecting a question, the defence toggle, the homework lookup of a QR code or
 * link, background statistics). Requests with a context show a loading dialog that the callback
 * closes.
 */
public class SubmitHelper {

	/** Follow or unfollow result: the FocusStateResponse of the server. */
	public interface ResultCallback {
		void onResult(Object result);
	}

	/** Homework lookup result (see MultiChoiceCallback). */
	public interface ListCallback {
		void onSuccess(String homeworkId, String title, int index, int maxPictures, int canOnline, int status);

		void onError(int errorCode);
	}

	private static Dialog showDialog(Context context) {
		Dialog dialog = DialogFactory.showLoadingDialog((Activity) context, "正在提交...");
		dialog.show();
		return dialog;
	}

	/** Looks a homework up by the key/value pairs of a QR code or link; detailed returns its card data too. */
	public static void submitMultiChoice(Activity activity, String baseId, ArrayList<String> keys,
			ArrayList<String> values, boolean detailed, ListCallback callback) {
		ApiRequestHelper.sendRequest(new KeyValueParams(baseId, keys, values),
				new MultiChoiceCallback(activity, showDialog(activity), callback, detailed));
	}

	/** type is FollowRequest.TYPE_OPTION_1 (follow) or TYPE_OPTION_2 (unfollow). */
	public static void submitWithCallback(Activity activity, String userId, int type, ResultCallback callback) {
		ApiRequestHelper.sendRequest(new FollowRequest(userId, type),
				new ListenerCallback(activity, showDialog(activity), type, callback));
	}

	public static void saveDraft(Context context, String nickName) {
		ApiRequestHelper.sendRequest(new NickNameApiParameter(nickName), new SilentSaveCallback());
	}

	/** Sets (0) or removes (1) a defence question; event 1023 carries its id. */
	public static void submitStatus(Context context, String questionId, int cancel) {
		ApiRequestHelper.sendRequest(new QuestionCancelParameter(questionId, cancel),
				new SetSettingCallback(showDialog(context), questionId));
	}

	public static void submitFeedback(Context context, String questionId, String type, String detail,
			Runnable onFinish) {
		ApiRequestHelper.sendRequest(new FeedbackRequest(questionId, type, detail),
				new RunnableOnSuccessCallback(context, showDialog(context), onFinish));
	}

	public static void submitFeedbackWithExtra(Context context, String questionId, String type, String detail,
			String feedbackType, Runnable onFinish) {
		ApiRequestHelper.sendRequest(new FeedbackRequest(questionId, type, detail, feedbackType),
				new RunnableOnSuccessWithExtraCallback(context, showDialog(context), onFinish));
	}

	/** Removes a question from the self-study wrong-answer book; event 1109 carries its id. */
	public static void submitAnswerWithType(Activity activity, String knowledgePointId, String questionId,
			String index, int from) {
		ApiRequestHelper.sendRequest(new RemoveWrongQuestionRequest(knowledgePointId, questionId, index, from),
				new CancelRequestListener(activity, showDialog(activity), questionId));
	}

	/** Removes a question from the homework error book; event 1109 carries its id. */
	public static void removeItem(Activity activity, String questionId) {
		ApiRequestHelper.sendRequest(new QuestionIdParameter(questionId),
				new CancelRequestListener(activity, showDialog(activity), questionId));
	}

	/** Adds a homework question to the error book. */
	public static void submitReport(Activity activity, String homeworkId, String index, String questionId) {
		ApiRequestHelper.sendRequest(new CollectQuestionRequest(homeworkId, index, questionId),
				new SubmitResultListener(showDialog(activity)));
	}

	/** Removes the rightly answered questions (indexes "3,7") from the self-study wrong-answer book. */
	public static void submitAnswer(String knowledgePointId, String questionId, String indexes, int from) {
		ApiRequestHelper.sendRequest(new RemoveWrongQuestionRequest(knowledgePointId, questionId, indexes, from),
				new IgnoringCallback());
	}

	/** Reports a successful share: type "5" battle result, "17" self-study result, "18" shop page. */
	public static void likeItem(String type, String id) {
		ApiRequestHelper.sendRequest(new ShareSuccessParameter(type, id), new IgnoringCallback());
	}

	/** Tells the server that the attack time of a team fight ran out. */
	public static void deleteItem(String fightId) {
		ApiRequestHelper.sendRequest(new FightIdRequest(fightId), new DeleteCallback());
	}

	/** Collects the self-study topic being shared. */
	public static void cancelFollow(String topicId) {
		ApiRequestHelper.sendRequest(new QuestionLookupRequest(topicId), new IgnoringCallback());
	}

	/** Offline statistics, sent while the app is in the background. */
	public static void loadList() {
		ApiRequestHelper.sendRequest(new OfflineStatisticParameter(), new IgnoringCallback());
	}
}
