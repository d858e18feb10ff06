/*
 * Handles the server reply after a listening practice is submitted, and both paths first cancel
 * the submit dialog. On success it reads the score from the response's JSON data, broadcasts a
 * submitted event, opens the result screen with that score and the activity's title, and finishes
 * the list activity. On failure it either treats the practice as already over or shows a message
 * toast.
 */
package com.sybelio.studycraft.activity.listening;

import android.content.Intent;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BaseResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ListenSubmitCallback implements ApiCallback {

    final ListenListActivity activity;

    ListenSubmitCallback(ListenListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int requestCode, String message) {
        activity.submitDialog.cancel();
        // Code 3 is treated as an ended practice: the same submitted event a success sends is
        // dispatched, and the activity closes without showing a result.
        if (requestCode == 3) {
            ToastUtil.showShortToast("该听力练习已经结束").show();
            EventCenter.dispatch(new EventCenter.Event(EventCodes.LISTEN_PRACTICE_SUBMITTED));
            activity.finish();
        } else {
            // Unlike the load callbacks, the message is shown without a prefix; unknown codes with
            // no message fall back to a generic failure text.
            if (StringUtils.isEmpty(message)) {
                if (requestCode == 1003) {
                    message = activity.getString(R.string.error_no_network);
                } else if (requestCode == 1001) {
                    message = activity.getString(R.string.error_network_connect);
                } else if (requestCode == 2002) {
                    message = activity.getString(R.string.error_data_parse);
                }
            }
            if (!StringUtils.isEmpty(message)) {
                ToastUtil.showShortToast(message).show();
            } else {
                ToastUtil.showShortToast("提交听力练习失败").show();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        activity.submitDialog.cancel();
        BaseResponse baseResponse = (BaseResponse) response;
        JSONObject jsonObject = null;
        try {
            // If the data is not valid JSON, the exception is printed and a toast is shown. The dialog is already
            // closed, no event is sent and the activity stays open.
            jsonObject = new JSONObject(baseResponse.getData());
            // optInt yields 0 when the score key is missing or not numeric, so the result screen
            // then receives 0.
            int score = jsonObject.optInt("score");
            // The event goes out before the result screen starts and before this activity
            // finishes.
            EventCenter.dispatch(new EventCenter.Event(EventCodes.LISTEN_PRACTICE_SUBMITTED));
            Intent intent = new Intent(activity, ListenPracticeResultActivity.class);
            intent.putExtra("key_listen_score", score);
            intent.putExtra("key_listen_title", activity.title);
            activity.startActivity(intent);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(activity.getString(R.string.error_data_parse)).show();
        }
    }
}
