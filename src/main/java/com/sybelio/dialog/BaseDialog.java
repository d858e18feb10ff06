/*
 * Base for this package's dialogs. It records a Priority style, binds the dialog to the Activity
 * it was built with, and wraps show and dismiss so that window failures are logged or ignored
 * instead of thrown. Subclasses inflate their own layout in onCreate.
 */
package com.sybelio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.sybelio.log.TagLogger;

public class BaseDialog extends AlertDialog {

    private Priority style;

    public Priority getStyle() {
        return style;
    }

    public BaseDialog(Context context, Priority style) {
        super(context);
        this.style = style;
        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException. The owner activity set here is what dismiss() checks.
        super.setOwnerActivity((Activity) context);
    }

    public BaseDialog(Context context, int theme, Priority style) {
        super(context, theme);
        this.style = style;
        super.setOwnerActivity((Activity) context);
    }

    @Override
    public void show() {
        // BadTokenException is logged and any other Exception is caught without logging, so no
        // Exception from showing reaches the caller.
        try {
            super.show();
        } catch (WindowManager.BadTokenException badE) {

            TagLogger.error("BaseDailog", badE.toString());

        } catch (Exception e) {

        }

    }

    @Override
    public void dismiss() {
        // Dismissing is skipped entirely when there is no owner activity or it is finishing, so in
        // that case the dialog is left as it is.
        if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                TagLogger.error("BaseDailog", e.toString());
            }
        }

    }

}
