/*
 * Parses a share request from the order page and passes its content to the activity's jsBridge,
 * along with the share type and JavaScript callback name.
 */
package com.sybelio.studycraft.activity.my;

import org.json.JSONException;
import org.json.JSONObject;

class ShopOrderWebShareRunnable implements Runnable {
    private final ShopOrderWebViewActivity activity;

    private final String shareJson;

    private final int shareType;

    private final String callbackName;

    ShopOrderWebShareRunnable(ShopOrderWebViewActivity activity, String shareJson, int shareType,
                              String callbackName) {
        this.activity = activity;
        this.shareJson = shareJson;
        this.shareType = shareType;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(shareJson);
            // optString gives empty strings for missing keys, so a share can still go out with
            // blank title or content.
            String title = json.optString("title");
            String content = json.optString("share_content");
            // The order_id value is kept in the activity's pageUrl before sharing.
            activity.pageUrl = json.optString("order_id");
            // Content is passed before title, as the third and fourth arguments of shareTo.
            activity.jsBridge.shareTo(shareType, callbackName, content, title, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
