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
        // onPopupItemClick.
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        activity.onPopupItemClick();
    }
}
