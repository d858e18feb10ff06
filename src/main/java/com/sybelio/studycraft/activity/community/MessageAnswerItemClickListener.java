/*
 * Hands the tapped notice to MessageAnswerActivity.openNotice.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.NoticeListResponseData;

class MessageAnswerItemClickListener implements AdapterView.OnItemClickListener {
    final MessageAnswerActivity activity;

    MessageAnswerItemClickListener(MessageAnswerActivity messageansweractivity) {
        activity = messageansweractivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The item comes from the AdapterView's own adapter at position i, so header rows count
        // toward the position. The cast expects each item to be a Notice.
        NoticeListResponseData.Notice notice = (NoticeListResponseData.Notice)adapterview.getAdapter().getItem(i);
        activity.openNotice(notice);
    }
}
