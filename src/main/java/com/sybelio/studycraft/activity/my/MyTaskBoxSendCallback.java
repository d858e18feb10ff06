/*
 * Only logs a send request's outcome through the activity's logger, adding the error message on
 * failure. It ignores the response content and changes no views or data.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

class MyTaskBoxSendCallback implements ApiCallback {

    final MyTaskBoxActivity activity;

    MyTaskBoxSendCallback(MyTaskBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response response) {
        activity.logger.info("onApiCompleted sendServe");
    }

    @Override
    public void onFailure(int errorCode, String errorCodeMessage) {
        activity.logger.info("onApiError sendServe errorCodeMessage=" + errorCodeMessage);
    }

}
