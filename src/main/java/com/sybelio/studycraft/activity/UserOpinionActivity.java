/*
 * Collects feedback text and posts it to the server, showing a loading dialog while the request
 * runs. A submit tap is rejected with a toast when the text is empty; otherwise submitOpinion
 * sends the text as a ContentApiParameter with UserOpinionSubmitCallback, which is built with this
 * activity, to handle the reply.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentApiParameter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 意见反馈界面
 */
public class UserOpinionActivity extends BaseActivity implements View.OnClickListener{
	private CommonHeaderView headerView;
	private EditText contentEdit;
	private TextView submitButton;
	/**
	 * Package-visible, so same-package code such as the submit callback can reach the dialog after
	 * the request starts.
	 */
	Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_opinion_view);
		nextRequestCode();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void nextRequestCode() {
		headerView = (CommonHeaderView) findViewById(R.id.user_more_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setButtonVisibility(0, View.INVISIBLE);
		headerView.setTitle("意见反馈");
		headerView.setOnHeaderClickListener(new UserOpinionHeaderListener(this));
		contentEdit = (EditText)findViewById(R.id.user_opinion_content);
		submitButton = (TextView)findViewById(R.id.user_opinion_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_opinion_submit:
			// Only an empty string is rejected here; text of spaces alone still goes to the
			// server.
			if(StringUtils.isEmpty(contentEdit.getText().toString())){
				ToastUtil.showShortToast("请填写反馈内容").show();
			}else{
				//提交意见
				submitOpinion();
			}
			break;
		}
	}

	private void submitOpinion() {
		progressDialog = DialogFactory.showLoadingDialog(this, "正在提交..");
		progressDialog.show();
		ApiRequestHelper.sendRequest(
				new ContentApiParameter(contentEdit.getText().toString()), new UserOpinionSubmitCallback(this));
	}

}
