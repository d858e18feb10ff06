/*
 * Header click handler used by ExamResultDialog: a click with id 0 posts PRACTICE_EXIT_REQUESTED
 * through EventCenter, and any other id does nothing.
 */
package com.sybelio.studycraft.view;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class HeaderBackListener implements CommonHeaderView.OnHeaderClickListener {

    final ExamResultDialog mDialog;

    HeaderBackListener(ExamResultDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onHeaderClick(int id) {
        switch (id) {
            case 0:
                EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_EXIT_REQUESTED));
                break;

            default:
                break;
        }
    }

}
