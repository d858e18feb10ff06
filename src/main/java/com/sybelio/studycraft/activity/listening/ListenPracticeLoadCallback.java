/*
 * Handles the result of loading a listening homework for the practice list activity. On failure it
 * resolves a message, shows it in a toast after a fixed prefix, shows the error view and hides the
 * list. On success it copies the finished flag, passes the name, subtitle, score and questions to
 * showData, marks the error view successful and shows the list. Null data or an empty question
 * list shows a no-content error instead.
 */
package com.sybelio.studycraft.activity.listening;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.homework.HomeworkData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class ListenPracticeLoadCallback implements ApiCallback {

    final ListenPracticeListActivity activity;

    ListenPracticeLoadCallback(ListenPracticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // One toast shows for every failure, after any local text is chosen.
        if (StringUtils.isEmpty(message)) {
            // Local text is used only when the server sent none: codes 1003, 1001 and 2002 map to
            // the no-network, connection and parse strings.
            if (requestCode == 1003) {
                message = activity.getString(R.string.error_no_network);
            } else if (requestCode == 1001) {
                message = activity.getString(R.string.error_network_connect);
            } else if (requestCode == 2002) {
                message = activity.getString(R.string.error_data_parse);
            } else {
                // Any other code leaves the message null, so the toast is just the prefix and the
                // error view gets null.
                message = null;
            }
        }
        if (!StringUtils.isEmpty(message)) {
            ToastUtil.showShortToast("获取听力练习失败" + message).show();
        } else {
            ToastUtil.showShortToast("获取听力练习失败").show();
        }
        activity.errorView.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, message);
        activity.listView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Response response) {
        HomeworkData data = (HomeworkData) response;
        // This early return leaves the list's visibility untouched.
        if (data == null || data.getQuestions().size() == 0) {
            activity.errorView.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "暂时没有内容");
            return;
        }
        // loaded copies the homework's finished flag and is set before showData runs.
        activity.loaded = data.isFinished();
        activity.showData(
                data.getName(),
                data.getSubtitle(),
                data.getScore(),
                data.getQuestions()
        );
        activity.errorView.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
        activity.listView.setVisibility(View.VISIBLE);
    }
}
