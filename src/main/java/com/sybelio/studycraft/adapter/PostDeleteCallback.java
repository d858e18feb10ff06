/*
 * Finishes a topic delete started by ProblemDetailAdapter.deletePost, and both outcomes close the
 * adapter's loading dialog. A failure adds a toast with the server message. A success removes the
 * topic at the stored position, refreshes the list, broadcasts COMMUNITY_TOPICS_CHANGED and shows
 * a success toast.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class PostDeleteCallback implements ApiCallback {
  final ProblemDetailAdapter adapter;
  final int position;

  PostDeleteCallback(ProblemDetailAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onFailure(int code, String message) {
    ToastUtil.showShortToast("删除帖子失败" + message).show();
    this.adapter.progressDialog.dismiss();
  }

  public void onSuccess(Response response) {
    this.adapter.progressDialog.dismiss();
    this.adapter.getItems().remove(this.position);
    this.adapter.notifyDataSetChanged();
    EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
    ToastUtil.showShortToast("删除帖子成功").show();
  }
}
