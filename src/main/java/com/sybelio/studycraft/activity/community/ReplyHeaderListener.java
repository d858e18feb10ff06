/*
 * Handles header taps on CommunitylistItemReplyActivity. Index 0 closes the screen. Index 1 opens
 * the whole topic in CommunitylistDetailActivity and then closes this screen.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class ReplyHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final CommunitylistItemReplyActivity activity;

    ReplyHeaderListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onIndexSelected(int i)
    {
        if (i == 0)
        {
            activity.finish();
        } else
        if (1 == i)
        {
            // topicId is filled from load responses by ReplyDataCallback. While it is empty, a
            // fixed toast is shown instead of opening the topic.
            if (StringUtils.isEmpty(activity.topicId))
            {
                ToastUtil.showShortToast("\u5E16\u5B50\u5DF2\u5220\u9664\uff0c\u65E0\u6CD5\u627E\u5230").show();
            } else
            {
                Intent intent = new Intent(activity, CommunitylistDetailActivity.class);
                // isShow is forwarded unchanged as the detail screen's show flag.
                intent.putExtra("community_list_item_is_show", activity.isShow);
                intent.putExtra("community_list_item_topic_id", activity.topicId);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
