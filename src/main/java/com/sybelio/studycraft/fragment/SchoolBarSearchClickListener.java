/*
 * Click listener that opens SearchSchoolBarActivity. It builds the intent from the host activity
 * and starts it through SchoolBarFragment.startActivity, so the fragment must be attached when
 * clicked.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.community.SearchSchoolBarActivity;

class SchoolBarSearchClickListener implements View.OnClickListener
{
    final SchoolBarFragment fragment;

    SchoolBarSearchClickListener(SchoolBarFragment schoolbarfragment)
    {
        fragment = schoolbarfragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), SearchSchoolBarActivity.class);
        fragment.startActivity(intent);
    }
}
