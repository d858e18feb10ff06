/*
 * Turns a raw JSON response string into an ApiResult for one request type, and logs the user out
 * when the server sends error code 1. parse hands the string to parseResponse, which reads the
 * "success" flag. On success the registry builds the typed result from the "data" field, with
 * createResult as a fallback. On failure the createParser result carries the error code and
 * message. Empty input yields a bare createParser result, and malformed JSON yields null.
 */
package com.sybelio.studycraft.api;

import android.content.Intent;

import com.sybelio.network.ApiHelper;
import com.sybelio.net.callback.ParseException;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.AppContext;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser<R extends ApiResult> implements com.sybelio.net.callback.ResponseParser {

    /**
     * JSON field names of the response envelope; each constant holds the literal key passed to the
     * optXxx lookups below.
     */
    enum ResponseKey {
        RES_SUCCESS_CODE("success"), 
        RES_ERROR_ERROR_CODE("error_code"), 
        RES_ERROR_MESSAGE("message"), 
        RES_VERSION("version"),
        RES_DEVICE("device"),
        RES_DATA("data");
        
        public String key ;
        private ResponseKey(String key){
            this.key = key;
        }
    }
    
    /**
     * Chooses the typed result through RequestParserRegistry; when null, the success path skips
     * parseByType and goes straight to createResult.
     */
    private ApiRequestType requestType;
    
    
    public ApiResponseParser(ApiRequestType requestType) {
        super();
        this.requestType = requestType;
    }
    
    @Override
    public Response parse(String response_content)  throws ParseException {
        return parseResponse(response_content);
    }
    
    @SuppressWarnings("unchecked")
    public final R parseResponse(String response_content)  throws ParseException {
        ApiResult result = null;
        
        if (StringUtils.isNotEmpty(response_content)) {
            
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response_content);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            
            // Created before the success check so the error branch has an object to carry the code
            // and message; on success it is replaced below.
            result = RequestParserRegistry.createParser(requestType);
            
            if ( jsonObject.optBoolean(ResponseKey.RES_SUCCESS_CODE.key, false)) {
                String data = jsonObject.optString(ResponseKey.RES_DATA.key);
                if (requestType != null) {
                    result = RequestParserRegistry.parseByType(requestType, data);
                } 
                if (result == null) {
                    result = createResult(data);
                }
                // Keeps the raw data JSON on the result when the typed parser stored none, so
                // callers can still read it through getData.
                if (result != null && StringUtils.isEmpty(result.getData())) {
                    result.setData(data);
                }
            } else {
                // optInt gives 0 for a missing code, so {"success":false,"message":"x"} ends with
                // code 0 and message x, while error_code 1 also runs the logout steps before the
                // code is set.
                if (jsonObject.optInt(ResponseKey.RES_ERROR_ERROR_CODE.key) > 0) {
                    // 需要重新登录状态处理
                    if (jsonObject.optInt(ResponseKey.RES_ERROR_ERROR_CODE.key) == 1) {
                        ApiHelper.clearSession();                     
                        MyApplication.getInstance().setLogin(false);
                        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", false);
                        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an Activity; CLEAR_TOP drops screens above an
                        // existing login screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(intent);
                        
                        EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_LOGGED_OUT));
                    }
                    result.setCode(jsonObject.optInt(ResponseKey.RES_ERROR_ERROR_CODE.key));
                } else {
                    result.setCode(0);
                }
                result.setErrorMessage(jsonObject.optString(ResponseKey.RES_ERROR_MESSAGE.key));
            }
        } else {
            // 空响应
            result = RequestParserRegistry.createParser(requestType);
        }
        return (R) result;
    }
    
    /**
     * Used only on success when the registry gives no result; returns null here, so a subclass
     * overrides it to build its own R from the data JSON.
     */
    public R createResult(String rawData) {
        return null;
    }
}
