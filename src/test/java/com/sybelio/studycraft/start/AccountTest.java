package com.sybelio.studycraft.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.GridView;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.SetingClassInfoActivity;
import com.sybelio.studycraft.activity.register.RegisterPhoneActivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.J;

/** J-REGISTER, J-LOGIN, J-RESET-PWD, J-SETUP-GRADE and their rules. */
public class AccountTest extends AppTest {

    static final String PHONE = "13800000009";

    J user(String phone) {
        return server.db.users.values().stream().filter(u -> phone.equals(u.s("user_code"))).findFirst().orElse(null);
    }

    static Activity registerScreen() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.login_text_register);
        return next(login);
    }

    static void getCode(Activity screen, String phone) {
        type(screen, R.id.register_phone_edit, phone);
        click(screen, R.id.btn_get_code);
        waitFor(() -> !((Button) screen.findViewById(R.id.btn_get_code)).isClickable());
    }

    /** Phone, the code the server sent, password and nickname; then the grade setup saves to the server and opens main. */
    @Test
    public void registerThenSetUpGrade() {
        Activity register = registerScreen();
        getCode(register, PHONE);
        type(register, R.id.edit_code, server.verifyCode(PHONE));
        type(register, R.id.edt_pwd, "abcdef");
        type(register, R.id.re_edt_pwd, "新同学");
        click(register, R.id.common_header_right_button);
        Activity setup = next(register);
        assertEquals(SetingClassInfoActivity.class, setup.getClass());
        J user = user(PHONE);
        assertEquals("新同学", user.s("nick_name"));
        assertTrue(MyApplication.getInstance().isLogin());

        GridView grades = setup.findViewById(R.id.study_condition_grade);
        grades.performItemClick(null, 5, 0);
        ((GridView) setup.findViewById(R.id.study_condition_subject)).performItemClick(null, 1, 0);
        click(setup, R.id.study_condition_commit);
        assertEquals(MainActivity.class, next(setup).getClass());
        assertEquals(11, user.i("grade_id"));
        assertEquals("arts", user.o("learn").s("subject_type"));
    }

    /** The resend button counts down from 59 and is disabled meanwhile; a wrong code is refused by the server. */
    @Test
    public void registerCountdownAndWrongCode() {
        Activity register = registerScreen();
        getCode(register, PHONE);
        Button getCode = register.findViewById(R.id.btn_get_code);
        waitFor(() -> getCode.getText().toString().startsWith("重新发送5"));
        assertEquals("重新发送59", getCode.getText().toString());
        assertFalse(getCode.isClickable());

        type(register, R.id.edt_pwd, "abcdef");
        type(register, R.id.re_edt_pwd, "新同学");
        click(register, R.id.common_header_right_button);
        assertEquals("请输入正确的验证码", toast());

        type(register, R.id.edit_code, "000000".equals(server.verifyCode(PHONE)) ? "111111" : "000000");
        click(register, R.id.common_header_right_button);
        waitFor(() -> toast().contains("验证码错误"));
        assertNull(user(PHONE));
        assertFalse(MyApplication.getInstance().isLogin());
    }

    /** A wrong password shows the server's message; a teacher account is refused. */
    @Test
    public void loginRefusals() {
        Activity login = start(LoginActivity.class);
        type(login, R.id.login_edit_account, "13800000001");
        type(login, R.id.login_edit_pwd, "654321");
        click(login, R.id.login_btn_login);
        waitFor(() -> toast().contains("帐号或密码错误"));
        assertFalse(MyApplication.getInstance().isLogin());

        type(login, R.id.login_edit_account, "13900000001");
        type(login, R.id.login_edit_pwd, "123456");
        click(login, R.id.login_btn_login);
        waitFor(() -> toast().contains("老师帐号无法登录学生端"));
        assertFalse(MyApplication.getInstance().isLogin());
        assertTrue(server.db.sessions.isEmpty());
    }

    /** Forgot password: code, new password twice; the login screen then holds the new password. */
    @Test
    public void forgotPassword() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.login_text_forget_pwd);
        Activity reset = next(login);
        assertTrue(texts(reset).contains("重置密码"));
        getCode(reset, "13800000002");
        type(reset, R.id.edit_code, server.verifyCode("13800000002"));
        type(reset, R.id.edt_pwd, "newpass");
        type(reset, R.id.re_edt_pwd, "newpas");
        click(reset, R.id.common_header_right_button);
        assertEquals("两次密码设置不同！", toast());
        type(reset, R.id.re_edt_pwd, "newpass");
        click(reset, R.id.common_header_right_button);
        waitFor(() -> toast().contains("修改密码成功"));
        assertEquals("newpass", user("13800000002").s("passwd"));
        assertEquals(MainActivity.class.getName(), nextIntent(reset).getComponent().getClassName());
        // still logged out: main hands over to the login screen, filled in with the new password
        Activity login2 = start(LoginActivity.class);
        click(login2, R.id.login_btn_login);
        assertEquals(MainActivity.class, next(login2).getClass());
        assertEquals("u2", PreferenceUtils.getString("shared_preferences_set", "user_id", ""));
    }

    /** Change password: the profile's entry opens the same reset screen (the rest as in forgotPassword). */
    @Test
    public void changePasswordFromProfile() {
        Activity main = login("13800000001");
        click(main, R.id.main_activity_bottom_tab_user);
        waitFor(() -> texts(main).contains("学豆 |"));
        click(main, R.id.user_fragment_header_layout);
        Activity info = next(main);
        click(info, R.id.user_info_activity_modify_password);
        Activity reset = next(info);
        assertEquals(RegisterPhoneActivity.class, reset.getClass());
        assertTrue(texts(reset).contains("重置密码"));
        assertEquals("modify_forget", reset.getIntent().getStringExtra("activity_type"));
    }

    /** QQ sign-in from the register screen through the sign-in stand-in and /user/login3rd/: a new account, then the grade setup. */
    @Test
    public void qqSignInFromRegister() {
        Activity register = registerScreen();
        int before = server.db.users.size();
        click(register, R.id.login_qq);
        Activity setup = next(register);
        assertEquals(SetingClassInfoActivity.class, setup.getClass());
        assertEquals(before + 1, server.db.users.size());
        J user = server.db.users.values().stream().filter(u -> u.s("oauth_key").startsWith("qq:")).findFirst().get();
        assertEquals(user.s("user_id"), PreferenceUtils.getString("shared_preferences_set", "user_id", ""));
        assertTrue(MyApplication.getInstance().isLogin());
        ((GridView) setup.findViewById(R.id.study_condition_grade)).performItemClick(null, 1, 0);
        click(setup, R.id.study_condition_commit);
        assertEquals(MainActivity.class, next(setup).getClass());
        assertEquals(7, user.i("grade_id"));
    }

    /** QQ sign-in on the login screen after a phone account logged out: the phone account's sign-in is not kept for the QQ user. */
    @Test
    public void qqSignInAfterAPhoneAccount() {
        Activity main = login("13800000001");
        click(main, R.id.main_activity_bottom_tab_user);
        waitFor(() -> texts(main).contains("学豆 |"));
        click(main, R.id.user_fragment_header_layout);
        Activity info = next(main);
        click(info, R.id.user_info_activity_logout);
        Activity login = next(info);
        click(login, R.id.login_qq);
        assertEquals(SetingClassInfoActivity.class, next(login).getClass());
        assertEquals("", PreferenceUtils.getString("shared_preferences_set", "login_account", null));
        assertEquals("", PreferenceUtils.getString("shared_preferences_set", "login_pwd", null));
    }

    /** Logging out from the profile: the login screen, no session left in the app, so the server knows it no more. */
    @Test
    public void logoutFromProfile() {
        Activity main = login("13800000001");
        click(main, R.id.main_activity_bottom_tab_user);
        waitFor(() -> texts(main).contains("学豆 |"));
        click(main, R.id.user_fragment_header_layout);
        Activity info = next(main);
        assertFalse(ApiHelper.getSessionToken(server.baseUrl()).isEmpty());
        click(info, R.id.user_info_activity_logout);
        assertEquals(LoginActivity.class, next(info).getClass());
        assertFalse(MyApplication.getInstance().isLogin());
        assertEquals("", ApiHelper.getSessionToken(server.baseUrl()));
        // the welcome data fetched now is anonymous: the server no longer lists the user's class
        AdController.runAfterLogin(() -> { });
        waitFor(() -> "".equals(PreferenceUtils.getString("shared_preferences_set", "tab_class_id", "x")));
        assertEquals("", PreferenceUtils.getString("shared_preferences_set", "tab_class_id", "x"));
    }

    /** The server forgets the session: its error_code 1 logs the app out and opens the login screen. */
    @Test
    public void sessionExpiredLogsOut() {
        Activity main = login("13800000001");
        server.db.sessions.clear();
        click(main, R.id.main_activity_bottom_tab_user);
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MyApplication.getInstance().isLogin());
        assertFalse(PreferenceUtils.getBoolean("shared_preferences_set", "study_info_is_seting", true));
        assertEquals("", ApiHelper.getSessionToken(server.baseUrl()));
        // logging in again goes straight back to the main screen
        assertEquals(MainActivity.class, login("13800000001").getClass());
    }
}
