/*
 * Logs the outcome of a send request made from MessageAnswerActivity and changes no UI. The topic
 * id given at construction appears only in the success line.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

class MessageAnswerSendCallback implements ApiCallback {
    final MessageAnswerActivity activity;
    final String topicId;

    MessageAnswerSendCallback(MessageAnswerActivity messageansweractivity, String s) {
        activity = messageansweractivity;
        topicId = s;
    }

    @Override
    public void onFailure(int i, String s)
    {
        // Both outcomes log at error level through the activity's logger.
        activity.logger.error((new StringBuilder()).append("onApiError sendServe errorCodeMessage=").append(s).toString());
    }

    @Override
    public void onSuccess(Response response)
    {
        activity.logger.error((new StringBuilder()).append("onApiCompleted sendServe id=").append(topicId).toString());
    }
}
