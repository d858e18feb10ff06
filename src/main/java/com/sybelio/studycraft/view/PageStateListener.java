package com.sybelio.studycraft.view;

/**
 * Asked by PullToRefrushFrameLayout to load a page: requestType 1 refreshes from the start, 2 loads
 * the next page; loadMode is the request loader's mode. Screens implement it under one of three
 * names, so each default hands on to the next.
 */
public interface PageStateListener {
    default void loadData(int requestType, int loadMode) {
        onRequestChanged(requestType, loadMode);
    }

    default void onRequestChanged(int requestType, int loadMode) {
        onPageStateChange(requestType, loadMode);
    }

    default void onPageStateChange(int requestType, int loadMode) {
    }
}
