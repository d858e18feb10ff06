/*
 * Receives the follow submission result for one contact: a FocusStateResponse state is written
 * into the contact held in the adapter's list and the list is redrawn, while other results change
 * nothing.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.studycraft.api.ContactListResponseData.Contact;
import com.sybelio.studycraft.api.FocusStateResponse;
import com.sybelio.studycraft.event.SubmitHelper;

class FriendFollowCallback implements SubmitHelper.ResultCallback {
	final ContactListAdapter adapter;
	final Contact item;

	FriendFollowCallback(ContactListAdapter adapter, Contact item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof FocusStateResponse) {
			int focusState = ((FocusStateResponse) result).getFocusState();
			item.setFocusState(focusState);
			adapter.notifyDataSetChanged();
		}
	}
}
