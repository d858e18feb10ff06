/*
 * Opens SelfStudyRankActivity from SelfStudyFragmentNew, building the intent with the fragment's
 * context field. It does the same as the ranking button handler but records no analytics event.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyRankActivity;

class SelfStudyRankShortcutClickListener implements View.OnClickListener
{
    final SelfStudyFragmentNew fragment;

    SelfStudyRankShortcutClickListener(SelfStudyFragmentNew selfstudyfragmentnew)
    {
        fragment = selfstudyfragmentnew;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.context, SelfStudyRankActivity.class);
        fragment.startActivity(intent);
    }
}
