/*
 * Handles the exam image header: index 0 closes the screen, and index 1 deletes the picture at the
 * activity's current index, either by a network request or locally.
 */
package com.sybelio.studycraft.image;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.PicUploader;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;

class ExamHeaderListener implements CommonHeaderView.IndexCallback {
	final ExamImageActivity activity;

	ExamHeaderListener(ExamImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		switch (index) {
		case 0:
			activity.finish();
			break;
		case 1:
			// With the network, the delete is only requested here: a loading dialog is kept on the
			// activity and the event carries the current item's note, index and url, so this
			// listener leaves the lists unchanged.
			if (activity.needNet) {
				activity.dialog = DialogFactory.showLoadingDialog(activity, "正在删除图片...");
				activity.dialog.show();
				PicUploader.PicParams param = new PicUploader.PicParams(activity.pagerItems.get(activity.currentIndex).note, activity.currentIndex, activity.pagerItems.get(activity.currentIndex).url);
				EventCenter.post(new EventCenter.Event(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, param));
			} else {
				EventCenter.post(new EventCenter.Event(EventCodes.LOCAL_PICTURE_DELETED, activity.currentIndex));
				// Deleting the only remaining picture clears the list and closes the screen
				// instead of leaving an empty pager.
				if (activity.pagerItems.size() == 1) {
					activity.pagerItems.clear();
					activity.finish();
				} else {
					// The pager item list and the view list share indexes, so both drop the same
					// position before the adapter rebuilds its pages.
					activity.pagerItems.remove(activity.currentIndex);
					activity.items.remove(activity.currentIndex);
					activity.pagerAdapter.notifyDataSetChanged();
					activity.nextRequestCode();
				}
			}
			break;

		default:
			break;
		}
	}

}
