/*
 * Handles the result of loading one listening question for the read-only list activity. On failure
 * it picks a message, shows a toast, puts the error view in its error state and hides the content.
 * On success it stores the group data, binds the title, question id and sub-contents, reveals the
 * content and starts preparing URLs for the sub-contents. Null data or an empty sub-content list
 * shows a no-content error instead.
 */
package com.sybelio.studycraft.activity.listening;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.homework.QuestionData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class ListenOnlyReadLoadCallback implements ApiCallback {

    final ListenListOnlyReadActivity activity;

    ListenOnlyReadLoadCallback(ListenListOnlyReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // One toast shows for every failure, after any local text is chosen.
        if (StringUtils.isEmpty(message)) {
            // A server message, when present, is kept; local text only fills an empty one and is
            // chosen by request code.
            if (requestCode == 1003) {
                message = activity.getString(R.string.error_no_network);
            } else if (requestCode == 1001) {
                message = activity.getString(R.string.error_network_connect);
            } else if (requestCode == 2002) {
                message = activity.getString(R.string.error_data_parse);
            } else {
                // Other codes leave no message, so the toast shows the bare prefix and the error
                // view gets null.
                message = null;
            }
        }
        if (!StringUtils.isEmpty(message)) {
            ToastUtil.showShortToast("获取列表失败" + message).show();
        } else {
            ToastUtil.showShortToast("获取列表失败").show();
        }
        activity.errorView.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, message);
        activity.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Response response) {
        QuestionData data = (QuestionData) response;
        // A null response or zero sub-contents stops here, and the contentLayout visibility is
        // left unchanged.
        if (data == null || data.getSubContents().size() == 0) {
            activity.errorView.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "暂时没有内容");
            return;
        }
        // listenData is set before bindData runs.
        activity.listenData = data.getGroup();
        activity.bindData(data.getTitle(), data.getQuestionId(), data.getSubContents());
        activity.errorView.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
        activity.contentLayout.setVisibility(View.VISIBLE);
        ListenListOnlyReadActivity.startPrepareUrls(activity, data.getSubContents());
    }
}
