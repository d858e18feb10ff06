/*
 * Edits the user's signature, starting from the text passed in through EXTRA_SIGNATURE and showing
 * how many of the 50 characters remain. onCreate reads the extra before nextRequestCode builds the
 * header with a "提交" button and fills the editor. SignatureTextWatcher gets the activity so it can
 * work with the package-visible editor and counter, and the header listener handles the header
 * buttons.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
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

/**
 * 个性签名设计界面
 */
public class UserSignatureActivity extends BaseActivity implements View.OnClickListener{
	private CommonHeaderView headerView;
	/**
	 * Shared key: the profile screen sends the current signature under it and reads the edited one
	 * back from the result under it.
	 */
	public static final String EXTRA_SIGNATURE = "signature"; //签名
	/**
	 * Upper limit used for the remaining-characters counter.
	 */
	private static final int MAX_LENGTH = 50; //最长字数
	EditText contentEdit;
	TextView countText;
	private TextView hintText;
	Dialog progressDialog;
	private String signature;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_signature_view);
		Intent intent = getIntent();
		// Read before nextRequestCode so the editor can be prefilled.
		signature = intent.getStringExtra(EXTRA_SIGNATURE);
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

	/**
	 * The super call writes the framework's view state, so edited text survives recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void nextRequestCode() {
		headerView = (CommonHeaderView) findViewById(R.id.user_more_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setButtonVisibility(0, View.VISIBLE);
		headerView.setTitle("个性签名");
		headerView.setRightButton(R.drawable.common_title_right_btn_white, "提交");
		headerView.setOnHeaderClickListener(new UserSignatureHeaderListener(this));
		
		contentEdit = (EditText)findViewById(R.id.user_signature_content);
		countText = (TextView)findViewById(R.id.user_signature_num);
		
		//显示原有的信息
		contentEdit.setText(signature);
		// The watcher is attached after setText, so prefilling does not reach it and the first
		// count is computed directly below.
		contentEdit.addTextChangedListener(textWatcher);
		int currentNum = contentEdit.getText().length();
		int num = MAX_LENGTH - currentNum;
		// Example: a 12-character signature gives 50 - 12 = 38, shown as "还能输入38字".
		countText.setText("还能输入" + num + "字");
	}
	
	/**
	 * As a field initializer this watcher exists as soon as the activity is constructed, so it is
	 * non-null when nextRequestCode adds it.
	 */
	TextWatcher textWatcher = new SignatureTextWatcher(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		}
	}

	/**
	 * Sends the current text and keeps the loading dialog in progressDialog, where
	 * UserSignatureSubmitCallback, built with this activity, can reach it.
	 */
	private void submitSignature() {
		progressDialog = DialogFactory.showLoadingDialog(this, "正在提交..");
		progressDialog.show();
		ApiRequestHelper.sendRequest(
				new ContentApiParameter(contentEdit.getText().toString()), new UserSignatureSubmitCallback(this));
	}

}
