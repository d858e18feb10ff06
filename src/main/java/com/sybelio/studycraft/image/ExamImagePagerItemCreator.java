/*
 * Parcelable creator for the exam activity's pager items: each item is rebuilt by the item's
 * Parcel constructor, and arrays are created empty at the requested size for the framework to
 * fill.
 */
package com.sybelio.studycraft.image;

import android.os.Parcel;
import android.os.Parcelable;

final class ExamImagePagerItemCreator implements Parcelable.Creator<ExamImageActivity.ImagePagerItem> {
	@Override
	public ExamImageActivity.ImagePagerItem createFromParcel(Parcel p) {
		return fromParcel(p);
	}

	@Override
	public ExamImageActivity.ImagePagerItem[] newArray(int size) {
		return createArray(size);
	}

	public ExamImageActivity.ImagePagerItem fromParcel(Parcel p) {
		return new ExamImageActivity.ImagePagerItem(p);
	}

	public ExamImageActivity.ImagePagerItem[] createArray(int size) {
		return new ExamImageActivity.ImagePagerItem[size];
	}
}
