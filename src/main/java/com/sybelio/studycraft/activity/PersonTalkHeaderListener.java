/*
 * Header click handler for PersonTalkActivity: index 0 finishes the activity, and other indexes do
 * nothing.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

class PersonTalkHeaderListener implements CommonHeaderView.OnHeaderClickListener {

    final PersonTalkActivity personTalkActivity;

    PersonTalkHeaderListener(PersonTalkActivity personTalkActivity){
        this.personTalkActivity = personTalkActivity;
    }

    @Override
    public void onIndexSelected(int position) {
        if (position == 0) {
            personTalkActivity.finish();
        }
    }
}
