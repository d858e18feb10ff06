/*
 * Static factory that builds each dialog type with fixed default arguments and manages one shared
 * Toast. Every toast method ends in one of two makeToast overloads. These keep the last
 * CustomToast, its layout id and its icon id in static fields, and reuse that toast when a new
 * request matches, replacing only its text and duration. The methods are synchronized on the
 * class, so the reuse check and the state update happen together. The private constructor means
 * the class has no instances.
 */
package com.sybelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.R;
import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * @description 对话框工厂类，用来生成各种对话框及Toast
 */
public final class DialogFactory {

	public static final int DEFAULT_GRAVITY = 0;

	/**
	 * The single toast returned by every toast method; it is replaced only when the reuse check in
	 * makeToast fails.
	 */
	private static Toast currentToast = null;
	/**
	 * Layout id the current toast was built with; 0 means the default custom_toast layout.
	 */
	private static int currentResId = 0;
	/**
	 * Icon image id of currentToast; 0 means no icon.
	 */
	private static int currentImageId = 0;

	/**
	 * common dialog with callback
	 */
	public static CustomAlertDialog createDialog(Context context, String title, String msg, ActionCallback callback1,
			ActionCallback callback2, boolean cancelable) {
		CustomAlertDialog ans = new CustomAlertDialog(context, title, msg, callback1, callback2, cancelable);
		return ans;
	}

	/**
	 * create simple message dialog
	 */
	public static CustomAlertDialog createSimpleDialog(Context context, String title, String message, boolean cancelable) {

		CustomAlertDialog ans = new CustomAlertDialog(context, title, message, cancelable);
		return ans;
	}

	/**
	 * create no button dialog
	 */
	public static CustomAlertDialog createMessageDialog(Context context, String message) {
		// A null title with cancelable set to true.
		CustomAlertDialog ans = new CustomAlertDialog(context, null, message, true);
		return ans;
	}

	public static CustomAlertDialog createCallbackDialog(Context context, String title, String message,
			ActionCallback callback, boolean cancelable) {
		CustomAlertDialog ans = new CustomAlertDialog(context, title, message, callback, cancelable);
		return ans;
	}

	public static CustomAlertDialog createButtonDialog(Context context, String title, String message,
			ActionCallback callback, boolean cancelable, String positiveTitle, String negativeTitle) {
		CustomAlertDialog ans = new CustomAlertDialog(context, title, message, callback, null, cancelable,
				positiveTitle, negativeTitle);
		return ans;
	}

	/**
	 * create a custom alter dialog with both positive/negative button
	 */
	public static CustomAlertDialog createButtonDialog(Context context, String title, String message,
			ActionCallback callback1, ActionCallback callback2, boolean cancelable, String positiveTitle,
			String negativeTitle) {
		CustomAlertDialog ans = new CustomAlertDialog(context, title, message, callback1, callback2, cancelable,
				positiveTitle, negativeTitle);
		return ans;
	}

	public static CustomAlertDialog createButtonDialog(Context context, String title, String message,
			boolean cancelable, String positiveTitle, String negativeTitle, Priority priority) {
		// Passes null for both callbacks, so only the titles and the priority are set.
		CustomAlertDialog ans = new CustomAlertDialog(context, title, message, null, null, cancelable, positiveTitle,
				negativeTitle, priority);
		return ans;
	}

	/**
	 * create choose dialog
	 */
	public static ConfirmDialog createPromptDialog(Context context, String title, String message, boolean cancelable,
			ActionCallback callback) {
		ConfirmDialog ans = new ConfirmDialog(context, title, message, cancelable, callback);
		return ans;
	}

	public static ConfirmDialog createPromptDialog(Context context, String title, String message) {
		ConfirmDialog ans = new ConfirmDialog(context, title, message);
		return ans;
	}
	
	public static CheckBoxDialog createChoiceDialog(Context context, String title, String message,String checkBoxMsg,ActionCallback callback) {
		CheckBoxDialog ans = new CheckBoxDialog(context, title, message, checkBoxMsg, callback);
		return ans;
	}
	/**
	 * 短提示
	 */
	public synchronized static Toast showToast(Context context, String message, int duration) {
		// Layout 0 and message view 0 select the default layout, and the toast is centered.
		return makeToast(context, 0, 0, message, duration, true);
	}

