/*
 * A one-button dialog showing a title and a message. Constructors only store values, and onCreate,
 * run when the dialog is first shown, does the rest. It loads the layout, fills the title and
 * message views when the layout has them, and wires the confirm button to ConfirmClickListener,
 * which reads listener. Where an overload does not take them, it defaults to not cancelable, the
 * stock confirm layout and Priority.LOW.
 */
package com.sybelio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.sybelio.library.R;

public class ConfirmDialog extends BaseDialog {

    private String title;
    private String message;

    private boolean cancelable;

    private Button confirmButton;
    private TextView messageView;
    private TextView titleView;

    private int layoutRes;

    /**
     * Package-private so ConfirmClickListener can call it after cancelling. It may be null, and
     * then a click only cancels.
     */
    DialogFactory.ActionCallback listener;

    /**
     * 
     * @param context
     * @param title
     * @param message
     * @param layoutRes
     *            : custom layout resource id.
     * @param cancelable
     * @param listener
     */
    public ConfirmDialog(Context context, String title, String message, boolean cancelable, int layoutRes,
            DialogFactory.ActionCallback listener) {
        // Style defaults to Priority.LOW.
        this(context, title, message, cancelable, layoutRes, listener, Priority.LOW);
    }

    public ConfirmDialog(Context context, String title, String message, boolean cancelable,
            DialogFactory.ActionCallback listener) {
        this(context, title, message, cancelable, R.layout.custom_confirm_dialog, listener);
    }

    /**
     * 
     * @param context
     * @param title
     * @param message
     * @param layoutRes
     *            : custom layout resource id.
     * @param cancelable
     * @param listener
     * @param style
     *            风格
     */
    public ConfirmDialog(Context context, String title, String message, boolean cancelable, int layoutRes,
            DialogFactory.ActionCallback listener, Priority style) {
        super(context, style);
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    /**
     * Read only in onCreate, so a new layout takes effect only if it is set before the dialog is
     * first shown.
     */
    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public ConfirmDialog(Context context, String title, String message) {
        this(context, title, message, false, R.layout.custom_confirm_dialog, null);
    }

    public ConfirmDialog(Context context, String title, String message, int layoutRes,
            DialogFactory.ActionCallback listener) {
        this(context, title, message, false, layoutRes, listener);
    }

    // 创建的时候初始化成员变量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 stands for no custom layout and selects the stock confirm layout.
        if (layoutRes == 0) {
            layoutRes = R.layout.custom_confirm_dialog;
        }

        super.setContentView(layoutRes);

        super.setTitle(title);
        super.setCancelable(cancelable);

        // Unlike the text views, the confirm button is required: a layout without
        // custom_confirm_dialog_button makes the next line throw NullPointerException.
        confirmButton = (Button) findViewById(R.id.custom_confirm_dialog_button);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        messageView = (TextView) findViewById(R.id.custom_confirm_dialog_msg_text);
        if (messageView != null) {
            messageView.setText(message);
        }

        // 如果只有一行，居中显示，否则居左显示
        if (messageView != null) {
            // The line count is known only once the text is laid out, so it is read after the
            // first layout: a single line is centered, more lines align left.
            messageView.post(new Runnable() {
                @Override
                public void run() {
                    if (messageView.getLineCount() == 1) {
                        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else {
                        messageView.setGravity(Gravity.LEFT);
                    }
                }
            });
        }

        if (messageView != null) {
            // Lets a message taller than the view scroll inside the text view.
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // The title goes both to the window title set above and to the layout's own title view
        // when one exists.
        titleView = (TextView) findViewById(R.id.confirm_title_text);
        if (titleView != null) {
            titleView.setText(title);
        }

    }

}
