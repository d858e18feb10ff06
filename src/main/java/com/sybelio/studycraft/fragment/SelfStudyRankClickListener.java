/*
 * Ranking button handler for SelfStudyFragmentNew. It first logs the analytics event
 * study_rankingbtn against the host activity, then opens SelfStudyRankActivity using the
 * fragment's context field.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyRankActivity;

class SelfStudyRankClickListener implements View.OnClickListener
{
    final SelfStudyFragmentNew fragment;

    SelfStudyRankClickListener(SelfStudyFragmentNew selfstudyfragmentnew)
    {
        fragment = selfstudyfragmentnew;
    }

    @Override
    public void onClick(View view)
    {
        com.umeng.analytics.MobclickAgent.onEvent(fragment.getActivity(), "study_rankingbtn");
        Intent intent = new Intent(fragment.context, SelfStudyRankActivity.class);
        fragment.startActivity(intent);
    }
}
