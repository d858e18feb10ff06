/*
 * Runs when the delay of an AutoCancelProgressDialog ends. It cancels the dialog only if the
 * dialog is still showing, so an already dismissed dialog is left untouched.
 */
package com.sybelio.dialog;

import com.sybelio.log.TagLogger;

class DelayCancelTask implements Runnable{
	final AutoCancelProgressDialog owner;
	
	DelayCancelTask(AutoCancelProgressDialog owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		TagLogger.info("dialog factory progress", "in post delay!");
		if(owner.isShowing()){
			TagLogger.info("dialog factory progress", "in post delay, about to cancel!");
			owner.cancel();
			TagLogger.info("dialog factory progress", "in post delay, canceled!");
		}
	}
}
