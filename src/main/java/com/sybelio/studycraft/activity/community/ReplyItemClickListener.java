/*
 * Item-click handler for the reply list. Its body is empty, so tapping a reply changes nothing.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final CommunitylistItemReplyActivity activity;

    ReplyItemClickListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
    }
}
