/*
 * Turns a sign-in JSON response into a SignInResult and sets a result code on BaseResponse.
 * parseRawData logs the text, rejects empty input with null and hands the whole top-level object
 * to SignInResult.parseRawData. Malformed JSON sets code 2002 and leaves the result null;
 * otherwise the code is 0.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class SignInApiResponseData extends BaseResponse {

    private static TagLogger logger = new TagLogger("MySignInApiResponseData");

    private SignInResult result;

    public SignInResult getResult() {
        return result;
    }

    public void setResult(SignInResult result) {
        this.result = result;
    }

    public static SignInApiResponseData parseRawData(String jsonData) {
        // Logging happens before the empty check, so rejected input is logged too.
        logger.info(jsonData);
        if (!StringUtils.isNotEmpty(jsonData)) {
            return null;
        }
        SignInApiResponseData responseData = new SignInApiResponseData();
        try {
            responseData.setResult(SignInResult.parseRawData(jsonData));
            responseData.setCode(0);
        } catch (JSONException e) {
            // setResult was not reached, so getResult returns null with this code.
            responseData.setCode(2002);
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * Fields of one sign-in reply; msg is stored as message and image_url as imageUrl.
     */
    public static class SignInResult {
        private int type;
        private String message;
        private long integral;
        private String signInfo;
        private String extra;
        private String imageUrl;

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSignInfo() {
            return signInfo;
        }

        public void setSignInfo(String signInfo) {
            this.signInfo = signInfo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getIntegral() {
            return integral;
        }

        public void setIntegral(long integral) {
            this.integral = integral;
        }

        /**
         * No empty check here; parseRawData above filters empty text first, and malformed text
         * throws from the JSONObject constructor. Missing keys give 0 for type and integral and
         * empty strings for the text fields.
         */
        public static SignInResult parseRawData(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            SignInResult info = new SignInResult();
            // extra keeps the whole raw JSON text, not one field.
            info.setExtra(jsonString);
            info.setType(json.optInt("type"));
            info.setImageUrl(json.optString("image_url"));
            info.setMessage(json.optString("msg"));
            info.setIntegral(json.optLong("integral"));
            info.setSignInfo(json.optString("sign_info"));
            return info;
        }

        /**
         * Returns the same value as getType.
         */
        public int getStatus() {
            return type;
        }
    }
}
