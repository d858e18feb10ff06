/*
 * Reports the result of a report-post request to CommunitylistDetailActivity. Either way the
 * loading dialog is dismissed. A failure shows a toast with the server message appended, and a
 * success shows a toast saying the report awaits review; the activity stays open.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

class ReportPostCallback implements ApiCallback {
    final CommunitylistDetailActivity activity;

    ReportPostCallback(CommunitylistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int requestCode, String message) {
        ToastUtil.showShortToast("举报帖子失败" + message).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response resp) {
        activity.loadingDialog.dismiss();
        ToastUtil.showShortToast("举报成功,等待审核").show();
    }
}
