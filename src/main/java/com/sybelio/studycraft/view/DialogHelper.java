/*
 * Static forwarders over DialogUtil's builders under the names these screens call: each method
 * passes its arguments straight through and returns what DialogUtil returns.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;

import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.dialog.ProgressDialog;

/**
 * DialogUtil's builders under the names the study-group and self-study screens use.
 */
public final class DialogHelper extends DialogUtil {

    public static ProgressDialog createLoadingDialog(Activity activity, String message) {
        return showLoadingDialog(activity, message);
    }

    /**
     * Same call as createLoadingDialog; both names end in showLoadingDialog with the same
     * arguments.
     */
    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        return showLoadingDialog(activity, message);
    }

    public static CustomAlertDialog createConfirmDialog(Context context, String title, String message,
            com.sybelio.dialog.DialogFactory.ActionCallback ok, com.sybelio.dialog.DialogFactory.ActionCallback cancel,
            boolean cancelable) {
        return showConfirmDialog(context, title, message, ok, cancel, cancelable);
    }

    private DialogHelper() {
    }
}
