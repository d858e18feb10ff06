/*
 * Handles header taps on DiscoveryFriendDetailActivity. Index 0 closes the screen and every other
 * index returns without action.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class DiscoveryHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final DiscoveryFriendDetailActivity activity;

    DiscoveryHeaderListener(DiscoveryFriendDetailActivity discoveryfrienddetailactivity) {
        activity = discoveryfrienddetailactivity;
    }

    @Override
    public void onIndexSelected(int i)
    {
        // The default case is written first, but it still matches only indices other than 0.
        switch (i)
        {
        default:
            return;

        case 0:
            activity.finish();
            break;
        }
    }
}
