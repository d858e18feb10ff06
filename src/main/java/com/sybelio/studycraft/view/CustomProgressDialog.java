/*
 * A progress dialog with a message, an optional image and an optional cancel button, which cancels
 * itself after a delay. Each show posts a DismissTask on a Handler after removing any earlier one,
 * so the timer restarts on every show. The task cancels the dialog only if it is still showing, so
 * a dismissed dialog is left alone. The cancel button also calls cancel, so both paths reach any
 * OnCancelListener given to the constructor.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;

public class CustomProgressDialog extends BaseDialog {

	public static final int DEFAULT_AUTO_DISMISS_DELAY = 10000; // 10s

	private Context context;
	private String title;
	private String message;
	private int autoDismissDelay;// 对话框自动消失的延时(毫秒)
	private ImageView imageView;
	private TextView messageText;
	private Button negativeButton;

	private int imageResId;

	private boolean cancelable;// 是否可被取消

	/**
	 * Created in the constructor, so its tasks run on the looper of the thread that built the
	 * dialog.
	 */
	private Handler handler;

	private final Runnable autoDismissTask = new DismissTask(this);

	public CustomProgressDialog(Context ctx, String title, String message,
			boolean cancelable, int imageResId,
			DialogInterface.OnCancelListener cancelListener, int autoDismissDelay) {
		this(ctx, title, message, cancelable, imageResId, cancelListener,
				Priority.LOW);
		// The delegated constructor first sets the default delay, and this line then replaces it.
		this.autoDismissDelay = autoDismissDelay;
	}

	public CustomProgressDialog(Context ctx, String title, String message,
			boolean cancelable, int imageResId,
			DialogInterface.OnCancelListener cancelListener, Priority priority) {
		super(ctx, priority);
		this.context = ctx;
		this.title = title;
		this.message = message;
		this.autoDismissDelay = DEFAULT_AUTO_DISMISS_DELAY;
		this.cancelable = cancelable;
		this.imageResId = imageResId;
		if (cancelListener != null) {
			super.setOnCancelListener(cancelListener);
		}
		this.handler = new Handler();
	}

	public CustomProgressDialog(Context ctx, String message) {
		// Defaults are no title, not cancelable (so the cancel button is hidden), no image (-1
		// fails the > 0 check), no cancel listener and a 10-second delay.
		this(ctx, null, message, false, -1, null, DEFAULT_AUTO_DISMISS_DELAY);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.custom_progress_dialog);
		if (title != null) {
			super.setTitle(title);
		}
		super.setCancelable(cancelable);
		negativeButton = (Button) findViewById(R.id.custom_progress_dialog_negative_button);
		if (!cancelable) {
			negativeButton.setVisibility(View.GONE);
		}
		negativeButton.setOnClickListener(new ProgressCancelClickListener(this));
		imageView = (ImageView) findViewById(R.id.custom_progress_dialog_image);
		if (imageResId > 0) {
			imageView.setImageResource(imageResId);
		} else {
			imageView.setVisibility(View.GONE);
		}
		messageText = (TextView) findViewById(R.id.custom_progress_dialog_msg_text);
		messageText.setText(message);
		// The context must be an Activity; any other Context makes this cast throw.
		setOwnerActivity((Activity) context);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void cancel() {
		super.cancel();
	}
	
	@Override
	public void show(){
		// Removing first keeps only one task pending, so a repeated show restarts the full delay
		// instead of stacking timers.
		handler.removeCallbacks(autoDismissTask);
		handler.postDelayed(autoDismissTask, autoDismissDelay);
		super.show();
	}

}
