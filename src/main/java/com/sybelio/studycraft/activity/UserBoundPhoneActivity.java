/*
 * Binds a phone number to the current account with an SMS code. The get-code button checks the
 * number and sends a MobileBindParameter request, and startCountdown runs a Timer whose task and
 * handler are built with this activity. submitBinding checks the code, and the password only for
 * OAuth accounts or accounts that already have a mobile, then sends phone, code and password. The
 * class also serves as ApiCallback and LoginListener for third-party login: onResult sends the
 * platform data, and onSuccess stores the returned user and moves on through jumpToNextPage.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.MobileBindParameter;
import com.sybelio.studycraft.api.MobileUpdateParameter;
import com.sybelio.studycraft.api.OtypeDataApiParameter;
import com.sybelio.studycraft.api.SchoolInfoApiResponseData.SchoolInfo;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.api.UserInfoResponseData.UserInfo;
import com.sybelio.studycraft.channel.TextUtils2;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.PushManager;
import com.sybelio.studycraft.event.ShareHelper.LoginListener;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.ThreeLoginPanel;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.dialog.ConfirmDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.Timer;

public class UserBoundPhoneActivity extends BaseActivity implements View.OnClickListener, ApiCallback, LoginListener {

	public static final String EXTRA_REFRESH_MOBILE = "refresh_mobile";
	
	public static final int REQUEST_BIND = 1;
	private EditText phoneInput;
	private EditText pwdInput;
	private TextView notReceiveText;

	private CommonHeaderView headerView;

	EditText codeInput;
	private Button getCodeButton;

	String phone;
	private String password;
	private String verifyCode;

	Dialog loadingDialog;

	/**
	 * Seconds left on the resend button; updateCodeButton(false) lowers it by one before showing
	 * it.
	 */
	int countdown;
	private static final int CODE_WAIT_SECONDS = 60;

	Handler handler = new UserBoundPhoneCountdownHandler(this);

	/**
	 * At most one timer is kept: startCountdown cancels the old one and onDestroy cancels the last
	 * one.
	 */
	private Timer countdownTimer;

	private ThreeLoginPanel loginPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bound_phone);
		initViews();
	}

	private UserInfo userInfo;
	
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.register_phone_edit);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		codeInput = (EditText) findViewById(R.id.edit_code);
		pwdInput = (EditText) findViewById(R.id.bound_user_phone_pwd);
		String userId = PreferenceUtils.getString(
				"shared_preferences_set", "user_id", "");
		userInfo = UserInfoDao.getInstance(1).loadUserInfo(userId);
		// The password field is shown only for OAuth accounts or accounts with a mobile already
		// set; submitBinding uses the same test.
		if(userInfo.isOauth() || !StringUtils.isEmpty(userInfo.getUserMobile())){
			pwdInput.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}else {
			pwdInput.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
		}
		notReceiveText = (TextView) findViewById(R.id.txt_not_receive);

		headerView = (CommonHeaderView) findViewById(R.id.register_phone_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightButton(R.drawable.common_title_right_btn_white,
				getResources().getString(R.string.reset_pwd_finish));
		headerView.setRightIcon(0);
		headerView.setCenterTitle("绑定手机号");
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView
				.setOnHeaderClickListener(new UserBoundPhoneHeaderListener(this));

		notReceiveText.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	public void nextRequestCode() {

		phone = phoneInput.getText().toString();
		// An empty number and a number that fails isMobileNumber each get their own toast, and
		// neither sends a request.
		if (phone == null || phone.equals("")) {
			ToastUtil.showShortResourceToast(R.string.register_phone_info_error)
					.show();
		} else {
			if (!TextUtils2.isMobileNumber(phone)) {
				ToastUtil.showShortResourceToast(
						R.string.register_phone_no_phone_error).show();
			} else {
				// The loading dialog is shown here, and the callback built in requestVerifyCode is
				// handed this activity.
				loadingDialog = DialogUtil.showLoadingDialog(this, "正在发送请求验证码...");
				loadingDialog.show();
				requestVerifyCode();
			}
		}
	}

	public void requestVerifyCode() {
		ApiRequestHelper.sendRequest(new MobileBindParameter(phone),
				new UserBoundPhoneCodeCallback(this));
	}

	/**
	 * For startCountdown(60) the first tick comes after 1 s and then every second; cancelling
	 * first stops two timers from lowering the same counter.
	 */
	public void startCountdown(int seconds) {

		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		countdown = seconds;
		UserBoundPhoneCountdownTask task = new UserBoundPhoneCountdownTask(this);
		countdownTimer = new Timer();
		countdownTimer.schedule(task, 1000, 1000);

	}

	/**
	 * true makes the button clickable with a plain resend label; false lowers the counter first,
	 * so a count of 60 shows 59.
	 */
	protected void updateCodeButton(boolean enabledButton) {
		if (enabledButton) {
			getCodeButton.setBackgroundDrawable(null);
			getCodeButton
					.setTextColor(getResources().getColor(R.color.normal_blue_color));
			getCodeButton.setClickable(true);
			getCodeButton.setText("重新发送");
		} else {
			getCodeButton.setBackgroundDrawable(null);
			getCodeButton.setTextColor(getResources().getColor(
					R.color.community_list_item_content_color));
			countdown -= 1;
			getCodeButton.setText("重新发送" + countdown);
			getCodeButton.setClickable(false);
		}
	}

	protected void submitBinding() {
		verifyCode = codeInput.getText().toString();
		password = pwdInput.getText().toString();
		// An empty code stops with a toast. Otherwise a password is demanded only under the same
		// rule as in initViews, and when the field is hidden its text is sent as it is.
		if (verifyCode == null || verifyCode.equals("")) {
			ToastUtil.showShortResourceToast(
					R.string.register_pwd_info_code_error).show();
		} else {
			if (userInfo.isOauth() || !StringUtils.isEmpty(userInfo.getUserMobile())) {
				if (!StringUtils.isEmpty(password)) {
					submitDialog = DialogUtil.showLoadingDialog(this, "正在提交...");
					submitDialog.show();
					bindPhone();
				} else {
					ToastUtil.showShortResourceToast(
							R.string.register_pwd_info_pwd_error).show();
				}
			} else{
				submitDialog = DialogUtil.showLoadingDialog(this, "正在提交...");
				submitDialog.show();
				bindPhone();
			}
		}
	}
	
	Dialog submitDialog;

	public void bindPhone() {
		ApiRequestHelper.sendRequest(new MobileUpdateParameter(phone,
				verifyCode, password), new UserBoundPhoneBindCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			nextRequestCode();
			break;

		case R.id.txt_not_receive:
			showHelpDialog();
			break;
		}
	}

	private void showHelpDialog() {

		ConfirmDialog confirmDialog;
		confirmDialog = new ConfirmDialog(this, getResources().getString(
				R.string.alert_identifyCode_title), getResources().getString(
				R.string.alert_identifyCode_mes), true,
				R.layout.comfirm_identify_code_dialog, null);

		confirmDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (loginPanel != null)
			loginPanel.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
	
	/**
	 * Compared in onSuccess with the stored login_account.
	 */
	private String account;
	@Override
	public void onResult(String otype, String data) {
		// Responses are ignored once the activity is finishing; this activity itself is the
		// callback for the login request.
		if (!isFinishing()) {
			showLoginProgress();
			ApiRequestHelper.sendRequest(new OtypeDataApiParameter(otype, data), this);
		}
	}


	private void showLoginProgress() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "登录中,请稍等...");
		loadingDialog.show();
	}

	@Override
	public void onSuccess(Response response) {
		if(!isFinishing()){
			// Only UserInfoResponseData is handled; other response types still lead to the
			// LOGIN_FLOW_FINISHED event below.
			if(response instanceof UserInfoResponseData){
				if (loadingDialog != null)
					loadingDialog.dismiss();
				UserInfoResponseData userInfoResponseData = ((UserInfoResponseData) response);
				String userAccount = PreferenceUtils.getString(
						"shared_preferences_set",
						"login_account", null);
				// Stored user data is cleared only when both accounts are non-empty and differ.
				if (!StringUtils.isEmpty(userAccount)
						&& account != null && !account.equals("")
						&& !account.equals(userAccount))
					MyApplication.getInstance().clearUserData();

				if (userInfoResponseData != null
						&& userInfoResponseData.getUserInfo() != null) {
					// Sets the push alias, saves the user data and login info, then lets
					// AdController run the navigation runnable.
					PushManager.getInstance().setAlias(
							userInfoResponseData.getUserInfo().getUserId());
					UserInfoDao.getInstance(1)
							.saveUserInfo(
									userInfoResponseData.getUserInfo()
											.getUserId(),
									userInfoResponseData.getData());
					MyApplication.getInstance().saveLoginInfo(account, password,
							userInfoResponseData.getUserInfo().getUserId(),
							userInfoResponseData.getUserInfo().getGender(),
							userInfoResponseData.getUserInfo().getIntegral());
					AdController.runAfterLogin(new UserBoundPhoneLoginRunnable(this,
							userInfoResponseData));
				} else {
					ToastUtil.showShortToast("登录失败").show();
				}
			}
			// Dispatched for every response that arrives while the activity is not finishing,
			// whether the login succeeded or not.
			EventCenter.dispatch(new EventCenter.Event(EventCodes.LOGIN_FLOW_FINISHED));
		}
	}

	@Override
	public void onFailure(int errorType, String errorMessage) {
		if(!isFinishing()){
			loadingDialog.dismiss();
			// A server message is shown when there is one. Otherwise 1003, 1001 and 2002 map to
			// the no-network, connection and parse messages, and any other type shows nothing.
			if(!StringUtils.isEmpty(errorMessage)){
				ToastUtil.showShortToast(errorMessage + "").show();
			}else{
				String errorAlerMsg = null;
				if(errorType == 1003){
				errorAlerMsg = getString(R.string.error_no_network);
				}else if(errorType == 1001){
					errorAlerMsg = getString(R.string.error_network_connect);
				}else if(errorType == 2002){
					errorAlerMsg = getString(R.string.error_data_parse);
				}
				if(!StringUtils.isEmpty(errorAlerMsg))
					ToastUtil.showShortToast(errorAlerMsg + "").show();
			}
		}
	}
	
	/**
	 * A user with learn info goes to MainActivity, and a null user or null learn info goes to
	 * SetingClassInfoActivity. With 3 textbooks the count saved is 3 and the study-info flag is
	 * set; null textbooks save 0 and leave the flag unset. The activity finishes after starting
	 * the next one.
	 */
	protected void jumpToNextPage(UserInfo userInfo) {
		Intent intent = null;
		int textbookNum = 0;
		SchoolInfo learnInfo = userInfo != null ? userInfo.getLearnInfo() : null;
		if(userInfo != null){
			intent = new Intent(this, MainActivity.class);
			if (learnInfo != null) {										
				if (learnInfo.getTextbooks() != null) {
					textbookNum = learnInfo.getTextbooks().size();
					PreferenceUtils.putBoolean(
							"shared_preferences_set",
							"study_info_is_seting", true);
				}
			}else{
				intent = new Intent(this, SetingClassInfoActivity.class);
			}
		}else {
			intent = new Intent(this, SetingClassInfoActivity.class);
		}
		PreferenceUtils.putInt("shared_preferences_set",
				"study_grade_textbook_num", textbookNum);
		startActivity(intent);
		finish();

	}

}
