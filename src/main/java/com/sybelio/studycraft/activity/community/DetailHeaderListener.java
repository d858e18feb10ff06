package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class DetailHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final CommunitylistDetailActivity activity;

    DetailHeaderListener(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    @Override
    public void onIndexSelected(int i)
    {
        // Index 0 closes the screen and index 1 goes to showMoreMenu. Any other index is
        // ignored.
        if (i != 0)
        {
            if (1 == i)
                activity.showMoreMenu();
        } else
        {
            activity.finish();
        }
    }
}
