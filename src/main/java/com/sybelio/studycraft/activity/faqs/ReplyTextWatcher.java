/*
 * Enables the submit view whenever the reply text is non-empty and disables it when the text is
 * empty, re-checking on every change. The before and after hooks are left empty.
 */
package com.sybelio.studycraft.activity.faqs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ReplyTextWatcher implements TextWatcher {
	final FAQsAnswerDetailSelfActivity activity;
	final View submitView;

	ReplyTextWatcher(final FAQsAnswerDetailSelfActivity activity,
			final View submitView) {
		this.activity = activity;
		this.submitView = submitView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any character, including whitespace alone, counts as content.
		if (s.length() > 0) {
			submitView.setEnabled(true);
		} else {
			submitView.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
