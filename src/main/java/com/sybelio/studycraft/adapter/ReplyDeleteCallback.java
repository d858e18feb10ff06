/*
 * Finishes a reply delete request for CommunityReplyAdapter. On failure it shows a toast with the
 * server message and closes the loading dialog, leaving the list as it was. On success it
 * broadcasts the new reply count, closes the dialog, removes the row at the captured position and
 * refreshes the list.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyDeleteCallback implements ApiCallback {
    final CommunityReplyAdapter adapter;
    final int position;

    ReplyDeleteCallback(CommunityReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortToast("删除评论失败" + errorMessage).show();
        adapter.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // optInt gives 0 when item_count is missing. If the data is not a JSON object, the
            // count event is skipped, but the row is still removed below.
            int itemCount = new JSONObject(((ApiResult) response).getData()).optInt("item_count");
            EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_REPLY_COUNT_CHANGED, Integer.valueOf(itemCount)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.progressDialog.dismiss();
        // Removes by the index captured when delete was clicked, so the row removed is whichever
        // one sits at that index now.
        adapter.getItems().remove(this.position);
        adapter.notifyDataSetChanged();
        ToastUtil.showShortToast("删除评论成功").show();
    }
}
