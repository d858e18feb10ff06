/*
 * Handles the result of a reply delete started from CommunityDetailAdapter. On failure it shows a
 * toast with the server message appended and dismisses the loading dialog. On success it dismisses
 * the dialog, removes the item at the captured position, refreshes the list, shows a toast and
 * dispatches CLASS_SPACE_CHANGED.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class CommunityDetailReplyDeleteCallback implements ApiCallback{
	final CommunityDetailAdapter adapter;
    final int position;

    CommunityDetailReplyDeleteCallback(CommunityDetailAdapter communityDetailAdapter, int i) {
        this.adapter = communityDetailAdapter;
        this.position = i;
    }

	@Override
	public void onFailure(int code, String message) {
        ToastUtil.showShortToast("删除评论失败"+message).show();
        adapter.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(Response response) {
        adapter.progressDialog.dismiss();
        // The item is removed before notifyDataSetChanged so that the redraw drops the row.
        adapter.getItems().remove(position);
        adapter.notifyDataSetChanged();
        ToastUtil.showShortToast("删除评论成功").show();
    	EventCenter.dispatch(new EventCenter.Event(EventCodes.CLASS_SPACE_CHANGED));
        EventCenter.dispatch(new EventCenter.Event(EventCodes.CLASS_SPACE_CHANGED));
	}

}
