/*
 * Click handler for a CustomAlertDialog's negative button. It calls dismiss() on the dialog and
 * then runs negativeListener if the dialog has one.
 */
package com.sybelio.dialog;

import android.view.View;

/**
 * 取消按钮的响应事件
 * 
 */
class NegativeClickListener implements View.OnClickListener {

    final CustomAlertDialog dialog;

    NegativeClickListener(CustomAlertDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.keepOpen) {
            dialog.dismiss();
        }
        dialog.dismiss();

        if (dialog.negativeListener != null) {
            dialog.negativeListener.onAction();
        }
    }

}
