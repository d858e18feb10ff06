package com.sybelio.studycraft.api;

/**
 * Base of the endpoint parsers. The error code and the status are the response code under other
 * names: 0 is success.
 */
public class BaseResponse extends ApiResult {

    /**
     * For endpoints whose data carries nothing to read; the raw data stays available through getData.
     */
    public static BaseResponse parseRawData(String rawData) {
        BaseResponse response = new BaseResponse();
        response.setCode(0);
        return response;
    }

    public int getErrorCode() {
        return getCode();
    }

    public void setErrorCode(int errorCode) {
        setCode(errorCode);
    }

    public void setStatus(int status) {
        setCode(status);
    }
}
