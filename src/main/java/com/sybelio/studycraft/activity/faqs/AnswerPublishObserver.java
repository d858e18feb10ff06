/*
 * Receives the result of posting a reply from FAQsAnswerDetailSelfActivity, cancels that
 * activity's publishDialog and reports success or failure by toast. On success it clears the
 * publish box and adds the new reply to the adapter's answer map, keyed by timestamp. It then
 * refreshes the list and the pull layout and dispatches the publish and integral-changed events.
 * Both callbacks return early once the activity is finishing, so views of a closing screen are not
 * touched.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.AnswerListResponse;
import com.sybelio.studycraft.api.ReplyResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONObject;

class AnswerPublishObserver implements GetResourcesObserver {

    final FAQsAnswerDetailSelfActivity activity;

    AnswerPublishObserver(FAQsAnswerDetailSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourcesError(String key, ErrorInfo timeError) {
        if (activity.isFinishing()){
            return;
        }

        activity.publishDialog.cancel();
        ToastUtil.showShortToast("回答失败:" + timeError.getCode()).show();
    }

    @Override
    public void onProgress(int current, String key) {
        /*不关心进度，忽略*/
    }

    @Override
    public void onResourcesCompleted(String key, CompletedResource resource) {
        if (activity.isFinishing()){
            return;
        }

        activity.publishDialog.cancel();
        // A null resource only cancels the dialog; no toast is shown.
        if (resource != null) {
            try {
                // The body must be JSON with a boolean success field; malformed JSON or a missing
                // key throws and falls into the catch, which shows the generic failure toast.
                JSONObject json = new JSONObject(resource.getData());
                if (json.getBoolean("success")) {
                    ReplyResult result = ReplyResult.fromJson(json);
                    if (result != null) {
                        activity.publishView.clearContent();
                        ReplyResult.Reply reply = result.getReply();
                        AnswerListResponse.AnswerItem answerItem = new AnswerListResponse.AnswerItem(reply.getReplyId(), reply.getPictureUrl(), reply.getPictureSmallUrl(), reply.getContent(), reply.getCreateTime());
                        answerItem.setCreator(reply.getCreator());
                        // The map is keyed by the item's timestamp, so an entry with the same
                        // timestamp is replaced rather than added twice.
                        activity.adapter.getAnswerMap().put(answerItem.getTimestamp(), answerItem);
                        activity.adapter.notifyDataSetChanged();
                        activity.pullLayout.update();
                        ToastUtil.showShortToast("发布成功").show();
                        EventCenter.dispatch(new EventCenter.Event(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED));
                        EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_INTEGRAL_CHANGED));
                    } else {
                        ToastUtil.showShortToast("发布失败").show();
                    }
                } else {
                    ToastUtil.showShortToast("发布失败:" + json.optString("message")).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("发布失败").show();
            }
        }

    }
}
