/*
 * Click listener that expands or collapses one pager item's caption in the activity's comment
 * view, switching between the title alone and the title plus subtitle.
 */
package com.sybelio.studycraft.image;

import android.view.View;

class ExamDescToggleListener implements View.OnClickListener {
	final ExamImageActivity.ImagePagerItem item;
	final ExamImageActivity activity;

	ExamDescToggleListener(ExamImageActivity activity, ExamImageActivity.ImagePagerItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Only the expanded form puts a newline before the subtitle, so finding that pair tells
		// the two states apart.
		if (activity.commentView.getText().toString().contains("\n" + item.subtitle)) {
			activity.commentView.setText(item.title + "∧");
		} else {
			activity.commentView.setText(item.title + "∧ \n" + item.subtitle);
		}
	}
}
