/*
 * Handles the reply to a follow request sent from SchoolBarAdapter and closes the adapter's
 * progress dialog in both outcomes. On success it marks the group as followed, redraws the list
 * and posts a follow-changed event that carries the group.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.FollowListData.GroupInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class FollowCallback implements ApiCallback {

	final SchoolBarAdapter adapter;
	final GroupInfo item;

	FollowCallback(SchoolBarAdapter adapter, GroupInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onFailure(int resultCode, String errorMsg) {
		adapter.progressDialog.dismiss();
		// Falls back to a default message when the server gives none.
		ToastUtil.showShortToast(StringUtils.isEmpty(errorMsg) ? "关注失败！" : errorMsg).show();
	}

	@Override
	public void onSuccess(Response httpResponse) {

		adapter.progressDialog.dismiss();
		ToastUtil.showShortToast("关注成功！").show();
		// The flag is set before notifyDataSetChanged so the row rebinds as followed, which also
		// removes its click listener.
		item.followed = true;
		adapter.notifyDataSetChanged();
		EventCenter.post(new EventCenter.Event(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED, item));
	}
}
