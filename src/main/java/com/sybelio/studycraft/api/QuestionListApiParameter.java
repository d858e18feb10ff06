/*
 * Holds a user id, timestamp, direct value and limit for a question list request and copies them
 * into a new parameter map on each getParams call; the setters change timestamp, limit or user id
 * for the next call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionListApiParameter implements ParamsProvider {
    private String timestamp = "";

    private int direct;

    private int limit = 10;

    private String userId;

    /**
     * This only constructor always replaces the defaults of an empty timestamp and a limit of 10.
     */
    public QuestionListApiParameter(String userId, String timestamp, int direct, int len) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.direct = direct;
        this.limit = len;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        // userId goes in unchanged, so a null id reaches ParamValue as null.
        params.put("user_id", new ParamValue(userId, true));
        params.put("direct", new ParamValue(direct + "", true));
        params.put("limit", new ParamValue(limit + "", true));
        params.put("timestamp", new ParamValue(timestamp, true));
        return params;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
