/*
 * Handles one JSON message from the share page. It parses the message and acts on its integer type
 * field: 0 shows the content as a short toast, 1 shows a confirm dialog, and any other value is
 * ignored.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShareWebMessageRunnable implements Runnable {
    private final ShareWebViewActivity activity;

    private final String message;

    ShareWebMessageRunnable(ShareWebViewActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(message);
            // optInt yields 0 when type is missing or not numeric, so such messages take the toast
            // path. optString likewise gives an empty content.
            int type = json.optInt("type");
            String content = json.optString("content");
            switch (type) {
                case 0: // js alert message
                    ToastUtil.showShortToast(content).show();
                    break;
                case 1: // show confirm dialog
                    // The dialog is built once and cached in activity.shareInfo. Later type-1
                    // messages reshow that cached dialog, so their content is not applied.
                    if (activity.shareInfo == null) {
                        activity.shareInfo = DialogFactory.showConfirmDialog(activity,
                                "", content, new ShareWebConfirmCallback(this),
                                new ShareWebCancelCallback(this),
                                false);
                    }
                    activity.shareInfo.show();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
