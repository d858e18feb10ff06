/*
 * A low-priority dialog that shows a user's certification details (grade with an optional role
 * tag, school, class and name) and, on confirm, submits them as a UserProfileRequest. Values
 * arrive through setCertifyInfo and are pushed into the views by refreshViews, which can run
 * before onCreate has bound them, so each view is null-checked. A confirm click shows a loading
 * dialog and sends the request with this dialog as the callback. onSuccess closes both dialogs,
 * finishes the host Activity and posts a PK_USER_CERTIFIED event, while onFailure only toasts and
 * closes the loading dialog.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.UserProfileRequest;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;

/**
 * 提示用户认证对话框
 *
 */
public class CertifyInfoDialog extends BaseDialog implements View.OnClickListener, ApiCallback {

	private TextView okButton;
	private TextView cancelButton;
	private TextView schoolText;
	private TextView graderText;
	private TextView classText;
	private TextView nameText;
	/**
	 * The context is cast to Activity for the loading dialog and for finish() on success, so
	 * callers must pass an Activity here.
	 */
	private Context activity;
	private Dialog progressDialog;
	

	/**
	 * With these empty defaults, a dialog shown without setCertifyInfo displays blank fields and
	 * submits empty values.
	 */
	private String grader = "";
	private String schoolCode = "";
	private String gradeCode = "";
	private String school = "";
	private String className = "";
	private String studentName = "";
	private String roleTag = "";
	private String provinceCode = "";
	private String schoolId = "";

	public CertifyInfoDialog(Context context) {
		super(context,Priority.LOW);
		this.activity = context;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_userinfo_certy_dialog_layout);
		bindViews();
		// This call covers setCertifyInfo having run before the dialog was created, when the view
		// fields were still null and refreshViews skipped them.
		refreshViews();
	}

	private void bindViews() {
		graderText = (TextView) findViewById(R.id.user_info_grader_text);
		schoolText = (TextView) findViewById(R.id.user_info_school_text);
		classText = (TextView) findViewById(R.id.user_info_class_text);
		nameText = (TextView) findViewById(R.id.user_info_name_text);
		okButton = (TextView) findViewById(R.id.submit_ok);
		cancelButton = (TextView) findViewById(R.id.submit_cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 赋值
	 */
	public void setCertifyInfo(String grader, String schoolCode, String school,
			String gradeCode, String className, String studentName,
			String roleTag, String provinceCode, String schoolId) {
		
		this.grader = grader;
		this.school = school;
		this.schoolCode = schoolCode;
		this.gradeCode = gradeCode;
		this.className = className;
		this.studentName = studentName;
		this.roleTag = roleTag;
		this.provinceCode = provinceCode;
		this.schoolId = schoolId;
		// If the dialog is already created, this updates the views at once; otherwise the null
		// guards skip and onCreate repeats it.
		refreshViews();
	}
	
	private void refreshViews(){
		if (graderText != null) {
			// Example: grader "Grade 7" with roleTag "leader" shows "Grade 7(leader)", and an
			// empty tag shows just "Grade 7".
			if(StringUtils.isEmpty(roleTag)){
				graderText.setText(grader);
			}else{
				graderText.setText(grader + "(" + roleTag  + ")");
			}
		}

		if (schoolText != null) {
			schoolText.setText(school);
		}

		if (classText != null) {
			classText.setText(className);
		}

		if (nameText != null) {
			nameText.setText(studentName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_ok:
			submitCertify();
			break;

		case R.id.submit_cancel:
			MobclickAgent.onEvent(activity, "1v1_apply_cancel");
			this.dismiss();
			break;

		default:
			break;
		}

	}

	private void submitCertify() {
		
		// progressDialog is only ever created here, so onSuccess and onFailure rely on a submit
		// having happened first.
		progressDialog = DialogFactory.showLoadingDialog((Activity) activity, "提交认证信息...");
		progressDialog.show();

		// grader, school and roleTag are display-only; the request carries the school code, grade
		// code, name, class, province code and school id, in that argument order.
		ApiRequestHelper.sendRequest(new UserProfileRequest(schoolCode,
				gradeCode, studentName, className, provinceCode, schoolId),
				this);
	}

	@Override
	public void onSuccess(Response response) {
		
		// The loading dialog and this dialog are dismissed before the host Activity is finished.
		progressDialog.dismiss();
		dismiss();
		
		((Activity) activity).finish();
		EventCenter.post(new EventCenter.Event(EventCodes.PK_USER_CERTIFIED));
		ToastUtil.showShortToast("提交成功！").show();

		// 用户认证成功
		MobclickAgent.onEvent(activity, "1v1_apply_save", "成功");
	}

	@Override
	public void onFailure(int errorCode, String msg) {
		
		// The dialog stays open on failure, so OK can be pressed again, and each retry creates a
		// fresh loading dialog.
		ToastUtil.showShortToast(StringUtils.isEmpty(msg)?"提交失败,请重新尝试！":msg).show();

		// 用户认证失败
		MobclickAgent.onEvent(activity, "1v1_apply_save", "失败");
		
		progressDialog.dismiss();
	}
}
