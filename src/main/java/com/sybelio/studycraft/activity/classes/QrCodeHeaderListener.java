/*
 * Header click handler for the QR code activity: action 0 finishes the activity, and every other
 * action value is ignored.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView;

class QrCodeHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final QrCodeActivity activity;

    QrCodeHeaderListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int action) {
        if (action == 0) {
            activity.finish();
        }
    }
}
