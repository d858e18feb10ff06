/*
 * Second registration or reset screen. It gets the phone and user type from the register_phone and
 * register_status extras and switches to reset mode when activity_type is "modify_forget".
 * onCreate starts a 180-second resend countdown at once, driven by a RegisterPwdCountdownTask on a
 * Timer and by the handler field. Tapping the resend text requests a new code. The header's right
 * button is handled by RegisterPwdHeaderListener, and nextRequestCode validates the inputs and
 * sends the reset or register request.
 */
package com.sybelio.studycraft.activity.register;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ModifyCodeParameter;
import com.sybelio.studycraft.api.ResetPasswordParameter;
import com.sybelio.studycraft.api.RegisterVerifyCodeParameter;
import com.sybelio.studycraft.api.RegisterParameter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.Timer;

/**
 * 用户注册页面
 */
public class RegisterPwdActivity extends BaseActivity implements OnClickListener {
    /** 倒计时（秒） */
    private static final int COUNTDOWN_SECONDS = 180;
    TagLogger logger = new TagLogger("LoginActivity");
    private EditText codeInput;
    private EditText passwordInput;
    private EditText nicknameInput;
    private EditText recommendCodeInput;
    
    private TextView resetCodeView;
    /** 倒计时(秒) */
    int countdownSeconds;
    private CommonHeaderView headerView;
    private String activityType; 
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_pwd);
        // Both extras are read before initViews and startCountdown run. A missing register_status
        // extra makes userType null, replacing its empty default.
        phone = getIntent().getStringExtra("register_phone");
        userType = getIntent().getStringExtra("register_status");
        initViews();
        startCountdown();
    }

    /**
     * In reset mode the nickname field becomes a masked confirm-password field with the password
     * icon, and the recommend code and divider are hidden. Registration keeps the layout defaults
     * and changes only the title and button text.
     */
    private void initViews() {

        codeInput = (EditText) findViewById(R.id.register_pwd_edit_code);
        passwordInput = (EditText) findViewById(R.id.register_pwd_edit_pwd);
        nicknameInput = (EditText) findViewById(R.id.register_pwd_edit_nickname);
        recommendCodeInput = (EditText) findViewById(R.id.register_pwd_recommend_code);
        resetCodeView = (TextView) findViewById(R.id.register_pwd_reset_code);
        View lineView = findViewById(R.id.hori_black_line_two);
        resetCodeView.setOnClickListener(this);
        headerView = (CommonHeaderView) findViewById(R.id.register_phone_title);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        // The right button text set here is overwritten by whichever mode branch runs below.
        headerView.setRightButton(R.drawable.common_title_right_btn_white, getResources().getString(R.string.normal_next));
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setOnHeaderClickListener(new RegisterPwdHeaderListener(this));
        activityType = getIntent().getStringExtra("activity_type");
        if (activityType != null && activityType.equals("modify_forget")) {
            headerView.setCenterTitle("修改密码");
            headerView.setRightButton(R.drawable.common_title_right_btn_white, getResources().getString(R.string.normal_reset));
            recommendCodeInput.setVisibility(View.GONE);
            nicknameInput.setHint("确认登录密码");
            nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT 
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Drawable drawable = getResources().getDrawable(R.drawable.login_pwd);  
            // setCompoundDrawables uses the drawable's bounds, so the drawable is first sized to
            // its intrinsic width and height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  
                    drawable.getIntrinsicHeight());  
            nicknameInput.setCompoundDrawables(drawable, null, null, null);
            lineView.setVisibility(View.GONE);
        } else {
            headerView.setCenterTitle("填写信息");
            headerView.setRightButton(R.drawable.common_title_right_btn_white, getResources().getString(R.string.normal_end));
        }
    }

    String phone;
    String password;
    /**
     * 校验输入内容并提交重置密码或注册请求
     */
    protected void nextRequestCode() {
        
        // Values are kept in members because submitResetPassword and submitRegister build their
        // parameters from them.
        password = passwordInput.getText().toString();
        verifyCode = codeInput.getText().toString();
        nickname = nicknameInput.getText().toString();
        recommendCode = recommendCodeInput.getText().toString();
        // Checks run in order: code, then password, then the mode rule. The first failure toasts
        // and returns before the dialog is created.
        if (verifyCode == null || verifyCode.equals("")) {
            ToastUtil.showShortResourceToast(R.string.register_pwd_info_code_error).show();
            return ;
        }
        if(password == null || password.equals("")) {
            ToastUtil.showShortResourceToast(R.string.register_pwd_info_pwd_error).show();
            return ;
        } 
        if (activityType != null && activityType.equals("modify_forget")) {
            // In reset mode nickname holds the confirmation field's text, so mismatched entries
            // stop here.
            if (!password.equals(nickname)) {
                ToastUtil.showShortToast("两次密码设置不同！").show();
                return ;
            }
        } else {
            if(nickname == null || nickname.equals("")) {
                ToastUtil.showShortResourceToast(R.string.register_pwd_info_nickname_error).show();
                return ;
            }
        }
        loadingDialog = DialogUtil.showLoadingDialog(this, "正在提交...");
        loadingDialog.show();
        if (activityType != null && activityType.equals("modify_forget")) {
            submitResetPassword();
        } else {
            submitRegister();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_pwd_reset_code:
            loadingDialog = DialogUtil.showLoadingDialog(this, "正在提交...");
            // Reset mode sends a modify-code request with SendCodeCallback; registration sends a
            // register-code request with SendCodeErrorCallback. Both use the phone taken from the
            // intent.
            if (activityType != null && activityType.equals("modify_forget")) {
                requestResetCode();
                
            } else {
                requestRegisterCode();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Sent unchanged with both the reset and the register request; onCreate replaces it with the
     * register_status extra.
     */
    String userType = "";
    public void requestRegisterCode() {
        RegisterVerifyCodeParameter parameter = new RegisterVerifyCodeParameter(phone);
        ApiRequestHelper.sendRequest(parameter, new SendCodeErrorCallback(this));
    }
    
    public void requestResetCode() {
        ModifyCodeParameter parameter = new ModifyCodeParameter(phone);
        ApiRequestHelper.sendRequest(parameter, new SendCodeCallback(this));
    }

    String verifyCode;
    private String nickname;
    private String recommendCode = "";
    
    /**
     * Unlike registration, the reset request sends no nickname or recommend code.
     */
    public void submitResetPassword() {
        ResetPasswordParameter parameter = new ResetPasswordParameter(phone, userType, verifyCode, password);
        ApiRequestHelper.sendRequest(parameter, new ChangePwdCallback(this));
    }
    
    public void submitRegister() {
        RegisterParameter parameter = new RegisterParameter(phone, userType, verifyCode, password, nickname, recommendCode);
        ApiRequestHelper.sendRequest(parameter, new RegisterPwdCallback(this));
    }

    /**
     * countdownSeconds starts at 180. The first tick runs one second after scheduling, and later
     * ticks follow one second apart.
     */
    public void startCountdown() {
        int seconds = COUNTDOWN_SECONDS;
        countdownSeconds = seconds;
        RegisterPwdCountdownTask countdownTask = new RegisterPwdCountdownTask(this);
        new Timer().schedule(countdownTask, 1000, 1000);
    }

    /**
     * 处理获取验证码后的延时操作
     */
    protected void updateCountdownButton(boolean isClickable) {
        if (isClickable) {
            resetCodeView.setTextColor(getResources().getColor(R.color.normal_blue_color));
            resetCodeView.setClickable(true);
            resetCodeView.setText("重新发送");
        } else {
            // Pre-decrement: the first not-clickable update shows 179, so the label gives the
            // seconds left after each tick.
            resetCodeView.setText("重新发送" + (--countdownSeconds));
            resetCodeView.setTextColor(getResources().getColor(R.color.community_list_item_content_color));
            resetCodeView.setClickable(false);
        }
    }

    /**
     * A field initializer, so the handler exists as soon as the activity is constructed, before
     * onCreate schedules any tick.
     */
    Handler handler = new RegisterPwdCountdownHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDKs get matching resume and pause calls here and in onPause.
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
        // Instance state is intentionally not saved.
    }

}
