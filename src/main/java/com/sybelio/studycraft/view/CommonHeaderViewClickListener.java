package com.sybelio.studycraft.view;

/**
 * Header listener told which CommonHeaderView was clicked; the header's left button calls
 * onHeaderLeftViewClick and its right button onHeaderRightViewClick.
 */
public interface CommonHeaderViewClickListener {
    void onHeaderHomeClick(CommonHeaderView view);

    void onHeaderReturnClick(CommonHeaderView view);

    void onHeaderLeftViewClick(CommonHeaderView view);

    void onHeaderRightViewClick(CommonHeaderView view);
}
