/*
 * Handles the reply to a block or unblock request from OtherUserInfoActivity. On success, when
 * userInfo is loaded, it flips the activity's blockState between 0 and 1 and stores it on
 * userInfo. It then toasts and dispatches USER_BLOCK_TOGGLED. Both outcomes cancel the dialog
 * given at construction and close the popup if it is showing.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.database.PersonMessageDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class OtherUserSetBlockCallback implements ApiCallback {

    final OtherUserInfoActivity otherUserActivity;
    final Dialog dialog;


    OtherUserSetBlockCallback(OtherUserInfoActivity otherUserActivity, Dialog dialog) {
        this.otherUserActivity = otherUserActivity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortToast("设置失败" + errorMessage).show();
        dialog.cancel();
        if (otherUserActivity.popupWindow.isShowing()) {
            otherUserActivity.popupWindow.dismiss();
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Without loaded userInfo, the state is not flipped and no event is sent; only the dialog
        // and popup close.
        if (otherUserActivity.userInfo != null) {
            if (otherUserActivity.blockState == 1) {
                otherUserActivity.blockState = 0;

            } else {
                // Blocking (0 to 1) deletes the local conversation with this user through
                // PersonMessageDao and sets the header's follow state to 1.
                otherUserActivity.blockState = 1;

                PersonMessageDao.getInstance(1).
                        deleteByConversationId(otherUserActivity.userId);

                otherUserActivity.userHeaderView.updateFollowState(1, true);
            }

            otherUserActivity.userInfo.setBlankUser(otherUserActivity.blockState);
            ToastUtil.showShortToast("设置成功").show();
            if (otherUserActivity.userInfo != null) {
                otherUserActivity.userInfo.setFollowing(1);
            }
            EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_BLOCK_TOGGLED));
        }

        dialog.cancel();
        if (otherUserActivity.popupWindow.isShowing()) {
            otherUserActivity.popupWindow.dismiss();
        }
    }
}
