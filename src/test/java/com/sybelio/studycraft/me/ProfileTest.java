/*
 * Exercises the profile screen reached from the 'me' tab header and the screens it opens: inline
 * edits of nickname, gender, class and avatar, the signature editor, the school picker, and phone
 * binding for an account created by Weibo sign-in. Both profile and weiboProfile store the main
 * activity in the main field, and profileEdit reads it at the end to see the tab reload. Edits
 * made in dialogs go through input or pickInDialog. Results from child screens are passed back
 * with returnResult before the profile's texts are checked. Each change is confirmed both in
 * server.db and on screen.
 */
package com.sybelio.studycraft.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.UserInfoActivity;
import com.sybelio.studycraft.activity.UserSignatureActivity;
import com.sybelio.studycraft.activity.personpk.UserSchoolInfoActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.J;

/** The profile screen and the screens it opens: signature, school, phone binding. */
public class ProfileTest extends MeBase {

    /**
     * Set by profile or weiboProfile, and null until one of them runs in the test.
     */
    Activity main;

    /**
     * Opens the 'me' tab for the given phone, taps the header and casts the next started activity
     * to the profile screen.
     */
    UserInfoActivity profile(String phone) {
        main = me(phone);
        click(main, R.id.user_fragment_header_layout);
        return (UserInfoActivity) next(main);
    }

    /**
     * Fills the edit text of the open dialog and confirms it. The nickname and class edits both go
     * through here.
     */
    static void input(String text) {
        ((EditText) dialog().findViewById(R.id.poaching_error_edit_text)).setText(text);
        clickDialog(R.id.custom_alert_dialog_positive_button);
    }

