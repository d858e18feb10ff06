/*
 * Handles the confirm dialog of the subject-select screen: confirm starts a match for the selected
 * subject, and cancel dismisses the loading dialog and then calls its onCancel.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

import com.sybelio.studycraft.R;

class DialogClickListener implements View.OnClickListener {
    private final PKFirstSelectActivtiy activity;

    DialogClickListener(PKFirstSelectActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_confirm_dialog_button:
                // 确认
                activity.startMatch(Integer.parseInt(activity.selectedId));
                break;
            case R.id.confirm_title_text_cancle:
                activity.loadingDialog.dismiss();
                activity.loadingDialog.onCancel();
                break;
        }
    }
}
