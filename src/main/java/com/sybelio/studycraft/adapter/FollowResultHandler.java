/*
 * Receives the result of a follow submission made from AddFriendAdapter. When the result is a
 * FocusStateResponse, it writes the returned state into the tapped friend and redraws the adapter
 * so the button label changes. Any other result is ignored.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.studycraft.api.FocusStateResponse;
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.studycraft.event.SubmitHelper;

class FollowResultHandler implements SubmitHelper.ResultCallback {
	final AddFriendAdapter adapter;
	final UserFriend item;

	FollowResultHandler(AddFriendAdapter adapter, UserFriend item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onResult(Object object) {
		if (object instanceof FocusStateResponse) {
			FocusStateResponse focusStateResponse = (FocusStateResponse) object;
			int focusState = focusStateResponse.getFocusState();
			// update the item
			item.setFocusState(focusState);
			adapter.notifyDataSetChanged();
		}
	}
}
