/*
 * Routes header taps to RegisterPhoneActivity: index 0 closes the screen, index 1 runs submitForm
 * to validate and submit the form, and any other index does nothing.
 */
package com.sybelio.studycraft.activity.register;

import com.sybelio.studycraft.view.CommonHeaderView;

class RegisterPhoneHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    
    final RegisterPhoneActivity activity;
    
    RegisterPhoneHeaderListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onIndexSelected(int itemIndex) {
        if (itemIndex == 0) {
            // 点击返回按钮
            activity.finish();
        } else if (1 == itemIndex) {
            // 点击右按钮
            activity.submitForm();
        }
    }
}
