/*
 * Handles header taps on CommunityMessageActivity. Index 0 closes the screen, and index 1 may post
 * a read-all request that carries the ViewPager's current page.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.util.StringUtils;

class CommunityMessageHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final CommunityMessageActivity activity;

    CommunityMessageHeaderListener(CommunityMessageActivity communitymessageactivity) {
        activity = communitymessageactivity;
    }

    @Override
    public void onIndexSelected(int i)
    {
        // Indices other than 0 and 1 pass through both conditions and do nothing.
        if (i != 0)
        {
            // Index 1 posts the current page index only when the header's right text is non-empty.
            if (1 == i && !StringUtils.isEmpty(activity.headerView.getRightText()))
                EventCenter.post(new EventCenter.Event(EventCodes.COMMUNITY_MESSAGES_READ_ALL_REQUESTED, Integer.valueOf(activity.viewPager.getCurrentItem())));
        } else
        {
            activity.finish();
        }
    }
}
