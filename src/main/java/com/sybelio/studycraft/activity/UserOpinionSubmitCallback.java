/*
 * Handles the reply to the feedback submission for UserOpinionActivity. The progress dialog is
 * cancelled on both paths. Failure shows a toast with errorMsg appended and leaves the screen
 * open. Success shows a confirmation and finishes the activity.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

    class UserOpinionSubmitCallback implements ApiCallback {
    final UserOpinionActivity activity;

    UserOpinionSubmitCallback(UserOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
            activity.progressDialog.cancel();
            ToastUtil.showShortToast("提交失败" + errorMsg).show();
        }

        @Override
        public void onSuccess(Response response) {
            activity.progressDialog.cancel();
            ToastUtil.showShortToast("反馈提交成功").show();
            activity.finish();
        }
    }
