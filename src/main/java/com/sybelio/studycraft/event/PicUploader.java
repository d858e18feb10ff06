/*
 * Holds the homework, index, question and practice-type context for one question and starts three
 * requests with it. submitHomework sends a QuestionIndexRequest handled by SubmitCallback.
 * updateQuestion sends a HomeworkQuestionParameter handled by PicDeleteCallback. uploadPicture
 * posts a multipart form handled by UploadResourceObserver. Those callbacks read the
 * package-private listener, questionId, activity and dialog fields when results arrive, so
 * setListener should be called before any request.
 */
package com.sybelio.studycraft.event;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.HomeworkQuestionParameter;
import com.sybelio.studycraft.api.QuestionIndexRequest;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import java.util.List;

public class PicUploader {

	public static interface UploadListener {
		public void onSuccess(Object userData);

		public void onSuccessWithErrors(Object userData, List<String> errors);

		public void onComplete(boolean delete, Object uploadPictureInfo, String question_id);
	}

	/**
	 * These values go into every request and into the upload signature.
	 */
	private String homeworkId = "", index = "", practiceType = "";
	String questionId = "";
	Activity activity;
	UploadListener listener;
	Dialog dialog;

	public PicUploader(Activity activity, String homeworkId, String index, String questionId, String practiceType) {
		this.activity = activity;
		this.homeworkId = homeworkId;
		this.index = index;
		this.questionId = questionId;
		this.practiceType = practiceType;
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	public static class PicParams{
		public String questionId = "";
		public String answer = "";
		public int index;

		public PicParams(String questionId, int index, String answer) {
			this.questionId = questionId;
			this.index = index;
			this.answer = answer;
		}
		
	}
	
	public void submitHomework(Object object) {
		ApiRequestHelper.sendRequest(new QuestionIndexRequest(homeworkId, index, questionId, practiceType),
				new SubmitCallback(this));
	}

	public void updateQuestion(Object object) {
		// Any argument other than PicParams sends nothing; only the PicParams question id is
		// passed on.
		if(object instanceof PicParams){
			PicParams param = (PicParams)object;
			ApiRequestHelper.sendRequest(
					new HomeworkQuestionParameter(homeworkId, index, questionId, param.questionId, practiceType),
					new PicDeleteCallback(this));
		}
	}

	public void uploadPicture(String photoUrl) {
		// Stored in a field because UploadResourceObserver dismisses this dialog when the upload
		// ends.
		dialog = DialogFactory.showLoadingDialog(activity, "正在上传图片,请稍后...");
		dialog.show();
		UploadResourceParams urp = new UploadResourceParams(AppConfig.BASE_URL + "/mstudent/homeworkPaper/uploadQuestionPic",
				ApiHelper.getSessionToken(AppConfig.BASE_URL));
		// 输入多个表单的键值对
		urp.addStringPair("homework_id", homeworkId);
		// The sign string lists the four form pairs in fixed key order, each followed by "&". For
		// example, homework id H and index 2 start it as "homework_id=H&index=2&".
		String sign = "";
		sign += "homework_id=" + homeworkId + "&";
		urp.addStringPair("index", index);
		sign += "index=" + index + "&";
		urp.addStringPair("practice_type", practiceType);
		sign += "practice_type=" + practiceType + "&";
		urp.addStringPair("question_id", questionId);
		sign += "question_id=" + questionId + "&";
		// The signature hashes the joined string, ParamSigner's output and the API key. It is
		// added before sys and ver, so those two pairs are not in the sign string.
		urp.addStringPair("sig", StringUtils.hash(sign + ParamSigner.sign(urp) + AppConfig.API_KEY));
		urp.addStringPair("sys", "android");
		urp.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));
		// 输入文件的键值对
		urp.addFilePair("file", String.valueOf(photoUrl));
		UploadResource.getInstance().getUploadResource(new UploadResourceObserver(this), urp);
	}
}
