/*
 * Starts publishing a comment from the detail screen, but only when the publish view holds text or
 * a picture.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class DetailSendClickListener implements View.OnClickListener {
    final CommunitylistDetailActivity activity;

    DetailSendClickListener(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        // The toast appears only when both are empty. A picture without text, or text without a
        // picture, still goes to publishReply.
        if (StringUtils.isEmpty(activity.publishView.getContent()) && StringUtils.isEmpty(activity.publishView.getPicturePath()))
        {
            ToastUtil.showShortToast("\u6CA1\u6709\u53D1\u9001\u7684\u4FE1\u606F\u554A").show();
        } else
        {
            activity.publishReply();
        }
    }
}
