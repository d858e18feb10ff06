/*
 * Orders notices oldest first by comparing their create-time strings with String.compareTo, so the
 * order is textual rather than numeric.
 */
package com.sybelio.studycraft.api;

import java.util.Comparator;

final class NoticeAscendingComparator implements Comparator {

	/**
	 * Each argument is cast to Notice, so any other element type throws ClassCastException.
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByCreateTimeAscending((NoticeListResponseData.Notice) obj1,
				(NoticeListResponseData.Notice) obj2);
	}
	public int compareByCreateTimeAscending(NoticeListResponseData.Notice notice1,
			NoticeListResponseData.Notice notice2) {

		return notice1.getCreateTime().compareTo(
				notice2.getCreateTime());
	}
}
