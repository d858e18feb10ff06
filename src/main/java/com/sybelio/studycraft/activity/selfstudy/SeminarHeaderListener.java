/*
 * Handles the seminar header: index 0 closes the screen, and every other index opens a share
 * dialog with the activity's share content and URL.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ShareDialog;

class SeminarHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudySeminarActivity activity;

    SeminarHeaderListener(SelfStudySeminarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        switch (index) {
            case 0:
                activity.finish();
                break;
            default: {
                ShareDialog shareDialog = new ShareDialog(activity, activity.shareContent, "\u5c06\u6b64\u4e13\u9898\u5206\u4eab\u5230", false);
                shareDialog.setShareContent(activity.shareUrl);
                shareDialog.show();
                // cancelFollow with the topic id is called right after the dialog is shown, on
                // every non-zero tap, whether or not the user goes on to share.
                SubmitHelper.cancelFollow(activity.topicId);
                break;
            }
        }
    }
}
