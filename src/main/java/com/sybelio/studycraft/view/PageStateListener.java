package com.sybelio.studycraft.view;

/**
 * Asked to load a page: requestType tells a first load from a retry or refresh, loadMode is the
 * request loader's mode. Screens implement it under one of two names, so the first default
 * hands on to the second.
 */
public interface PageStateListener {
    default void onRequestChanged(int requestType, int loadMode) {
        onPageStateChange(requestType, loadMode);
    }

    default void onPageStateChange(int requestType, int loadMode) {
    }
}
