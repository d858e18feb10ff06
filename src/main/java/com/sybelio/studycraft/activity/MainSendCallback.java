/*
 * Handles the reply to MainActivity's send-service call. On success it logs and dispatches a
 * USER_INTEGRAL_CHANGED event through EventCenter to whatever listens for that code. On failure it
 * only logs the server message.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

// 发送服务回调
class MainSendCallback implements ApiCallback {

    final MainActivity mainActivity;

    MainSendCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(Response response) {
        TagLogger.debug("MainActivity", "onApiCompleted sendServe");
        EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_INTEGRAL_CHANGED));
    }

    @Override
    public void onFailure(int code, String message) {
        TagLogger.debug("MainActivity", "onApiError sendServe errorCodeMessage=" + message);
    }
}
