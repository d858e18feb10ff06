/*
 * Applies the contact-list response to UserAddVBFriendPhoneActivity. On success the contacts
 * become both the activity's contactList and the adapter's items, and the list is made visible. An
 * empty result switches the error view to a fixed no-records message. On failure a message is
 * taken from the text or the code and shown on the error view or as a toast.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ContactListResponseData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.net.callback.Response;
import com.sybelio.util.StringUtils;

/**
 * 
 * 通讯录朋友获取数据回调处理。
 */
class UserAddVBFriendPhoneDataCallback implements ApiCallback {
    final UserAddVBFriendPhoneActivity activity;

    UserAddVBFriendPhoneDataCallback(UserAddVBFriendPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // ERROR is set before the isFinishing check, so it runs even for a closing activity; the
        // message is only added after that check.
        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
        if (!activity.isFinishing()) {
            String realErrorMsg = errorMsg;
            // An empty errorMsg falls back by code: 1003, 1001 and 2002 map to string resources,
            // and anything else gives null, so no toast appears when rows are listed.
            if (StringUtils.isEmpty(realErrorMsg)) {
                if (errorCode == 1003) {
                    realErrorMsg = activity.getString(R.string.error_no_network);
                } else if (errorCode == 1001) {
                    realErrorMsg = activity.getString(R.string.error_network_connect);
                } else if (errorCode == 2002) {
                    realErrorMsg = activity.getString(R.string.error_data_parse);
                } else {
                    realErrorMsg = null;
                }
            }
            if (activity.adapter.getItems().size() == 0) {
                activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, realErrorMsg);
            } else {
                if (!StringUtils.isEmpty(realErrorMsg)) {
                    ToastUtil.makeText(realErrorMsg).show();
                }
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        // response must be a ContactListResponseData, or the cast throws ClassCastException.
        ContactListResponseData myHomeworkListResponseData = (ContactListResponseData) response;
        activity.contactList = myHomeworkListResponseData.getContacts();
        activity.adapter.setItems(myHomeworkListResponseData.getContacts());
        activity.adapter.notifyDataSetChanged();
        activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        activity.listView.setVisibility(View.VISIBLE);
        // Example: zero contacts first marks SUCCESS, then this replaces it with ERROR and the
        // fixed message, while the list view stays visible.
        if (activity.contactList.size() == 0) {
            activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "没有记录");
        }
    }
}
