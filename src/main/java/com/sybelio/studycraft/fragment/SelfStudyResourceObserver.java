/*
 * Download observer for the self-study ad banner image. When the file for this ad's imageUrl
 * finishes, it loads the file as a drawable, sizes the banner to the screen width using the
 * image's aspect ratio, sets the drawable as the banner background and calls showAdBanner(2).
 * Progress and error events do nothing.
 */
package com.sybelio.studycraft.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.api.AdResponseData;

class SelfStudyResourceObserver implements GetResourcesObserver
{
    final AdResponseData.AdInfo adInfo;
    final SelfStudyFragmentNew fragment;

    SelfStudyResourceObserver(SelfStudyFragmentNew selfstudyfragmentnew, AdResponseData.AdInfo adinfo)
    {
        fragment = selfstudyfragmentnew;
        adInfo = adinfo;
    }

    @Override
    public void onProgress(int i, String s)
    {
    }

    @Override
    public void onResourcesCompleted(String s, CompletedResource completedresource)
    {
        // Completions for other URLs, or ones arriving after the fragment is detached, are
        // dropped.
        if (!StringUtils.isEqual(s, adInfo.imageUrl) || !fragment.isAdded())
        {
            return;
        }
        String s1 = completedresource.getCompleteFile().getAbsolutePath();
        fragment.adView.setVisibility(View.VISIBLE);
        Drawable drawable = Drawable.createFromPath(s1);
        if (drawable == null || StringUtils.isEmpty(s1))
        {
            return;
        }
        // scale the banner height to the screen width, keeping the image's aspect ratio
        int i = drawable.getIntrinsicWidth();
        // Multiplying before dividing keeps integer precision. For example, a 640x200 image on a
        // 1080-pixel screen gives 200*1080/640 = 337.
        int j = drawable.getIntrinsicHeight() * fragment.screenWidth / i;
        // -1 is MATCH_PARENT, so the banner's width fills its parent while the height is the
        // computed j.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, j);
        fragment.adView.setLayoutParams(layoutparams);
        fragment.adView.setBackgroundDrawable(drawable);
        fragment.adView.measure(0, 0);
        fragment.showAdBanner(2);
    }

    @Override
    public void onResourcesError(String s, ErrorInfo errorinfo)
    {
    }
}
