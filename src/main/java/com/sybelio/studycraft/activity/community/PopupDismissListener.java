package com.sybelio.studycraft.activity.community;

import android.view.View;
import android.view.View.OnClickListener;

class PopupDismissListener implements OnClickListener {
    final CommunitylistDetailActivity activity;

    PopupDismissListener(CommunitylistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismisses only when the popup is showing, then always forwards the click to
        // reportTopic.
        if (activity.moreMenuPopup.isShowing()) {
            activity.moreMenuPopup.dismiss();
        }
        activity.reportTopic();
    }
}
