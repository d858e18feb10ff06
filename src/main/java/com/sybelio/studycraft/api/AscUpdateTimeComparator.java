/*
 * Orders chat items by update-time string in ascending lexicographic order; compare casts both
 * arguments to ChatItem, so any other element type throws ClassCastException.
 */
package com.sybelio.studycraft.api;

import java.util.Comparator;

import com.sybelio.studycraft.api.ChatListResponse.ChatItem;

final class AscUpdateTimeComparator implements Comparator {
    @Override
    public int compare(Object oA, Object oB) {
        ChatItem a = (ChatItem) oA;
        ChatItem b = (ChatItem) oB;
        return compareItems(a, b);
    }

    public int compareItems(ChatItem a, ChatItem b) {
        return a.getUpdateTime().compareTo(b.getUpdateTime());
    }
}
