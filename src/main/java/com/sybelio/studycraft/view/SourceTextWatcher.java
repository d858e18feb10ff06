/*
 * Enables the publish button whenever the text box has characters. When the text becomes empty,
 * the button is disabled only if no detail image path is set, so an image alone keeps publishing
 * available.
 */
package com.sybelio.studycraft.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.sybelio.util.StringUtils;

class SourceTextWatcher implements TextWatcher {
	
	final CommonPublishSorceView sourceView;

	SourceTextWatcher(CommonPublishSorceView sourceView) {
		this.sourceView = sourceView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only afterTextChanged does any work; the other two callbacks are empty.
		if (s.length() > 0) {
			sourceView.sendButton.setEnabled(true);
		} else {
			// 文本输入为空判断下图片
			if (StringUtils.isEmpty(sourceView.getDetailImagePath())) {
				sourceView.sendButton.setEnabled(false);
			}
		}
	}

}
