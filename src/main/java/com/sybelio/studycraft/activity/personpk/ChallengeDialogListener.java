/*
 * Both the confirm and the cancel button of the challenge screen's dialog set isLoaded and close
 * the loading dialog, so ChallengeDataCallback then ignores a late reply.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

import com.sybelio.studycraft.R;

class ChallengeDialogListener implements View.OnClickListener {
    private final PersonChallengeActivity activity;

    ChallengeDialogListener(PersonChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_confirm_dialog_button:
            case R.id.confirm_title_text_cancle:
                activity.isLoaded = true;
                activity.dismissLoadingDialog();
                break;
        }
    }
}