	/***
	 * 短提示
	 * 
	 * @param centered
	 *            是否居中显示
	 */
	public synchronized static Toast showToast(Context context, String message, int duration, boolean centered) {
		return makeToast(context, 0, 0, message, duration, centered);
	}

	/**
	 * 短提示
	 */
	public synchronized static Toast showToast(Context context, int messageId, int duration) {
		// The message resource id is resolved to a string in the six-argument showToast.
		return showToast(context, 0, 0, messageId, duration, true);
	}

	/***
	 * 短提示
	 * 
	 * @param centered
	 *            是否居中显示
	 */
	public synchronized static Toast showToast(Context context, int messageId, int duration, boolean centered) {
		return showToast(context, 0, 0, messageId, duration, centered);
	}

	public synchronized static Toast makeToast(Context context, int layout, int msgView, String message, int duration) {
		return makeToast(context, layout, msgView, message, duration, true);
	}

	public synchronized static Toast showToast(Context context, int layout, int msgView, int messageId, int duration) {
		return showToast(context, layout, msgView, messageId, duration, true);
	}

	public synchronized static Toast showToast(Context context, int layout, int msgView, int messageId, int duration,
			boolean center) {
		// Stays empty when context is null or the lookup throws; CustomToast.show() then displays
		// nothing for the empty text.
		String message = "";
		try {
			if (context != null) {
				// getString throws for an unknown id; the catch below logs the error and keeps the
				// empty message.
				message = context.getString(messageId);
			}
		} catch (Exception e) {
			TagLogger.error("DialogFactory", "getCustomToast by resId error !");
			e.printStackTrace();
		}
		return makeToast(context, layout, msgView, message, duration, center);
	}

	public synchronized static Toast makeToast(Context context, int layout, int msgView, String message, int duration,
			boolean center) {
		// A new toast is built only when none exists, the layout differs, the current toast has an
		// icon, or the centered flag differs from the current gravity. Otherwise the same object is
		// reused with new text and duration.
		if ((currentToast == null) || (currentResId != layout) || (currentImageId != 0) || (currentToast.getGravity() == Gravity.CENTER) != center) {
			// Example: after a centered call, a non-centered call with the same layout sees CENTER
			// against false and rebuilds; the new toast keeps its default gravity, because
			// setGravity runs only when center is true.
			if (layout != 0) {
				// The toast is built on the application context, not on the caller's context.
				currentToast = new CustomToast(context.getApplicationContext(), layout, msgView);
			} else {
				// Layout 0 selects the default layout and its own message view, so msgView is not
				// used.
				currentToast = new CustomToast(context.getApplicationContext());
			}
			currentResId = layout;
			// This overload never sets an icon, so recording 0 lets the next plain call reuse this
			// toast.
			currentImageId = 0;
			if (center) {
				currentToast.setGravity(Gravity.CENTER, 0, 0);
			}
		}
		// A reused object may already be held by an earlier caller, whose toast then shows this
		// new text too.
		currentToast.setText(message);
		currentToast.setDuration(duration);
		return currentToast;
	}

	public synchronized static Toast makeToast(Context context, int layout, int iconView, int imageId, int msgView,
			String message, int duration, boolean center) {
		// The reuse check also compares the image, so the same layout with another image is
		// rebuilt with the requested icon.
		if ((currentToast == null) || (currentResId != layout) || (currentImageId != imageId) || (currentToast.getGravity() == Gravity.CENTER) != center) {
			if (layout != 0) {
				currentToast = new CustomToast(context.getApplicationContext(), layout, iconView, imageId, msgView);
			} else {
				// Layout 0 falls back to the default text-only layout, so iconView and imageId are
				// not applied.
				currentToast = new CustomToast(context.getApplicationContext());
			}
			currentResId = layout;
			currentImageId = imageId;
			if (center) {
				currentToast.setGravity(Gravity.CENTER, 0, 0);
			}
		}
		currentToast.setText(message);
		currentToast.setDuration(duration);
		return currentToast;
	}

