/*
 * Handles one JSON message from the shop page. When the type field is 0, it shows the content as a
 * short toast. Other types are ignored.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShopWebMessageRunnable implements Runnable {
    private final ShopWebViewActivity activity;

    private final String message;

    ShopWebMessageRunnable(ShopWebViewActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(message);
            // A missing or non-numeric type reads as 0 through optInt, so it toasts the content,
            // which is empty if absent.
            int type = json.optInt("type");
            String content = json.optString("content");
            switch (type) {
                case 0: // js alert message
                    ToastUtil.showShortToast(content).show();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
