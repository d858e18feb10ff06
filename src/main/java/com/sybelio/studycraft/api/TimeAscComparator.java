/*
 * Sorts NotifyItem objects by create_time parsed as a long; compare casts its raw Object
 * arguments, so any other element type throws ClassCastException.
 */
package com.sybelio.studycraft.api;

import java.util.Comparator;

import com.sybelio.studycraft.api.MyNotifyListResponseData.NotifyItem;

// Orders notices by creation time, oldest first
final class TimeAscComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((NotifyItem) lhs, (NotifyItem) rhs);
	}

	public int compareItems(NotifyItem left, NotifyItem right) {
		long leftTime = Long.parseLong(left.getCreateTime());
		long rightTime = Long.parseLong(right.getCreateTime());
		// Uses explicit tests instead of subtraction, so large values cannot overflow the int
		// result; for example 100 against 200 gives -1, putting the earlier item first.
		return leftTime < rightTime ? -1 : (leftTime == rightTime ? 0 : 1);
	}
}
