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
			activity.pagerAdapter.notifyDataSetChanged();
			// The pager stays on a removed last page by itself: move it back before the counter is set.
			activity.viewPager.setCurrentItem(Math.min(currentIndex, activity.urls.size() - 1));
			activity.updateIndex();
		}

		// The listener is told the removed path in both cases.
		if (activity.pathListener != null) {
			activity.pathListener.onPathReady(path);
		}
	}

}
