/*
 * Completes a sign-in started by MyTaskBoxSignInClickListener. Both outcomes first cancel the
 * progress dialog that the listener stored in activity.dialog. A failure shows a toast. A success
 * parses the returned JSON and then either shows an image dialog from image_url and marks the
 * tapped sign-in slot as status 1, or shows the server's msg.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.view.ImageDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MyTaskBoxSignInCallback implements ApiCallback {
    final MyTaskBoxSignInClickListener itemClickListener;
    /**
     * Index into taskAdapter's items as they were at click time; the success path updates that
     * slot.
     */
    final int position;

    MyTaskBoxSignInCallback(MyTaskBoxSignInClickListener itemClickListener, int position) {
        this.itemClickListener = itemClickListener;
        this.position = position;
    }

    @Override
    public void onFailure(int errorCode, String errorCodeMessage) {
        itemClickListener.activity.dialog.cancel();

        // The server's message takes priority. Otherwise codes 1003, 1001 and 2002 map to string
        // resources, and any other code shows no toast.
        if (!StringUtils.isEmpty(errorCodeMessage)) {
            ToastUtil.showShortToast("" + errorCodeMessage).show();
        } else {

            String errorInfo = null;

            if (errorCode == 1003) {
                errorInfo = itemClickListener.activity.getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                errorInfo = itemClickListener.activity.getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                errorInfo = itemClickListener.activity.getString(R.string.error_data_parse);
            }
            if (!StringUtils.isEmpty(errorInfo)) {
                ToastUtil.showShortToast("" + errorInfo).show();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        ApiResult result = (ApiResult) response;
        itemClickListener.activity.dialog.cancel();
        if (result != null) {
            try {
                JSONObject completeObj = new JSONObject(result.getData());
                final int type = completeObj.optInt("type");
                String msg = completeObj.optString("msg");
                // Only type 1 updates the slot. Any other type, including a missing one that
                // optInt reads as 0, just shows msg.
                if (type == 1) {
                    ImageDialog imageDialog = new ImageDialog(itemClickListener.activity, completeObj.optString("image_url"));
                    imageDialog.show();
                    itemClickListener.activity.taskAdapter.getItems().get(position).setStatus(1);
                    itemClickListener.activity.taskAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(msg).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
