/*
 * Handler that updates ErrorQuestionFragment's subject tabs when it receives message 1. It labels
 * the two tabs with the first two subject names, shows the tab view and selects the current tab,
 * sets the tab count to 2, moves the pager back to page 0 and tells the pager adapter to redraw.
 * Other message codes only reach the base Handler.
 */
package com.sybelio.studycraft.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sybelio.studycraft.api.PracticeReport;

class ErrorQuestionHandler extends Handler
{
    final ErrorQuestionFragment fragment;

    ErrorQuestionHandler(ErrorQuestionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        // Message 1 reads subjects entries 0 and 1, so the list must hold at least two subjects
        // when it is sent.
        case 1:
            fragment.tabView.setTabTexts(fragment.subjects.get(0).getSubjectName(), fragment.subjects.get(1).getSubjectName());
            fragment.tabView.setVisibility(View.VISIBLE);
            fragment.tabView.selectTab(fragment.currentTab);
            fragment.tabCount = 2;
            fragment.pagerView.setCurrentItem(0);
            fragment.pagerAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
