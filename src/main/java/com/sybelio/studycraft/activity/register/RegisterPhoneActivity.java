/*
 * First screen for phone registration and password reset, chosen by the activity_type extra:
 * "modify_forget" selects reset, and any other value selects registration with a third-party login
 * panel. The get-code button validates the phone, shows loadingDialog and sends a code request. On
 * success, CheckPhoneCallback or GetCodeCallback unlocks the code field and starts a Timer
 * countdown, and CountdownTask and CountdownHandler relabel the button each second. The header's
 * right button calls submitForm, which validates the form and sends the reset or register request
 * under submitDialog. The activity is also the ApiCallback for third-party login: it saves the
 * user and dispatches LOGIN_FLOW_FINISHED.
 */
package com.sybelio.studycraft.activity.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.ConfirmDialog;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.SetingClassInfoActivity;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ModifyCodeParameter;
import com.sybelio.studycraft.api.OtypeDataApiParameter;
import com.sybelio.studycraft.api.ResetPasswordParameter;
import com.sybelio.studycraft.api.RegisterVerifyCodeParameter;
import com.sybelio.studycraft.api.RegisterParameter;
import com.sybelio.studycraft.api.SchoolInfoApiResponseData;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.channel.TextUtils2;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.PushManager;
import com.sybelio.studycraft.event.ShareHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.ThreeLoginPanel;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.Timer;

/**
 * 用户注册页面
 */
public class RegisterPhoneActivity extends BaseActivity implements OnClickListener,ApiCallback,ShareHelper.LoginListener {
    /** 短倒计时（秒） */
    private static final int SHORT_COUNTDOWN_SECONDS = 60;
    /** 长倒计时（秒） */
    private static final int LONG_COUNTDOWN_SECONDS = 180;
    
    /** 登陆面板类型 */
    public static final int LOGIN_PANEL_TYPE = 1;
    private EditText phoneInput;
    /** 获取验证码按钮 */
    private Button getCodeButton;
    /**
     * Package-private so the code callbacks can enable this field and set its hint once a code has
     * been sent.
     */
    EditText codeInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText recommendCodeInput;
    
    private TextView notReceiveView;
    
    /**
     * Holds the activity_type extra. "modify_forget" switches every mode check in this class to
     * password reset; null or any other value means registration.
     */
    private String activityType; 
    private CommonHeaderView headerView;
    /**
     * Shared by the code-request flow and the third-party login flow. Each flow assigns a new
     * dialog before showing it, and the callbacks dismiss whichever dialog it holds at that
     * moment.
     */
    Dialog loadingDialog;
    /** 倒计时(秒) */
    int countdownSeconds;
    /** 提交对话框 */
    Dialog submitDialog;

