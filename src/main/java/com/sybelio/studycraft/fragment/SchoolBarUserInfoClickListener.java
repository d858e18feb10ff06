/*
 * Click listener that opens UserInfoActivity from SchoolBarFragment. The intent is built on the
 * host activity and started through the fragment, and it passes no extras to the new screen.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.UserInfoActivity;

class SchoolBarUserInfoClickListener implements View.OnClickListener
{
    final SchoolBarFragment fragment;

    SchoolBarUserInfoClickListener(SchoolBarFragment schoolbarfragment)
    {
        fragment = schoolbarfragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
        fragment.startActivity(intent);
    }
}
