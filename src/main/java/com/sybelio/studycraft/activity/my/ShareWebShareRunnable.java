/*
 * Runnable that shares the share page's content through the activity's jsBridge, using the given
 * share type and JavaScript callback name.
 */
package com.sybelio.studycraft.activity.my;

class ShareWebShareRunnable implements Runnable {
    private final ShareWebViewActivity activity;

    private final String shareJson;

    private final int shareType;

    private final String callbackName;

    ShareWebShareRunnable(ShareWebViewActivity activity, String shareJson, int shareType,
                          String callbackName) {
        this.activity = activity;
        this.shareJson = shareJson;
        this.shareType = shareType;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        // shareTitle and shareText are read from the activity right after this parse, so any
        // values the parse sets are the ones shared.
        activity.parseShareInfo(shareJson);
        activity.jsBridge.shareTo(shareType, callbackName, activity.shareTitle,
                activity.shareText, true);
    }

}
