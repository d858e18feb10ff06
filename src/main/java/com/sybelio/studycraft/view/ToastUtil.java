/*
 * Static helpers for the app's custom toast. Every toast is built by DialogFactory with the
 * custom_toast layout and the application instance as context, so no Activity is needed. The text
 * variants lead down to showToast and the resource variants down to showResourceToast. cancelToast
 * cancels whatever toast DialogFactory reports as current.
 */
package com.sybelio.studycraft.view;

import android.widget.Toast;

import com.sybelio.dialog.DialogFactory;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;

public class ToastUtil {
	public synchronized static Toast showToast(String text, int duration, boolean verticalCenter) {
		// Every text toast is logged at debug level before it is created.
		TagLogger.debug("getCustomToast", text);
		return DialogFactory.makeToast(MyApplication.getInstance(), R.layout.custom_toast, R.id.custom_toast_message_text, text, duration, verticalCenter);
	}

	public synchronized static Toast showToastWithDuration(String text, int duration) {
		return showToast(text, duration, false);
	}

	public synchronized static Toast showShortToast(String text) {
		return showToastWithDuration(text, Toast.LENGTH_SHORT);
	}

	public static Toast makeText(String text) {
		return showShortToast(text);
	}

	public synchronized static Toast showResourceToast(int resourceId, int duration, boolean verticalCenter) {
		return DialogFactory.showToast(MyApplication.getInstance(), R.layout.custom_toast, R.id.custom_toast_message_text, resourceId,
				duration, verticalCenter);
	}

	public synchronized static Toast showResourceToastWithDuration(int resourceId, int duration) {
		// Resource toasts default to vertically centered (true), while the text path passes false.
		return showResourceToast(resourceId, duration, true);
	}

	public synchronized static Toast showShortResourceToast(int resourceId) {
		return showResourceToastWithDuration(resourceId, Toast.LENGTH_SHORT);
	}

	public static synchronized void cancelToast() {
		// The current toast is fetched again for the cancel call, so that call relies on it not
		// having become null in between.
		if (DialogFactory.getCurrentToast() != null) {
			DialogFactory.getCurrentToast().cancel();
		}
	}

	/**
	 * Static helpers only; not instantiable (ToastHelper extends it to share them).
	 */
	ToastUtil() {
	}
	
}
