package com.sybelio.studycraft.image;

import android.view.View;

class ImageDeleteListener implements View.OnClickListener {
	final ImageActivity activity;

	ImageDeleteListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String path = null;
		// Deleting the only picture closes the screen. Otherwise urls and items drop the same
		// index to stay aligned.
		if (activity.urls.size() == 1) {
			path = activity.urls.get(0);
			activity.urls.clear();
			activity.finish();
		} else {
			int currentIndex = activity.viewPager.getCurrentItem();
			path = activity.urls.get(currentIndex);
			activity.urls.remove(currentIndex);
			activity.items.remove(currentIndex);
			activity.updateIndex();
			activity.pagerAdapter.notifyDataSetChanged();
		}

		// The listener is told the removed path in both cases.
		if (activity.pathListener != null) {
			activity.pathListener.onPathReady(path);
		}
	}

}
