/*
 * Handles the reply to publishing a message from LearnTalkDomainActivity, and does nothing once
 * the activity is finishing. Success dismisses the loading dialog and clears the input. A
 * MessageResponse is also appended to the adapter as a one-entry map keyed by its timestamp, and
 * the refresh layout is switched to SUCCESS. Failure shows the server error text, or a default
 * message when that text is empty.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.MessageListResponse;
import com.sybelio.studycraft.api.MessageResponse;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.LinkedHashMap;

class LearnTalkDomainPublishCallback implements ApiCallback {
    final LearnTalkDomainActivity activity;

    LearnTalkDomainPublishCallback(LearnTalkDomainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response message) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            activity.publishView.clearContent();
            // A reply of any other type still clears the input but adds nothing and shows no
            // toast.
            if (message instanceof MessageResponse) {
                MessageListResponse.Message2 info = ((MessageResponse) message).getMessage();
                LinkedHashMap<String, MessageListResponse.Message2> list_item = new LinkedHashMap<String, MessageListResponse.Message2>();
                list_item.put(info.getTimestamp(), info);
                activity.adapter.addMessages(list_item);
                activity.refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
                activity.refreshLayout.showErrorView(false, "");
                activity.adapter.notifyDataSetChanged();
                ToastUtil.showShortToast("发表成功!").show();
            }
        }
    }

    @Override
    public void onFailure(int code, String error) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            ToastUtil.showShortToast(StringUtils.isEmpty(error) ? "发表失败!" : error).show();
        }
    }
}
