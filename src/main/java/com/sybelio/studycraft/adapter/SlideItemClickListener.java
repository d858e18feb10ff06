/*
 * Handles taps on a subject's live-course banner. It shows a toast when the course URL is empty,
 * and otherwise opens the player with the course title, or "直播课" when the title is empty, plus the
 * URL. getOnliveCourse must be non-null; the adapter only shows the banner in that case.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyPlayActivity;
import com.sybelio.studycraft.api.SelfstudyIndexResponse.SelfstudySubject;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class SlideItemClickListener implements View.OnClickListener{
    final SelfstudySubject item;
    final SelfStudySlideAdapter adapter;

    SlideItemClickListener(SelfStudySlideAdapter adapter, SelfstudySubject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if(StringUtils.isEmpty(item.getOnliveCourse().getUrl())){
            ToastUtil.showShortToast("无效的访问地址！").show();
        }else{
            Intent intent = new Intent(adapter.context, SelfStudyPlayActivity.class);
            intent.putExtra("url_title", StringUtils.isEmpty(item.getOnliveCourse().getTitle()) ? "直播课" : item.getOnliveCourse().getTitle());
            intent.putExtra("url", item.getOnliveCourse().getUrl());
            adapter.context.startActivity(intent);
        }
    }

}
