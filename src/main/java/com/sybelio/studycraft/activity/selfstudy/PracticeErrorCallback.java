/*
 * Forwards request outcomes to the same two activity methods as PracticeCallback. showLoadError
 * and onDataLoaded therefore receive results from both callbacks and must handle either kind.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

class PracticeErrorCallback implements ApiCallback {
    final SelfStudyPracticOrErrorActivity activity;

    PracticeErrorCallback(SelfStudyPracticOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.showLoadError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(Response response) {
        activity.onDataLoaded(response);
    }
}
