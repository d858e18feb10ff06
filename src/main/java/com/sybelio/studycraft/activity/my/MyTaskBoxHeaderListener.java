/*
 * Finishes MyTaskBoxActivity when header index 0 is selected. Every other index falls to the
 * default branch and does nothing, so the screen stays open.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class MyTaskBoxHeaderListener implements CommonHeaderView.OnHeaderClickListener {

    final MyTaskBoxActivity activity;

    MyTaskBoxHeaderListener(MyTaskBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 0:
                activity.finish();
                break;
            default: {
                break;
            }
        }

    }
}
