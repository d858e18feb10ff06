/*
 * Checks how ApiResponseParser reads a reply's envelope and what ParamSigner.sign appends to a
 * form request. parse feeds a raw JSON string to a parser built for the login request type, so a
 * successful reply comes back as UserInfoResponseData. The refusal tests first set the login flag,
 * a preference and a recorded cookie. They then check which of these the parse leaves in place and
 * whether it started LoginActivity. The signer test rebuilds the expected query string from the
 * device's values and the timestamp it cuts out of the output.
 */
package com.sybelio.studycraft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sybelio.download.ContentBodyPair;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.util.DeviceInfo;
import com.sybelio.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The envelope rules of ApiResponseParser and the common fields ParamSigner signs. */
public class ApiRulesTest extends AppTest {

    /**
     * The request type decides the result class. successParsesTheData casts the result to
     * UserInfoResponseData.
     */
    static ApiResult parse(String json) throws Exception {
        return new ApiResponseParser<ApiResult>(ApiRequestType.API_REQ_POST_LOGIN).parseResponse(json);
    }

    @Test
    public void successParsesTheData() throws Exception {
        ApiResult r = parse("{\"success\":true,\"data\":{\"user_id\":\"u9\",\"nick_name\":\"小明\",\"integral\":5}}");
        UserInfoResponseData user = (UserInfoResponseData) r;
        assertEquals("u9", user.getUserInfo().getUserId());
        assertEquals(5, user.getUserInfo().getIntegral());
        // The raw data text is checked through the nickname it contains.
        assertTrue(user.getData().contains("小明"));
    }

    /** error_code 1: the session is over; the app logs out and opens the login screen. */
    @Test
    public void errorCodeOneLogsOut() throws Exception {
        MyApplication.getInstance().setLogin(true);
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
        // Records a session cookie for the base URL, so the test can see it cleared afterwards.
        ApiHelper.recordHeaders("[[\"Set-Cookie\",\"sid=abc\"]]", server.baseUrl());
        ApiResult r = parse("{\"success\":false,\"error_code\":1,\"message\":\"请先登录\"}");
        assertEquals(1, r.getCode());
        assertEquals("请先登录", r.getErrorMessage());
        assertFalse(MyApplication.getInstance().isLogin());
        // With a default of true, this passes only if the flag was written back as false. A
        // removed key would read as true.
        assertFalse(PreferenceUtils.getBoolean("shared_preferences_set", "study_info_is_seting", true));
        // The cleared session token reads as an empty string, not null.
        assertEquals("", ApiHelper.getSessionToken(server.baseUrl()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A refusal without a code keeps the session and carries the server's message. */
    @Test
    public void messageWithoutCode() throws Exception {
        MyApplication.getInstance().setLogin(true);
        ApiResult r = parse("{\"success\":false,\"message\":\"帐号或密码错误\"}");
        // A reply without error_code reads as code 0.
        assertEquals(0, r.getCode());
        assertEquals("帐号或密码错误", r.getErrorMessage());
        assertTrue(MyApplication.getInstance().isLogin());
        // null here means no screen was started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The upload screens sign their own fields plus ParamSigner's: the same common fields, in the same order, as every form request. */
    @Test
    public void signerAddsAndListsTheCommonFields() {
        UploadResourceParams params = new UploadResourceParams(server.baseUrl() + "user/update/", "");
        // Taken before signing, so the signed t must be equal or later.
        long before = System.currentTimeMillis();
        String signed = ParamSigner.sign(params);
        DeviceInfo device = MyApplication.getInstance().getHelper();
        // A null or empty IMEI is signed as "default".
        String imei = device.getImei() == null || device.getImei().isEmpty() ? "default" : device.getImei();
        // Cuts t from just after "&t=" to before the trailing "&". For example, "...&t=123&" gives
        // "123".
        String t = signed.substring(signed.indexOf("&t=") + 3, signed.length() - 1);
        assertEquals("imei=" + imei + "&screen_width=" + device.getScreenWidth() + "&screen_height=" + device.getScreenHeight()
                + "&channel=normal&t=" + t + "&", signed);
        assertTrue(Long.parseLong(t) >= before);
        StringBuilder names = new StringBuilder();
        // sign also adds each field to the post data, one pair per field, in the same order as the
        // string.
        for (ContentBodyPair pair : params.getPostData()) {
            names.append(pair.getName()).append(' ');
        }
        assertEquals("imei screen_width screen_height channel t ", names.toString());
    }
}
