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
        // Message 1 reads subjectList entries 0 and 1, so the list must hold at least two subjects
        // when it is sent.
        case 1:
            fragment.tabView.setTabTitles(((PracticeReport.Subject)fragment.subjectList.get(0)).getSubjectName(), ((PracticeReport.Subject)fragment.subjectList.get(1)).getSubjectName());
            fragment.tabView.setVisibility(View.VISIBLE);
            fragment.tabView.selectTab(fragment.currentTab);
            fragment.loadState = 2;
            fragment.viewPager.setCurrentItem(0);
            fragment.pagerAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
        // Base handling runs for every message, including unmatched ones.
        super.handleMessage(message);
    }
}
