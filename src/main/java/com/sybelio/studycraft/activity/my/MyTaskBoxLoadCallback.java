/*
 * Fills MyTaskBoxActivity from a task-box response. The first category's sign-in list goes to
 * taskAdapter, with its name, title and info as headings. The entries go to advanceAdapter, and a
 * non-empty description is shown. Sections with no data are hidden, then refreshAdapters redraws
 * and the error and scroll views switch to the loaded state. On failure a toast always appears,
 * and the error view appears only when no advanced items are already shown.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.TaskBoxApiResponseData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class MyTaskBoxLoadCallback implements ApiCallback {
    final MyTaskBoxActivity activity;

    MyTaskBoxLoadCallback(MyTaskBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorCodeMessage) {
        ToastUtil.showShortToast("获取任务箱失败" + errorCodeMessage).show();
        if (activity.advanceAdapter.getItems() == null || activity.advanceAdapter.getItems().size() == 0) {
            activity.scrollView.setVisibility(View.GONE);
            activity.errorView.setViewState(CustomErrorInfoView.ViewState.ERROR);
        }
    }

    @Override
    public void onSuccess(Response response) {
        TaskBoxApiResponseData data = (TaskBoxApiResponseData) response;
        if (data.getCategories() == null || data.getCategories().size() == 0) {
            // 没有每日签到数据隐藏
            activity.commonTaskLayout.setVisibility(View.GONE);
        } else {
            // Only the first category is used; any further categories are ignored.
            TaskBoxApiResponseData.TaskCategory commonTask = data.getCategories().get(0);
            if (commonTask.getSignInList() == null || commonTask.getSignInList().size() == 0) {
                // 没有每日签到数据隐藏
                activity.commonTaskLayout.setVisibility(View.GONE);
            } else {
                activity.taskAdapter.setItems(commonTask.getSignInList());
                activity.dayTaskTitle.setText(commonTask.getName());
                activity.gridHeaderName.setText(commonTask.getTitle());
                activity.gridHeaderHint.setText(commonTask.getInfo());
            }
        }
        if (data.getEntries() == null || data.getEntries().size() == 0) {
            // 没有进阶任务数据隐藏
            activity.advanceTaskLayout.setVisibility(View.GONE);
        } else {
            activity.advanceAdapter.setItems(data.getEntries());
        }
        // Sections are only ever hidden here and the description only ever shown, so a repeated
        // load never reverses an earlier change.
        if (!StringUtils.isEmpty(data.getDescription())) {
            activity.taskDescription.setText(data.getDescription());
            activity.taskDescription.setVisibility(View.VISIBLE);
        }
        activity.refreshAdapters();
        activity.errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
        activity.scrollView.setVisibility(View.VISIBLE);
    }
}
