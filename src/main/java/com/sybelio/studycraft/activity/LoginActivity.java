/*
 * Login screen that signs in with an account and password, or through a third-party panel, and
 * then routes the user onward. initViews pre-fills the saved credentials; if the application
 * already reports a logged-in user, it loads the stored user info and navigates straight on. A
 * login click validates both fields, shows the loading dialog and sends a request whose reply
 * arrives in onSuccess or onFailure. The third-party path enters through onResult and uses the
 * same callbacks. On success the previous user's data is cleared if the account changed, the new
 * user is stored, and a LoginSuccessTask is handed to AdController.runAfterLogin.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.register.RegisterPhoneActivity;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.OtypeDataApiParameter;
import com.sybelio.studycraft.api.RegisterCodeParameter;
import com.sybelio.studycraft.api.SchoolInfoApiResponseData;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.PushManager;
import com.sybelio.studycraft.event.ShareHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ThreeLoginPanel;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        ApiCallback, ShareHelper.LoginListener {
    private EditText accountInput, passwordInput; // 用户名，密码输入框
    private Button loginButton;// 登录按钮
    /**
     * Credentials as last typed or pre-filled. onSuccess passes them to saveLoginInfo and compares
     * account with the stored one, and onResult sets both to empty strings.
     */
    private String account, password;
    private TextView registerText;
    private TextView forgetPwdText; // 忘记密码
    private Dialog loadingDialog;// 登录进度条
    private ThreeLoginPanel threeLoginPanel;

    private CommonHeaderView headerView;

    TagLogger log = new TagLogger("LoginActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
        // Built once and reused: showLoadingDialog shows it, and both API callbacks dismiss it.
        loadingDialog = DialogFactory.showLoadingDialog(LoginActivity.this, "登录中,请稍等...");
    }

    /**
     * Creates a home-screen shortcut only on the first run. The first-run flag defaults to true
     * when absent and is set to false before the shortcut is made, so any later call does nothing.
     */
    private void nextRequestCode() {
        boolean flag = PreferenceUtils.getBoolean("shared_preferences_set",
                "shared_preferences_first_run", true);
        if (flag) {
            PreferenceUtils.putBoolean("shared_preferences_set",
                    "shared_preferences_first_run", false);
            StringUtils.createShortcut(this, LoginActivity.class, getString(R.string.app_name),
                    R.drawable.ic_launcher, true);
        }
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
     * After the default Back handling, calls the base class's finishAll.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    private void initViews() {

        accountInput = (EditText) findViewById(R.id.login_edit_account);
        passwordInput = (EditText) findViewById(R.id.login_edit_pwd);
        accountInput.setFocusable(true);
        accountInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        loginButton = (Button) findViewById(R.id.login_btn_login);
        registerText = (TextView) findViewById(R.id.login_text_register);
        forgetPwdText = (TextView) findViewById(R.id.login_text_forget_pwd);
        forgetPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        // If already logged in, the form is skipped and routing uses the user info stored under
        // the saved user_id.
        boolean isLogin = MyApplication.getInstance().isLogin();

        String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
        UserInfoResponseData.UserInfo userInfo = null;
        if (isLogin) {
            userInfo = UserInfoDao.getInstance(1).loadUserInfo(userId);
            // navigateAfterLogin finishes this activity, but the rest of initViews still runs
            // after it returns.
            navigateAfterLogin(userInfo);
        }
        threeLoginPanel = (ThreeLoginPanel) findViewById(R.id.three_login_panel);
        // Pre-fills both fields from preferences; the null defaults leave the fields empty.
        account = PreferenceUtils.getString("shared_preferences_set", "login_account", null);

        password = PreferenceUtils.getString("shared_preferences_set", "login_pwd", null);
        accountInput.setText(account);
        passwordInput.setText(password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:
                account = accountInput.getText().toString();
                password = passwordInput.getText().toString();
                // getText().toString() never returns null, so these checks are in effect
                // empty-string tests. Account is checked first, so only one toast appears.
                if (account == null || account.equals("")) {
                    com.sybelio.dialog.DialogFactory.showToast(LoginActivity.this,
                            getResources().getString(R.string.login_user_info),
                            Toast.LENGTH_SHORT, false).show();
                    return;
                } else if (password == null || password.equals("")) {
                    com.sybelio.dialog.DialogFactory.showToast(LoginActivity.this,
                            getResources().getString(R.string.login_pwd_info),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showLoadingDialog();
                    // The reply comes back to onSuccess or onFailure through this ApiCallback.
                    ApiRequestHelper.sendRequest(
                            new RegisterCodeParameter(account, password), this);

                }
                break;
            case R.id.login_text_register:
                startActivity(new Intent(LoginActivity.this, RegisterPhoneActivity.class));
                MobclickAgent.onEvent(this, "login_registerbtn");

                break;
            case R.id.login_text_forget_pwd:
                Intent inten5 = new Intent(LoginActivity.this, RegisterPhoneActivity.class);
                // The same register screen also handles forgotten passwords; the activity_type
                // extra tells the two uses apart.
                inten5.putExtra("activity_type", "modify_forget");
                this.startActivity(inten5);
                break;
            default:
                break;
        }
    }

    /**
     * A null user, or a user without learning info, goes to SetingClassInfoActivity. A user with
     * learning info goes to MainActivity, and a non-null textbook list also stores its size and
     * marks study info as set. For example, 3 textbooks stores 3; every other path stores 0. This
     * activity is finished in every case.
     */
    protected void navigateAfterLogin(UserInfoResponseData.UserInfo userInfo) {
        Intent intent = null;
        int knowledge_num = 0;

        if (userInfo != null) {
            SchoolInfoApiResponseData.SchoolInfo schoolInfo = userInfo.getLearnInfo();
            intent = new Intent(LoginActivity.this, MainActivity.class);
            if (schoolInfo != null) {
                if (schoolInfo.getTextbooks() != null) {
                    knowledge_num = schoolInfo.getTextbooks().size();
                    PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
                }
            } else {
                intent = new Intent(LoginActivity.this, SetingClassInfoActivity.class);
            }
        } else {
            intent = new Intent(LoginActivity.this, SetingClassInfoActivity.class);
        }
        // Written on every path, so a route to class setup resets the count to 0.
        PreferenceUtils.putInt("shared_preferences_set", "study_grade_textbook_num", knowledge_num);
        startActivity(intent);
        finish();
    }

    private void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        // Focus changes need no handling here.
    }

    /**
     * Ignores replies that arrive once the activity is finishing.
     */
    @Override
    public void onFailure(int status, String message) {
        if (isFinishing())
            return;
        // A fallback message is chosen only when the server sent none. Known status codes map to
        // fixed texts, and status 1 gets its own text. For any other code the message stays null
        // and no toast is shown.
        if (StringUtils.isEmpty(message)) {
            if (status == 1003) {
                message = getString(R.string.error_no_network);
            } else if (status == 1001) {
                message = getString(R.string.error_network_connect);
            } else if (status == 2002) {
                message = getString(R.string.error_data_parse);
            } else if (status == 1) {
                message = "老师帐号无法登录学生端!";
            } else {
                message = null;
            }
        }
        if (!StringUtils.isEmpty(message))
            ToastUtil.showShortToast(message).show();
        // Records the failed attempt and closes the progress dialog on every failure that gets
        // this far.
        MobclickAgent.onEvent(this, "login_loginbtn_type", "登录失败");
        loadingDialog.dismiss();
    }

    /**
     * Ignores replies that arrive once the activity is finishing.
     */
    @Override
    public void onSuccess(Response response) {
        if (isFinishing())
            return;
        // Responses of any other type go straight to the event dispatch at the end.
        if (response instanceof UserInfoResponseData) {
            loadingDialog.dismiss();
            final UserInfoResponseData result = (UserInfoResponseData) response;

            String lastAccount = PreferenceUtils.getString("shared_preferences_set", "login_account",
                    null);
            // If a different account logs in than the one last saved, the previous user's data and
            // the new-topic preferences are cleared. With no saved account, nothing is cleared.
            // After a third-party login, account is the empty string, so any saved account counts
            // as different.
            if (!StringUtils.isEmpty(lastAccount)) {
                if (!account.equals(lastAccount)) {
                    MyApplication.getInstance().clearUserData();
                    PreferenceUtils.clear("shared_preferences_set_new_topic");
                }
            }

            if (result != null && result.getUserInfo() != null) {
                // The push alias is the user id, so later pushes can target this user.
                PushManager.getInstance().setAlias(result.getUserInfo().getUserId());
                UserInfoDao.getInstance(1)
                        .saveUserInfo(result.getUserInfo().getUserId(), result.getData());
                MyApplication.getInstance().saveLoginInfo(account, password,
                        result.getUserInfo().getUserId(),result.getUserInfo().getGender(),result.getUserInfo().getIntegral());
                // Resets the chosen subject book and selects the user's first class as the class
                // tab.
                PreferenceUtils.putString("shared_preferences_set", "subject_book_id", "");
                PreferenceUtils.putString("shared_preferences_set", "tab_class_id", result.getUserInfo()
                        .getFirstClazzId());

                // Navigation is left to this task instead of calling navigateAfterLogin here.
                AdController.runAfterLogin(new LoginSuccessTask(this, result));
            } else {
                ToastUtil.showShortToast("登录失败").show();
            }
        }
        // Dispatched for every success reply, including ones of another type and ones without user
        // info.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.LOGIN_FLOW_FINISHED));
    }

    /**
     * Third-party login result. It blanks the credentials, so the saved login holds empty strings,
     * then sends the token pair through the same callbacks as a password login.
     */
    @Override
    public void onResult(String tocen_key, String accessToken) {
        if (isFinishing())
            return;
        account = "";
        password = "";
        showLoadingDialog();
        ApiRequestHelper.sendRequest(new OtypeDataApiParameter(tocen_key, accessToken), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the third-party panel can complete its flow.
        threeLoginPanel.handleActivityResult(requestCode, resultCode, data);
    }
}
