/*
 * Footer click handler for MyQuestionListFragment that shows the footer's loading state and asks
 * for more rows with refresh(3, 3). MyQuestionDataCallback puts the footer into its click state
 * after an empty or failed mode 3 load, which lets the user retry from here.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class MyQuestionFooterClickListener implements View.OnClickListener
{
    final MyQuestionListFragment fragment;

    MyQuestionFooterClickListener(MyQuestionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Does the same as reaching the last item, but without first checking listView.isRefreshing().
        fragment.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        fragment.logger.info("____________________mListFooter onClick");
        fragment.refresh(3, 3);
    }
}
