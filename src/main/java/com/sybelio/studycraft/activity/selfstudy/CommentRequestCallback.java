/*
 * Handles the server reply to a comment submission on the comment screen. Either outcome dismisses
 * the activity's loading dialog. A success also clears the input and refreshes the list.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.CommentDetailResponse;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class CommentRequestCallback implements ApiCallback {
    final SelfStudyCommentActivity activity;

    CommentRequestCallback(SelfStudyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Nothing is touched once the activity is finishing, so a late reply does no UI work on a
        // closing screen.
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            ToastUtil.showShortToast(StringUtils.isEmpty(errorMessage) ? "" : errorMessage)
                    .show();
        }
    }

    @Override
    public void onSuccess(Response response) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            activity.publishView.clearContent();
            // The input is cleared on any success, but the toast and the refresh with arguments 1,
            // 1 happen only when the response is a CommentDetailResponse.
            if (response instanceof CommentDetailResponse) {
                ToastUtil.showShortToast("").show();
                activity.onRefreshAction(1, 1);
            }
        }
    }
}
