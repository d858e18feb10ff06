/*
 * Opens the notice behind a tapped row by reading the item from the adapter at the tapped position
 * and handing it to the activity. Unlike the community list, no header offset is applied.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.NoticeListResponseData;

class MessageCommunityItemClickListener implements AdapterView.OnItemClickListener {
    private final MessageCommuityActivity activity;

    MessageCommunityItemClickListener(MessageCommuityActivity messageCommuityActivity) {
        this.activity = messageCommuityActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.startNoticeActivity((NoticeListResponseData.Notice) adapterView.getAdapter().getItem(position));
    }
}
