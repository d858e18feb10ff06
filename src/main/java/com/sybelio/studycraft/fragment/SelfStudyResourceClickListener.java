/*
 * Click handler for one self-study ad. The AdInfo fixed at construction supplies its type and
 * subtype, which AdController.openTarget uses with the host activity to open the ad's target.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.api.AdResponseData;
import com.sybelio.studycraft.event.AdController;

class SelfStudyResourceClickListener implements View.OnClickListener
{
    final AdResponseData.AdInfo adInfo;
    final SelfStudyFragmentNew fragment;

    SelfStudyResourceClickListener(SelfStudyFragmentNew selfstudyfragmentnew, AdResponseData.AdInfo adinfo)
    {
        fragment = selfstudyfragmentnew;
        adInfo = adinfo;
    }

    @Override
    public void onClick(View view)
    {
        AdController.openTarget(adInfo.type, adInfo.subtype, fragment.getActivity());
    }
}