    /** 计时器 */
    private Timer countdownTimer ;
    /**
     * Assigned only in registration mode; reset mode hides the panel and leaves this null.
     */
    private ThreeLoginPanel threeLoginPanel;
    /**
     * Account read from preferences in registration mode. onResult empties it before a third-party
     * login, and onSuccess compares it with the stored account.
     */
    private String savedAccount;
    /**
     * Created during construction of the activity, so its messages are handled on the thread that
     * built the activity rather than on the Timer thread.
     */
    Handler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_phone);
        initViews();
    }

    /**
     * The view lookups must come first. The mode branch then reuses confirmInput as a
     * repeat-password field in reset mode and as a nickname field in registration.
     */
    private void initViews() {

        phoneInput = (EditText) findViewById(R.id.register_phone_edit);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        codeInput = (EditText) findViewById(R.id.edit_code);
        passwordInput = (EditText) findViewById(R.id.edt_pwd);
        confirmInput = (EditText) findViewById(R.id.re_edt_pwd);
        notReceiveView = (TextView)findViewById(R.id.txt_not_receive);
        recommendCodeInput = (EditText) findViewById(R.id.suggest_code);
        View lineView = findViewById(R.id.line);
        headerView = (CommonHeaderView) findViewById(R.id.register_phone_title);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setRightButton(R.drawable.common_title_right_btn_white, getResources().getString(R.string.reset_pwd_finish));
        headerView.setRightIcon(0);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setOnHeaderClickListener(new RegisterPhoneHeaderListener(this));
        notReceiveView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        activityType = getIntent().getStringExtra("activity_type");
        if (activityType != null && activityType.equals("modify_forget")) {
            headerView.setCenterTitle("重置密码");
            passwordInput.setHint("输入新的密码");
            passwordInput.setCompoundDrawables(null, null, null, null);
            confirmInput.setHint("再次输入新的密码");
            confirmInput.setCompoundDrawables(null, null, null, null);
            // Masks the confirmation field in reset mode; the registration branch below sets plain
            // text for the nickname instead.
            confirmInput.setInputType(InputType.TYPE_CLASS_TEXT  
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            lineView.setVisibility(View.GONE);
            recommendCodeInput.setVisibility(View.GONE);
            findViewById(R.id.three_login_view).setVisibility(View.GONE);
            
        } else {
            threeLoginPanel = (ThreeLoginPanel) findViewById(R.id.three_login_panel);
            threeLoginPanel.setLoginMode(LOGIN_PANEL_TYPE);
            savedAccount = PreferenceUtils.getString("shared_preferences_set", "login_account",
                    null);
            headerView.setCenterTitle("注册新账号");
            passwordInput.setHint("输入登录密码");
            confirmInput.setHint("输入昵称");
            confirmInput.setInputType(InputType.TYPE_CLASS_TEXT);
            lineView.setVisibility(View.VISIBLE);
            recommendCodeInput.setVisibility(View.VISIBLE);
            findViewById(R.id.three_login_view).setVisibility(View.VISIBLE);
            setThreeLoginTextColor();
        }
    }
    
    private void setThreeLoginTextColor(){
         ((TextView)findViewById(R.id.share_hint)).setTextColor(getResources().getColor(R.color.normal_black_text_color));
         ((TextView)findViewById(R.id.login_qq)).setTextColor(getResources().getColor(R.color.normal_black_text_color));
         ((TextView)findViewById(R.id.login_winxin)).setTextColor(getResources().getColor(R.color.normal_black_text_color));
         ((TextView)findViewById(R.id.login_sina)).setTextColor(getResources().getColor(R.color.normal_black_text_color));
         ((ImageView)findViewById(R.id.share_hint_view1)).setBackgroundResource(R.color.normal_black_text_color);
         ((ImageView)findViewById(R.id.share_hint_view2)).setBackgroundResource(R.color.normal_black_text_color);
    }

    /**
     * 点击获取验证码时校验手机号码，并请求验证码
     */
    public void nextRequestCode() {
        // Stored in the field before validation because requestResetCode and requestRegisterCode
        // read phone instead of taking it as an argument, and ResetPasswordCallback reads it
        // later.
        this.phone = phoneInput.getText().toString();
        // Empty input gives the info-error toast and a non-mobile number gives the phone-error
        // toast. Only a valid number shows loadingDialog, which the request's callback dismisses.
        if(phone != null && !phone.equals("")) {
            if(!TextUtils2.isMobileNumber(phone)) {
                ToastUtil.showShortResourceToast(R.string.register_phone_no_phone_error).show();
            } else {
                loadingDialog = DialogUtil.showLoadingDialog(this, "正在发送请求验证码...");
                loadingDialog.show();
                if (activityType != null && activityType.equals("modify_forget")) {
                    requestResetCode();
                    
                } else {
                    requestRegisterCode();
                    
                }
            }
            
            
        } else {
            ToastUtil.showShortResourceToast(R.string.register_phone_info_error).show();
        }
    }

    public void requestResetCode() {
        ModifyCodeParameter parameter = new ModifyCodeParameter(phone);
        // On success, CheckPhoneCallback starts a 180-second countdown and records userType for
        // the later reset request; GetCodeCallback below uses 60 seconds instead.
        ApiRequestHelper.sendRequest(parameter, new CheckPhoneCallback(this));
    }

    /**
     * phone and password are package-private so ResetPasswordCallback can save them after a
     * successful reset.
     */
    String phone;
    String password;
    public void requestRegisterCode() {
        MobclickAgent.onEvent(this, "register_get_captcha");
        RegisterVerifyCodeParameter parameter = new RegisterVerifyCodeParameter(phone);
        ApiRequestHelper.sendRequest(parameter, new GetCodeCallback(this));
    }
    
    
    /**
     * Replaces any running countdown. Cancelling the old Timer first keeps a single task ticking;
     * otherwise two tasks would each decrement countdownSeconds every second.
     */
    public void startCountdown(int countdownSeconds) {
        int seconds = countdownSeconds;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        this.countdownSeconds = seconds;
        CountdownTask countdownTask = new CountdownTask(this);
        countdownTimer = new Timer();
        // Example with 60: the first tick fires one second after scheduling. Ticks 1 to 60 show
        // the decremented value from 59 down to 0, and tick 61 finds countdownSeconds at 0 and
        // restores the clickable resend label. The Timer keeps running until it is replaced or
        // onDestroy cancels it.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * 处理获取验证码后的延时操作
     */
    protected void updateCountdownButton(boolean isClickable) {
        // Only the not-clickable branch changes countdownSeconds. The pre-decrement makes the
        // label show the value left after this tick.
        if (isClickable) {
            getCodeButton.setBackgroundDrawable(null);
            getCodeButton.setTextColor(getResources().getColor(R.color.normal_blue_color));
            getCodeButton.setClickable(true);
            getCodeButton.setText("重新发送");
        } else {
            getCodeButton.setBackgroundDrawable(null);
            getCodeButton.setTextColor(getResources().getColor(R.color.community_list_item_content_color));
            getCodeButton.setText("重新发送" + (--countdownSeconds));
            getCodeButton.setClickable(false);
        }
    }

    String verifyCode;
    private String nickname;
    /**
     * Sent with both the reset and the register request. CheckPhoneCallback sets it from the
     * reset-code response's user_type.
     */
    String userType = "";
    private String recommendCode = "";

    /**
     * Reads every field first, then checks in order: a code is present, the password is non-empty,
     * the password has no Chinese characters, then the mode rule. The first failure toasts and
     * returns before submitDialog is created.
     */
    protected void submitForm() {
        password = passwordInput.getText().toString();
        verifyCode = codeInput.getText().toString();
        nickname = confirmInput.getText().toString();
        recommendCode = recommendCodeInput.getText().toString();
        if (verifyCode == null || verifyCode.equals("")) {
            ToastUtil.showShortResourceToast(R.string.register_pwd_info_code_error).show();
            return;
        }
        if(password == null || password.equals("")) {
            ToastUtil.showShortResourceToast(R.string.register_pwd_info_pwd_error).show();
            return;
        } else {
            if (TextUtils2.containsChinese(password)) {
                ToastUtil.showShortResourceToast(R.string.register_pwd_info_pwd_chinese).show();
                return;
            }
        }
        if (activityType != null && activityType.equals("modify_forget")) {
            // In reset mode the nickname variable holds the confirmation field's text, so this
            // compares the two password entries.
            if (!password.equals(nickname)) {
                ToastUtil.showShortToast("两次密码设置不同！").show();
                return;
            }
        } else {
            if(nickname == null || nickname.equals("")) {
                ToastUtil.showShortResourceToast(R.string.register_pwd_info_nickname_error).show();
                return;
            }
        }
        // Kept separate from loadingDialog, so the submit callbacks close it independently of the
        // code and login flows.
        submitDialog = DialogUtil.showLoadingDialog(this, "正在提交...");
        submitDialog.show();
        if (activityType != null && activityType.equals("modify_forget")) {
            submitResetPassword();
        } else {
            submitRegister();
        }
    }

    public void submitResetPassword() {
        ResetPasswordParameter parameter = new ResetPasswordParameter(phone, userType, verifyCode, password);
        ApiRequestHelper.sendRequest(parameter, new ResetPasswordCallback(this));
    }

    public void submitRegister() {
        MobclickAgent.onEvent(this, "register_save_type");
        RegisterParameter parameter = new RegisterParameter(phone, userType, verifyCode, password, nickname, recommendCode);
        ApiRequestHelper.sendRequest(parameter, new RegisterPhoneCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the get-code button and the not-received text are registered with this listener in
        // initViews.
        switch (v.getId()) {
        case R.id.btn_get_code:
            nextRequestCode();
            break;
        case R.id.txt_not_receive:
            showIdentifyCodeDialog();
            break;
        default:
            break;
        }
    }
    
    private void showIdentifyCodeDialog(){
        new ConfirmDialog(this, getResources().getString(R.string.alert_identifyCode_title),
                getResources().getString(R.string.alert_identifyCode_mes), true, R.layout.comfirm_identify_code_dialog, null).show();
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
        // Every result is handed to the third-party login panel.
        threeLoginPanel.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown Timer so no further ticks post to the handler once the activity is
        // destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    
    /**
     * Called with the type and data of a finished third-party login. Clearing savedAccount and
     * password means the saved login carries no phone credentials; the dialog is then shown and
     * the data sent to the server with this activity as the callback.
     */
    @Override
    public void onResult(String otype, String data) {
        // This check, repeated in onSuccess and onFailure, ignores anything that arrives after the
        // screen starts closing.
        if(isFinishing()) {
            return ;
        }
        savedAccount = "";
        password = "";
        showLoginDialog();
        OtypeDataApiParameter parameter = new OtypeDataApiParameter(otype, data);
        ApiRequestHelper.sendRequest(parameter, this);
    }

    @Override
    public void onSuccess(Response response) {
        if(isFinishing()) {
            return ;
        }
        // Only user-info replies are processed, but LOGIN_FLOW_FINISHED is dispatched for any
        // reply that gets past the finishing check.
        if(response instanceof UserInfoResponseData) {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
            }
            UserInfoResponseData userInfoResponse = (UserInfoResponseData) response;
            String currentAccount = PreferenceUtils.getString("shared_preferences_set",
                    "login_account", null);
            // User data is cleared only when a stored account exists and differs from a non-null
            // savedAccount. After onResult, savedAccount is empty, so any non-empty stored
            // account, for example "abc", triggers clearUserData.
            if(!StringUtils.isEmpty(currentAccount)) {
                if(savedAccount != null) {
                    if(!savedAccount.equals(currentAccount)) {
                        MyApplication.getInstance().clearUserData();
                    }
                }
            }
            // A reply without user info toasts a login failure instead of saving anything.
            if(userInfoResponse != null && userInfoResponse.getUserInfo() != null) {
                PushManager.getInstance().setAlias(userInfoResponse.getUserInfo().getUserId());
                // With valid user info, the user id becomes the push alias, the raw data is cached
                // under that id, and the login info is saved. Only then is the follow-up task
                // passed to AdController.runAfterLogin.
                UserInfoDao.getInstance(1).saveUserInfo(userInfoResponse.getUserInfo().getUserId(), userInfoResponse.getData());
                MyApplication.getInstance().saveLoginInfo(savedAccount, password, 
                        userInfoResponse.getUserInfo().getUserId(), userInfoResponse.getUserInfo().getGender(),userInfoResponse.getUserInfo().getIntegral());
				AdController.runAfterLogin(new LoginSuccessTask(this,
						userInfoResponse));
            } else {
                ToastUtil.showShortToast("登录失败").show();
            }
        }
        EventCenter.dispatch(new EventCenter.Event(EventCodes.LOGIN_FLOW_FINISHED));
    }
    
    private void showLoginDialog(){
        loadingDialog = DialogUtil.showLoadingDialog(this, "登录中,请稍等...");
        loadingDialog.show();
    }
    
    @Override
    public void onFailure(int errorCode, String message) {
        if(isFinishing()) {
            return ;
        }
        // This is the dialog shown by showLoginDialog; the error mapping matches the code-request
        // callbacks.
        loadingDialog.dismiss();
        if (!StringUtils.isEmpty(message)) {
            ToastUtil.showShortToast("" + message).show();
        } else {
            String errorMsg = null;
            if (errorCode == 1003) {
                errorMsg = getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                errorMsg = getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                errorMsg = getString(R.string.error_data_parse);
            }
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast("" + errorMsg).show();
            }
        }
    }
    
    /**
     * No user or no learn info opens SetingClassInfoActivity; otherwise MainActivity opens.
     * Example: learn info with 3 textbooks opens MainActivity, stores 3 and sets
     * study_info_is_seting. A null textbook list also opens MainActivity but stores 0 and leaves
     * the flag unchanged.
     */
    protected void navigateAfterLogin(UserInfoResponseData.UserInfo userInfo){
        Intent intent;
        int textbookNum = 0;
        if(userInfo != null){
            SchoolInfoApiResponseData.SchoolInfo schoolInfo = userInfo.getLearnInfo();
            intent = new Intent(this, MainActivity.class);
            if(schoolInfo != null){
                if(schoolInfo.getTextbooks() != null){
                    textbookNum = schoolInfo.getTextbooks().size();
                    PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
                }
            }else{
                intent = new Intent(this, SetingClassInfoActivity.class);
            }
        }else{
            intent = new Intent(this, SetingClassInfoActivity.class);
        }
        PreferenceUtils.putInt("shared_preferences_set", "study_grade_textbook_num", textbookNum);
        startActivity(intent);
        // finish removes this screen so back navigation does not return to registration.
        finish();
    }
}
