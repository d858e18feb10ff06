/*
 * Logs the outcome of a community message send: success logs the send id captured at construction,
 * and failure logs the server's message. Both outcomes go to the error log level, and nothing is
 * shown to the user.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

class MessageCommunitySendCallback implements ApiCallback {
    private final MessageCommuityActivity activity;
    private final String sendId;

    MessageCommunitySendCallback(MessageCommuityActivity messageCommuityActivity, String str) {
        this.activity = messageCommuityActivity;
        this.sendId = str;
    }

    @Override
    public void onSuccess(Response response) {
        this.activity.logger.error("onApiCompleted sendServe id=" + this.sendId);
    }

    @Override
    public void onFailure(int i, String str) {
        this.activity.logger.error("onApiError sendServe errorCodeMessage=" + str);
    }
}
