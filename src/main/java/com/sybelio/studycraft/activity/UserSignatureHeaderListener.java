/*
 * Handles header clicks on UserSignatureActivity. Index 0 finishes without setting a result. Index
 * 1 returns the edited text under the signature extra with result -1 (RESULT_OK), then finishes.
 * The text is only handed back to the caller here and is not uploaded.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

    class UserSignatureHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final UserSignatureActivity activity;

    UserSignatureHeaderListener(UserSignatureActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onIndexSelected(int index) {
            if (index == 0) {
                activity.finish();
            } else if (index == 1) {
                Intent intent = new Intent();
                intent.putExtra("signature", activity.contentEdit.getText().toString());
                activity.setResult(-1, intent);
                activity.finish();
            }
        }
    }
