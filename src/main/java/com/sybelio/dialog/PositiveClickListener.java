/*
 * Click handler for a CustomAlertDialog's positive button. It dismisses the dialog unless keepOpen
 * is set, then runs positiveListener if one is set.
 */
package com.sybelio.dialog;

import android.view.View;

/**
 * 确定按钮的响应事件
 * 
 */
class PositiveClickListener implements View.OnClickListener {

    final CustomAlertDialog dialog;

    PositiveClickListener(CustomAlertDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.keepOpen) {
            dialog.dismiss();
        }
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onAction();
        }
    }
}
