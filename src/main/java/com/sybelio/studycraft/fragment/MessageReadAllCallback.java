/*
 * Handles the reply to a request that marks all community messages of one type as read. On success
 * it marks messages of the stored type as read in the local message database and refreshes the
 * fragment's list with onRefreshAction(1, 1). On failure it logs the server's message and shows a
 * short toast.
 */
package com.sybelio.studycraft.fragment;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.database.CommunityMessageDb;
import com.sybelio.studycraft.view.ToastUtil;

class MessageReadAllCallback implements ApiCallback
{
    final CommunityMessageFragment fragment;
    final int type;

    MessageReadAllCallback(CommunityMessageFragment fragment, int i)
    {
        this.fragment = fragment;
        type = i;
    }

    @Override
    public void onSuccess(Response response)
    {
        fragment.logger.error("messageReadedAllTypeOf onApiCompleted");
        CommunityMessageDb.getInstance(1).markReadByType(type);
        fragment.onRefreshAction(1, 1);
    }

    @Override
    public void onFailure(int i, String s)
    {
        fragment.logger.error((new StringBuilder()).append("messageReadedAllTypeOf onApiError sendServe errorCodeMessage=").append(s).toString());
        ToastUtil.showShortToast("\u8BBE\u7F6E\u5931\u8D25!").show();
    }
}
