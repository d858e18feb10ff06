/*
 * Handles the reply to a follow or unfollow request sent by FollowClickListener. On failure it
 * shows the server message, or "提交失败" when that message is empty, and dismisses the shared loading
 * dialog unless the activity is finishing. On success it does nothing if the activity is
 * finishing. Otherwise it dismisses the dialog, flips the item's followed flag, dispatches
 * SCHOOL_BAR_FOLLOW_CHANGED and redraws the list.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class SchoolBarSearchFollowCallback implements ApiCallback {
    final FollowClickListener clickListener;

    SchoolBarSearchFollowCallback(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(int status, String message) {
        ToastUtil.showShortToast(StringUtils.isEmpty(message) ? "提交失败" : message).show();
        // The cast depends on the adapter having been built with an Activity, which its
        // constructor already requires.
        Activity activity = (Activity) clickListener.adapter.context;
        if (activity.isFinishing() == false) {
            clickListener.adapter.dialog.dismiss();
        }

    }

    @Override
    public void onSuccess(Response result) {
        Activity activity = (Activity) clickListener.adapter.context;
        // Returning here also skips the flag change, the event and the redraw.
        if (activity.isFinishing() == true) {
            return;
        }
        clickListener.adapter.dialog.dismiss();
        // The flag still holds its value from before the request. A 0 means this was a follow, so
        // the flag becomes 1; any other value means an unfollow, so it becomes 0.
        if (clickListener.item.isFollowed() == 0) {
            ToastUtil.showShortToast("关注成功！").show();
            clickListener.item.setFollowed(1);
        } else {
            ToastUtil.showShortToast("已取消关注！").show();
            clickListener.item.setFollowed(0);
        }
        EventCenter.dispatch(new EventCenter.Event(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED));
        clickListener.adapter.notifyDataSetChanged();
    }
}
