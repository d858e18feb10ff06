/*
 * Click listener that closes the screen by finishing the activity hosting the given
 * DiscoveryFragment, whatever view was clicked.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

class DiscoveryBackClickListener implements View.OnClickListener
{
    final DiscoveryFragment fragment;

    DiscoveryBackClickListener(DiscoveryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.getActivity().finish();
    }
}
