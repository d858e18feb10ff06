/*
 * Orders notices newest first by swapping the arguments before comparing their create-time strings
 * as text.
 */
package com.sybelio.studycraft.api;

import java.util.Comparator;

final class NoticeDescendingComparator implements Comparator {

	/**
	 * Each argument is cast to Notice, so any other element type throws ClassCastException.
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByCreateTimeDescending(
				(NoticeListResponseData.Notice) obj1, (NoticeListResponseData.Notice) obj2);
	}
	public int compareByCreateTimeDescending(
			NoticeListResponseData.Notice notice1, NoticeListResponseData.Notice notice2) {

		return notice2.getCreateTime().compareTo(
				notice1.getCreateTime());
	}
}
