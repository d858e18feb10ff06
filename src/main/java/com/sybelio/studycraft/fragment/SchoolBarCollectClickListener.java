/*
 * Click listener that opens CollectSchoolBarActivity from SchoolBarFragment's host activity.
 * Unlike the search and user-info listeners, it starts the activity through the activity rather
 * than through the fragment.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.community.CollectSchoolBarActivity;

class SchoolBarCollectClickListener implements View.OnClickListener
{
    final SchoolBarFragment fragment;

    SchoolBarCollectClickListener(SchoolBarFragment schoolbarfragment)
    {
        fragment = schoolbarfragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), CollectSchoolBarActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
