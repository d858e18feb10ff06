/*
 * Handles the result of a class-space reply delete sent by ClassSpaceReplyAdapter.deleteReply. On
 * failure it shows a toast with the server message and dismisses the loading dialog. On success it
 * publishes the new reply count and a class-space change event, dismisses the dialog and removes
 * the reply at the captured position.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BaseResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteReplyCallback implements ApiCallback {
    final ClassSpaceReplyAdapter adapter;
    final int position;

    DeleteReplyCallback(ClassSpaceReplyAdapter classSpaceReplyAdapter, int i) {
        this.adapter = classSpaceReplyAdapter;
        this.position = i;
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtil.showShortToast("删除评论失败" + message).show();
        this.adapter.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // The response must be a BaseResponse whose data is a JSON object. optInt gives 0 when
            // item_count is absent, and a parse error is printed and skipped so the rest of the
            // success path still runs.
            EventCenter.dispatch(new EventCenter.Event(EventCodes.CLASS_SPACE_REPLY_COUNT_CHANGED,
                    Integer.valueOf(new JSONObject(((BaseResponse) response).getData()).optInt("item_count"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventCenter.post(new EventCenter.Event(EventCodes.CLASS_SPACE_CHANGED));
        this.adapter.progressDialog.dismiss();
        this.adapter.getReplies().remove(this.position);
        this.adapter.notifyDataSetChanged();
        ToastUtil.showShortToast("删除评论成功").show();
    }
}
