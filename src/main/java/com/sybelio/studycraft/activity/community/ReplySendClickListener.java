/*
 * Submits a reply only when the publish view has text. An empty box shows a fixed toast instead.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class ReplySendClickListener implements View.OnClickListener {
    final CommunitylistItemReplyActivity activity;

    ReplySendClickListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Only getContent is checked, so unlike the detail screen's send, a picture alone does not
        // count.
        if (StringUtils.isEmpty(activity.publishView.getContent()))
            ToastUtil.showShortToast("\u8BF7\u586B\u5199\u56DE\u590D\u4FE1\u606F").show();
        else
            activity.submitReply();
    }
}
