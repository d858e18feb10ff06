/*
 * Callback for list refresh requests: refreshType is one of the TYPE constants, and actionSource
 * identifies the trigger.
 */
package com.sybelio.studycraft.view;

public interface PullRefreshListener {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_SCROLL = 3;

    public void onRefreshAction(int refreshType, int actionSource);
}
