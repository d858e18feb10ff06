/*
 * Dialog action callback whose onAction does nothing, for choices that need no follow-up work.
 */
package com.sybelio.studycraft.view;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class EmptyCallback implements ActionCallback{
	final SelfStudyAQuestionView view;
	EmptyCallback(SelfStudyAQuestionView inView) {
		view=inView;
	}
	@Override
	public void onAction() {
	}
}
