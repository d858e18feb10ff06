/*
 * Sorts NotifyItem objects by create_time parsed with Long.parseLong; non-numeric times throw
 * NumberFormatException and non-NotifyItem arguments throw ClassCastException.
 */
package com.sybelio.studycraft.api;

import java.util.Comparator;

import com.sybelio.studycraft.api.MyNotifyListResponseData.NotifyItem;

// Orders notices by creation time, newest first
final class TimeDescComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((NotifyItem) lhs, (NotifyItem) rhs);
	}

	public int compareItems(NotifyItem left, NotifyItem right) {
		long rightTime = Long.parseLong(right.getCreateTime());
		long leftTime = Long.parseLong(left.getCreateTime());
		// The operands are reversed relative to the ascending comparator: left 200 and right 100
		// give -1, so the later item comes first.
		return rightTime < leftTime ? -1 : (rightTime == leftTime ? 0 : 1);
	}
}
