/*
 * Handles follow submissions made from FriendListAdapter. A FocusStateResponse result has its
 * state copied onto the tapped UserFriend, and the adapter is redrawn so the button shows the new
 * label. Results of any other type change nothing.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.studycraft.api.FocusStateResponse;
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.studycraft.event.SubmitHelper;

class FriendFollowHandler implements SubmitHelper.ResultCallback {
	final FriendListAdapter adapter;
	final UserFriend item;

	FriendFollowHandler(FriendListAdapter adapter, UserFriend item) {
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
