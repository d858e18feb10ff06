/*
 * Runnable that, when run, asks CommunityMessageFragment to refresh by calling onRefreshAction(1,
 * 1).
 */
package com.sybelio.studycraft.fragment;

class CommunityMessageRefreshTask implements Runnable
{
    final CommunityMessageFragment fragment;

    CommunityMessageRefreshTask(CommunityMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.onRefreshAction(1, 1);
    }
}
