/*
 * Routes header clicks on RegisterPwdActivity: id 0 closes the activity, id 1 calls its
 * nextRequestCode, and any other id is ignored.
 */
package com.sybelio.studycraft.activity.register;

import com.sybelio.studycraft.view.CommonHeaderView;

class RegisterPwdHeaderListener implements
        CommonHeaderView.OnHeaderClickListener {
    final RegisterPwdActivity activity;

    RegisterPwdHeaderListener(RegisterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int resId) {
        if (0 == resId) {
            activity.finish();
        } else if (1 == resId) {
            activity.nextRequestCode();
        }
    }
}
