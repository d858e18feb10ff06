/*
 * Handles the topic delete response. On failure it shows a toast with the server message and
 * dismisses the loading dialog. On success it dismisses the dialog, removes the item at the
 * captured position and refreshes the list, dispatching CLASS_SPACE_CHANGED once the list is
 * empty.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class ClassSpaceDeleteCallback implements ApiCallback {
	final ClassSpaceAdapter adapter;
	final int position;

	ClassSpaceDeleteCallback(ClassSpaceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onFailure(int errorCode, String message) {
		ToastUtil.showShortToast("删除帖子失败" + message).show();
		adapter.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(Response response) {
		adapter.progressDialog.dismiss();
		// Removal is by index, so the position must still point at the deleted topic when the
		// response arrives.
		adapter.getItems().remove(position);
		adapter.notifyDataSetChanged();
		if(adapter.getItems() == null ||adapter.getItems().size() == 0){
			EventCenter.dispatch(new EventCenter.Event(EventCodes.CLASS_SPACE_CHANGED));
		}
		ToastUtil.showShortToast("删除帖子成功").show();
	}
}
