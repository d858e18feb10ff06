/*
 * A loading dialog with a spinning progress bar and an optional message. Constructors record the
 * message, touch-outside cancelling, an optional drawable resource and a cancel listener. onCreate
 * inflates the loading layout, sets the drawable, starts the bar and fills the text. dismiss and
 * cancel are logged before passing to the superclass.
 */
package com.sybelio.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.sybelio.library.R;
import com.sybelio.log.TagLogger;
import com.sybelio.views.CustomProgressBar;

public class ProgressDialog extends BaseDialog {

    private TextView messageView;

    private String message;

    /**
     * Kept to load the drawable resource and to cast to the owner Activity in onCreate.
     */
    private Context context;

    /** indeterminate drawbale res */
    private int indeterminateDrawableRes;

    /**
     * Applied in onCreate. The shorter constructors pass false, so a touch outside leaves the
     * dialog showing.
     */
    private boolean cancelableOnTouchOutside;

    private CustomProgressBar progressBar;

    public ProgressDialog(Context context) {
        // Theme 0 selects the default dialog theme, and resId -1 keeps the progress bar's own
        // drawable.
        this(context, 0, null, false, -1, null);
    }

    public ProgressDialog(Context context, String message, DialogInterface.OnCancelListener mCancelListener) {
        this(context, 0, message, false, -1, mCancelListener);
    }

    public ProgressDialog(Context context, int theme, String message,
            DialogInterface.OnCancelListener cancelListener) {
        this(context, theme, message, false, -1, cancelListener);
    }

    /**
     * @param resId
     *            id of custom indeterminate resource; if not positive, the progress bar keeps its own indeterminate
     *            drawable
     */
    public ProgressDialog(Context context, int theme, String message, boolean cancelableOnTouchOutside, int resId,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, theme, Priority.LOW);
        this.context = context;
        this.message = message;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        this.indeterminateDrawableRes = resId;
        if (cancelListener != null) {
            // Called whenever the dialog is cancelled, whether by back, by a touch outside when
            // allowed, or by cancel().
            this.setOnCancelListener(cancelListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.custom_loading_progress_dialog);

        setCanceledOnTouchOutside(cancelableOnTouchOutside);

        progressBar = (CustomProgressBar) findViewById(R.id.loading_view_progressBar);
        // Only a positive id is loaded, so the 0 and -1 passed by the shorter constructors skip
        // it. For example, resId -1 leaves the bar's indeterminate drawable in place.
        if (this.indeterminateDrawableRes > 0) {
            Drawable drawable = this.context.getResources().getDrawable(this.indeterminateDrawableRes);
            progressBar.setIndeterminateDrawable(drawable);
        } else {
            progressBar.setIndeterminateDrawable(progressBar.getIndeterminateDrawable());
        }
        progressBar.start();
        messageView = (TextView) findViewById(R.id.loading_view_text);
        // A null message keeps whatever text the layout defines.
        if (message != null) {
            messageView.setText(message);
        }
        // Repeats the owner binding from the BaseDialog constructor, so the context must still be
        // an Activity.
        this.setOwnerActivity((Activity) this.context);
        TagLogger.info("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START");
    }

    @Override
    public void dismiss() {
        TagLogger.info("DIALOG FACTORY", "DISMISSING PROGRESS DIALOG");
        super.dismiss();
    }

    @Override
    public void cancel() {
        TagLogger.info("DIALOG FACTORY", "CANCELING PROGRESS DIALOG");
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
    }

}
