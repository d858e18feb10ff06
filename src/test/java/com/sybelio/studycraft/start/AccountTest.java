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

import org.junit.Test;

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
        assertEquals("请输入正确的验证码", Shown.toast());

        type(register, R.id.edit_code, "000000".equals(server.verifyCode(PHONE)) ? "111111" : "000000");
        click(register, R.id.common_header_right_button);
        waitFor(() -> Shown.toast().contains("验证码错误"));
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
        waitFor(() -> Shown.toast().contains("帐号或密码错误"));
        assertFalse(MyApplication.getInstance().isLogin());

        type(login, R.id.login_edit_account, "13900000001");
        type(login, R.id.login_edit_pwd, "123456");
        click(login, R.id.login_btn_login);
        waitFor(() -> Shown.toast().contains("老师帐号无法登录学生端"));
        assertFalse(MyApplication.getInstance().isLogin());
        assertTrue(server.db.sessions.isEmpty());
    }

    /** Forgot password: code, new password twice; the new password logs in. */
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
        assertEquals("两次密码设置不同！", Shown.toast());
        type(reset, R.id.re_edt_pwd, "newpass");
        click(reset, R.id.common_header_right_button);
        waitFor(() -> Shown.toast().contains("修改密码成功"));
        assertEquals("newpass", user("13800000002").s("passwd"));
        assertEquals(MainActivity.class, next(reset).getClass());
        assertEquals(RegisterPhoneActivity.class, reset.getClass());
    }
}
