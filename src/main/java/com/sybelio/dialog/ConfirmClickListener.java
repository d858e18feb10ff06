/*
 * Click handler for the confirm button. It cancels the dialog first, which also fires any cancel
 * listener, and then runs the dialog's action callback if one is set.
 */
package com.sybelio.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (dialog.listener != null) {
            dialog.listener.onAction();
        }
    }
}
