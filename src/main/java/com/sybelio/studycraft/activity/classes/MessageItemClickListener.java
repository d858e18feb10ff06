/*
 * Passes the tapped notice from the message list to the message activity's handleNotice.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.NoticeListResponseData;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageClassActivity activity;
    
    MessageItemClickListener(MessageClassActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the parent's own adapter at the raw position, with no header
        // offset, and cast to a Notice.
        NoticeListResponseData.Notice answerItem = (NoticeListResponseData.Notice) parent.getAdapter().getItem(position);
        activity.handleNotice(answerItem);
    }
}
