/*
 * Handles header clicks for DiscoveryFriendFragment. Index 0 finishes the host activity, and every
 * other index passes through the switch with no effect.
 */
package com.sybelio.studycraft.fragment;

import com.sybelio.studycraft.view.CommonHeaderView;

class DiscoveryFriendHeaderListener implements CommonHeaderView.OnHeaderClickListener
{
    final DiscoveryFriendFragment fragment;

    DiscoveryFriendHeaderListener(DiscoveryFriendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderClick(int i)
    {
        switch (i)
        {
        case 0:
            fragment.getActivity().finish();
            break;
        default:
            break;
        }
    }
}