    @Test
    public void profileEdit() throws Exception {
        UserInfoActivity info = profile("13800000001");
        J u1 = server.db.users.get("u1");
        // nickname
        click(info, R.id.user_info_activity_nick_name_layout);
        input("明明");
        waitFor(() -> u1.s("nick_name").equals("明明"));
        assertEquals("明明", u1.s("nick_name"));
        // gender
        click(info, R.id.user_info_activity_user_sex_layout);
        // Picks the second option of the gender dialog, which the server stores as "F" and the
        // screen shows as 女生.
        pickInDialog(1);
        waitFor(() -> u1.s("gender").equals("F"));
        assertEquals("保存成功", waitToast("保存"));
        // class name
        click(info, R.id.user_info_activity_user_grade_layout);
        input("初一(3)班");
        waitFor(() -> u1.s("clazz_name").equals("初一(3)班"));
        // avatar from the gallery, then cropped
        click(info, R.id.user_info_header_layout);
        // The second option of the avatar dialog starts an ACTION_PICK for the gallery.
        pickInDialog(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a content URI as if an image had been chosen, and the app then
        // starts a crop.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent's EXTRA_OUTPUT is where the app expects the cropped image. No crop app
        // runs here, so the test writes that file itself.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // These bytes only give the file some content before the result arrives.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload counts as done once avatar_url is non-empty, and the stored URL must point
        // under files/.
        waitFor(() -> !u1.s("avatar_url").isEmpty());
        assertTrue(u1.s("avatar_url"), u1.s("avatar_url").contains("files/"));
        String shown = texts(info);
        assertTrue(shown, shown.contains("明明 | 女生") && shown.contains("初一(3)班"));
        assertEquals("F", u1.s("gender"));
        // the 'me' tab reloads after a save
        assertTrue(waitFor(() -> texts(main).contains("明明")));
    }

    /** Signs in with Weibo (an account with no phone yet), sets the grade, opens the profile. */
    UserInfoActivity weiboProfile() {
        // Starts a fresh login screen instead of using me(...), because this account must come
        // from Weibo sign-in.
        Activity login = start(LoginActivity.class);
        click(login, R.id.login_sina);
        Activity grade = next(login);
        ((AdapterView<?>) grade.findViewById(R.id.study_condition_grade)).performItemClick(null, 1, 0);
        click(grade, R.id.study_condition_commit);
        main = next(grade);
        click(main, R.id.main_activity_bottom_tab_user);
        // Waits for the bean label so that the profile has loaded before the header is tapped.
        waitFor(() -> texts(main).contains("学豆 |"));
        click(main, R.id.user_fragment_header_layout);
        return (UserInfoActivity) next(main);
    }

    @Test
    public void bindPhoneAfterWeiboSignIn() {
        UserInfoActivity info = weiboProfile();
        assertTrue(texts(info), texts(info).contains("绑定手机"));
        Activity bind = open(info, R.id.user_info_activity_user_phone_layout);
        type(bind, R.id.register_phone_edit, "13800000009");
        click(bind, R.id.btn_get_code);
        // Reads the code the stub server issued for that number, and waitFor yields it once it
        // exists.
        String code = waitFor(() -> server.verifyCode("13800000009"));
        type(bind, R.id.edit_code, code);
        // the password is asked for: a Weibo account has none yet
        click(bind, R.id.common_header_right_button);
        // The password is checked locally before any request is sent. It must be 6 to 16 letters
        // or digits, and an empty one is refused.
        assertEquals("密码为6到16位字母或数字", toast());
        type(bind, R.id.bound_user_phone_pwd, "654321");
        click(bind, R.id.common_header_right_button);
        assertEquals("更新手机号成功", waitToast("手机号"));
        // Hands the bind screen's result back to the profile, which then shows the new number.
        returnResult(info, bind);
        assertTrue(texts(info), texts(info).contains("13800000009 | 手机号"));
        // the phone and password now log in
        assertTrue(login("13800000009", "654321") instanceof MainActivity);
    }

    @Test
    public void bindPhoneRefusals() {
        Activity bind = open(weiboProfile(), R.id.user_info_activity_user_phone_layout);
        // no number, then a malformed one: refused before any request
        click(bind, R.id.btn_get_code);
        // An empty number is refused locally, before any code is requested.
        assertEquals("请输入手机号", toast());
        type(bind, R.id.register_phone_edit, "1380000");
        click(bind, R.id.btn_get_code);
        // "1380000" has only 7 digits and is refused locally as malformed.
        assertEquals("请输入正确的手机号", toast());
        // another account's number: the server refuses a code
        type(bind, R.id.register_phone_edit, "13800000002");
        click(bind, R.id.btn_get_code);
        // 13800000002 is u2's phone, so the server refuses to send a code for it.
        assertEquals("该手机号已被其他帐号绑定", waitToast("绑定"));
        // a wrong code
        type(bind, R.id.register_phone_edit, "13800000009");
        click(bind, R.id.btn_get_code);
        waitFor(() -> server.verifyCode("13800000009"));
        // Always types a code that differs from the one the server issued: 111111 if the real code
        // is 000000, and 000000 otherwise.
        type(bind, R.id.edit_code, "000000".equals(server.verifyCode("13800000009")) ? "111111" : "000000");
        type(bind, R.id.bound_user_phone_pwd, "654321");
        click(bind, R.id.common_header_right_button);
        assertEquals("验证码错误", waitToast("验证码"));
        // After a refused code the bind screen stays open.
        assertTrue(!bind.isFinishing());
    }

    @Test
    public void signature() {
        UserInfoActivity info = profile("13800000001");
        Activity sign = open(info, R.id.user_info_activity_user_signature_layout);
        assertEquals("好好学习", ((EditText) sign.findViewById(R.id.user_signature_content)).getText().toString());
        // The seeded signature 好好学习 has 4 characters and 46 remain, so the editor's limit works
        // out to 50.
        assertTrue(texts(sign), texts(sign).contains("还能输入46字"));
        type(sign, R.id.user_signature_content, "天天向上");
        click(sign, R.id.common_header_right_button);
        returnResult(info, sign);
        J u1 = server.db.users.get("u1");
        waitFor(() -> u1.s("signature").equals("天天向上"));
        assertEquals("天天向上", u1.s("signature"));
        assertTrue(texts(info), texts(info).contains("天天向上"));
    }

    @Test
    public void schoolPick() {
        UserInfoActivity info = profile("13800000004");
        UserSchoolInfoActivity school = (UserSchoolInfoActivity) open(info, R.id.user_info_activity_user_school_layout);
        ListView list = school.findViewById(R.id.dialog_listview);
        // 北京市 is tapped twice, first at the province level and then at the city level, before the
        // district 海淀区.
        for (String place : new String[] {"北京市", "北京市", "海淀区"}) {
            assertTrue(texts(school), texts(school).contains(place));
            list.performItemClick(null, position(school, list, place), 0);
            idle(100);
        }
        waitFor(() -> texts(school).contains("北京市海淀实验中学"));
        list.performItemClick(null, position(school, list, "北京市海淀实验中学"), 0);
        returnResult(info, school);
        J u4 = server.db.users.get("u4");
        // Once school_id is stored, the region_id saved with it must be the chosen district's id.
        waitFor(() -> u4.s("school_id").equals("1"));
        assertEquals("110108", u4.s("region_id"));
        assertTrue(texts(info), texts(info).contains("北京市海淀实验中学"));
    }

    /** The header's back steps up a level (city list back to provinces); from provinces it closes. */
    @Test
    public void schoolPickBackStepsUp() {
        UserInfoActivity info = profile("13800000004");
        UserSchoolInfoActivity school = (UserSchoolInfoActivity) open(info, R.id.user_info_activity_user_school_layout);
        ListView list = school.findViewById(R.id.dialog_listview);
        list.performItemClick(null, position(school, list, "北京市"), 0);
        idle(100);
        assertTrue(texts(school), texts(school).contains("选择市"));
        click(school, R.id.common_header_left_button);
        // The first back press returns to the province list (选择省) without finishing the picker.
        assertTrue(!school.isFinishing() && texts(school).contains("选择省"));
        click(school, R.id.common_header_left_button);
        assertTrue(school.isFinishing());
    }

    /**
     * Builds each row's view with getView and matches only rows that are plain TextViews with
     * exactly this text. Because the match is exact, 北京市 does not match 北京市海淀实验中学. No header
     * offset is added. On a miss, the error lists the screen's texts.
     */
    static int position(Activity a, ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row instanceof android.widget.TextView && text.equals(((android.widget.TextView) row).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(a));
    }
}
