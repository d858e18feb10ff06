/*
 * Removes the detail image from the publish source view. It empties the path, hides the detail
 * area, resets the image to the camera placeholder and hides the delete button. It also disables
 * publishing when the text box is empty, matching SourceTextWatcher's rule that sending needs text
 * or an image.
 */
package com.sybelio.studycraft.view;

import android.view.View;

import com.sybelio.dialog.DialogFactory;
import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

class SourceClearListener implements DialogFactory.ActionCallback {
	
	final CommonPublishSorceView sourceView;
	

	SourceClearListener(CommonPublishSorceView sourceView) {
		this.sourceView = sourceView;
	}

	@Override
	public void onAction() {
		// 没有文字则把发布置灰
		if (StringUtils.isEmpty(sourceView.infoEdit.getText().toString())) {
			sourceView.sendButton.setEnabled(false);
		}

		// 清空图片控件
		sourceView.detailImagePath = "";
		sourceView.setDetailVisibility(View.GONE);
		sourceView.detailImage.loadImage(sourceView.detailImagePath, R.drawable.community_camera);
		sourceView.detailDeleteButton.setVisibility(View.INVISIBLE);
	}

}
