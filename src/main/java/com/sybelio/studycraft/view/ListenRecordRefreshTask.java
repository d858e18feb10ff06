/*
 * Runnable that, when run, switches the owning record view out of its recording state.
 */
package com.sybelio.studycraft.view;

class ListenRecordRefreshTask implements Runnable {
	final ListenListRecordView owner;
	ListenRecordRefreshTask(ListenListRecordView view) {
		owner = view;
	}
	public void run() {
		owner.setRecordingState(false);
	}
}
