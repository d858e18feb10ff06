/*
 * Forwards taps on the community message list to the fragment. The tapped position indexes the
 * adapter's message list, and the notice found there is passed to onEvent.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.NoticeListResponseData;

/**
 * 点击列表事件
 */
class CommunityMessageItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityMessageFragment fragment;

    CommunityMessageItemClickListener(CommunityMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        NoticeListResponseData.Notice notice = fragment.adapter.getMessages().get(i);
        fragment.onEvent(notice);
    }
}
