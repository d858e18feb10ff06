/*
 * Receives the result of the contact-friend request for UserAddFriendPhoneActivity. On success it
 * swaps the contacts into the static UserAddFriendPhoneActivity.contactList and the adapter, and
 * shows the list. On failure it toasts the server message, puts the error view in ERROR and
 * empties the static list. Because contactList is static, every activity instance shares it and it
 * outlives them.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UserFriendApiResponseData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;

class UserAddFriendPhoneCallback implements ApiCallback {

    private final UserAddFriendPhoneActivity activity;

    UserAddFriendPhoneCallback(UserAddFriendPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        // The server message is appended straight after the fixed prefix, with no separator.
        ToastUtil.showShortToast("获取通讯录好友失败" + message).show();
        // 获取失败显示错误提示
        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
        UserAddFriendPhoneActivity.contactList.clear();
    }

    @Override
    public void onSuccess(Response response) {
        // The response is cast blindly, so any other Response subtype throws ClassCastException.
        UserFriendApiResponseData retData = (UserFriendApiResponseData) response;
        // clear() empties the old list object before the reference is replaced, so anything still
        // holding that old list sees it emptied.
        UserAddFriendPhoneActivity.contactList.clear();
        UserAddFriendPhoneActivity.contactList = retData.getContacts();
        // The adapter gets the same list object that is now stored in contactList.
        activity.adapter.setItems(retData.getContacts());
        activity.adapter.notifyDataSetChanged();
        activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        activity.listView.setVisibility(View.VISIBLE);
    }

}
