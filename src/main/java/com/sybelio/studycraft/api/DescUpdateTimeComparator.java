/*
 * Orders chat items by update-time string in descending order by swapping the operands of
 * compareTo; compare casts both arguments to ChatItem before delegating.
 */
package com.sybelio.studycraft.api;

import java.util.Comparator;

import com.sybelio.studycraft.api.ChatListResponse.ChatItem;

final class DescUpdateTimeComparator implements Comparator {
    @Override
    public int compare(Object oA, Object oB) {
        ChatItem a = (ChatItem) oA;
        ChatItem b = (ChatItem) oB;
        return compareItems(a, b);
    }

    public int compareItems(ChatItem a, ChatItem b) {
        return b.getUpdateTime().compareTo(a.getUpdateTime());
    }
}
