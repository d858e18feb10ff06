/*
 * Finishes a reply delete request when the topic's statistics change too. On failure it shows a
 * toast with the server message and closes the loading dialog. On success it sends
 * COMMUNITY_TOPICS_CHANGED twice. The first event carries a DetailExtras with item_count and
 * avg_score from the response data. The second has no payload and is sent after the row at the
 * captured position has been removed and the list refreshed.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyDeleteWithStatsCallback implements ApiCallback {
    final CommunityReplyAdapter adapter;
    final int position;

    ReplyDeleteWithStatsCallback(CommunityReplyAdapter adapter, int position) {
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
            JSONObject json = new JSONObject(((ApiResult) response).getData());
            CommunitylistDetailActivity.DetailExtras extras = new CommunitylistDetailActivity.DetailExtras();
            extras.itemCount = json.optInt("item_count");
            // Both values are read with optInt, so a missing key gives 0; for example
            // {"item_count":4} yields itemCount 4 and avgScore 0.
            extras.avgScore = json.optInt("avg_score");
            EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED, extras));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.progressDialog.dismiss();
        // The removal runs even when parsing failed above, because the JSONException is caught and
        // only printed.
        adapter.getItems().remove(this.position);
        adapter.notifyDataSetChanged();
        ToastUtil.showShortToast("删除评论成功").show();
        // This second dispatch carries no data and goes out after the list has already changed.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
    }
}
