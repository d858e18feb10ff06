/*
 * Opens ImageActivity for this one image. It passes single-element url lists, a start position of
 * 0 and the view's on-screen rectangle.
 */
package com.sybelio.studycraft.view;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.sybelio.studycraft.image.ImageActivity;

import java.util.ArrayList;

class ZoomImageClickListener implements View.OnClickListener {
	final CustomZoomImageView zoomView;
	
	ZoomImageClickListener(final CustomZoomImageView zoomView){
		this.zoomView = zoomView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(zoomView.getContext(), ImageActivity.class);
		ArrayList<String> url = new ArrayList<String>();
		ArrayList<String> thumbUrl = new ArrayList<String>();
		Rect globalVisiableRect = new Rect();
		url.add(zoomView.thumbUrl);
		thumbUrl.add(zoomView.imageUrl);
		// Fills the rectangle with the part of the view visible on screen, in global coordinates.
		zoomView.getGlobalVisibleRect(globalVisiableRect);
		intent.putExtra("smblog.extra.url", url);
		intent.putExtra("smblog.extra.thumb_url", thumbUrl);
		// With one image in each list, 0 is the only valid start position.
		intent.putExtra("smblog.extra.begin_postion", 0);
		intent.putExtra("smblog.extra.globalvisiblerect", globalVisiableRect);
		zoomView.getContext().startActivity(intent);
	}
	
}
