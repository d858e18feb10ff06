/*
 * Handles the reply of a read-status request made by the message screen.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.database.CommunityMessageDb;
import com.sybelio.studycraft.view.ToastUtil;

class MessageReadCallback implements ApiCallback {
    final MessageClassActivity activity;
    
    MessageReadCallback(MessageClassActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(Response result) {
        // On success the header's right text is cleared, the local message table marks type 2 as
        // read, and the list refreshes with arguments 1 and 1; a failure only logs and shows a
        // toast.
        activity.logger.error("messageReadedAllTypeOf onApiCompleted");
        activity.headerView.setRightText("");
        CommunityMessageDb.getInstance(1).markReadByType(2);
        activity.onRefreshAction(1, 1);
    }

    @Override
    public void onFailure(int errorCode, String errorCodeMessage) {
        activity.logger.error("messageReadedAllTypeOf onApiError sendServe errorCodeMessage=" + errorCodeMessage);
        ToastUtil.showShortToast("设置失败!").show();
    }
}
