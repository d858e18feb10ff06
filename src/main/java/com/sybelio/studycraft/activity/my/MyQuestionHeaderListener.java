/*
 * Header callback for MyQuestionActivity: index 0 closes the activity with finish(), and every
 * other index is ignored.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class MyQuestionHeaderListener implements CommonHeaderView.IndexCallback {

    final MyQuestionActivity activity;

    MyQuestionHeaderListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int position) {
        if (position == 0) {
            activity.finish();
        }
    }

}