	/**
	 * A currentBrightness of -1 reads the system brightness; the caller must also call
	 * setResourceIds on the result before it is shown.
	 */
	public static BrightnessDialog createBrightnessDialog(Context context, float currentBrightness,
			float targetBrightness, ActionCallback positiveCallback, ActionCallback negativeCallback,
			SeekBar.OnSeekBarChangeListener listener, Priority priority) {
		BrightnessDialog ans = new BrightnessDialog(context, currentBrightness, targetBrightness, positiveCallback,
				negativeCallback, listener, priority);
		return ans;
	}

	public static ProgressDialog createCountdownDialog(Context context, int drawableId, String message, int countdown,
			DialogInterface.OnCancelListener listener) {
		ProgressDialog ans = new ProgressDialog(context, drawableId, message, false, countdown, listener);
		return ans;
	}

	/**
	 * delay is in milliseconds, counted from each call to show().
	 */
	public static AutoCancelProgressDialog createProgressDialog(Context context, String title, String message,
			boolean cancelable, int imageResId, DialogInterface.OnCancelListener cancelListener, int delay) {

		AutoCancelProgressDialog ans = new AutoCancelProgressDialog(context, title, message, cancelable, imageResId, cancelListener,
				delay);
		return ans;
	}

	public static AutoCancelProgressDialog createProgressDialog(Context context, String message) {
		AutoCancelProgressDialog ans = new AutoCancelProgressDialog(context, message);
		return ans;
	}

	public static ListDialog createListDialog(Context context, String title, boolean cancelable, BaseAdapter adapter,
			DialogInterface.OnClickListener listener) {
		ListDialog ans = new ListDialog(context, title, cancelable, adapter, listener);
		return ans;
	}

	/**
	 * Null until the first toast method has run.
	 */
	public static Toast getCurrentToast() {
		return currentToast;
	}

	/**
	 * A single no-argument action that a dialog runs for a button; the brightness listeners call
	 * it after dismissing the dialog.
	 */
	public interface ActionCallback {
		public void onAction();
	}

	/**
	 * Another name of ActionCallback, kept for its implementers.
	 */
	public interface DialogClickCallback extends ActionCallback {
	}

	/**
	 * A Toast with an inflated custom view; text goes to the view's TextView, and the icon is set
	 * only through the five-argument constructor.
	 */
	public static class CustomToast extends Toast {
		LayoutInflater inflater;
		TextView messageView;
		ImageView iconView;
		View view;

		/**
		 * Uses the default custom_toast layout and its message text view.
		 */
		public CustomToast(Context context) {
			this(context, R.layout.custom_toast, R.id.custom_toast_message_text);
		}

		public CustomToast(Context context, int resId, int msgView) {
			super(context);
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null root means the layout's root layout parameters are not applied
			// to any parent.
			this.view = this.inflater.inflate(resId, null);
			this.messageView = (TextView) this.view.findViewById(msgView);
			this.setView(this.view);
		}

		public CustomToast(Context context, int resId, int iconViewid, int imageId, int msgView) {
			super(context);
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.view = this.inflater.inflate(resId, null);
			this.messageView = (TextView) this.view.findViewById(msgView);
			this.iconView = (ImageView) this.view.findViewById(iconViewid);
			// The icon is set only when the view exists and imageId is nonzero; otherwise the
			// layout's own image stays.
			if (iconView !=null && imageId != 0) {
				this.iconView.setImageResource(imageId);
			}
			this.setView(this.view);

		}

		@Override
		public void setText(CharSequence s) {
			if (this.messageView != null) {
				this.messageView.setText(s);
			}
		}

		@Override
		public void show() {
			// Skips showing when StringUtils.isEmpty reports empty text, e.g. the empty fallback
			// after a failed resource lookup.
			if(!StringUtils.isEmpty(this.messageView.getText().toString()))
				super.show();
		}
	}

	/**
	 * Private, so the factory is used only through its static methods.
	 */
	private DialogFactory() {

	}

}
