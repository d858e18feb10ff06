/*
 * Cancels a CustomProgressDialog when run, but only if it is still showing.
 */
package com.sybelio.studycraft.view;

class DismissTask implements Runnable {
	final CustomProgressDialog dialog;

	DismissTask(final CustomProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
