/*
 * Header click handler for MyAnswerActivity: index 0 finishes the activity, and every other index
 * falls through to the default case and is ignored.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class MyAnswerHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    private final MyAnswerActivity activity;

    MyAnswerHeaderListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int position) {
        switch (position) {
            case 0:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
