package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

class UserSchoolHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final UserSchoolInfoActivity activity;

    UserSchoolHeaderListener(UserSchoolInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 0 steps back one level; at the province level it closes the screen. Any other
        // header index does nothing.
        switch (index) {
            case 0:
                activity.handleBack();
                break;
            default:
                break;
        }
    }

}
