/*
 * Carries out one action requested by the topic web page, chosen by an action code that comes with
 * a string payload. Code 1 opens the comment screen and code 4 opens the similar-question list,
 * both for the question_id read from the payload JSON. Code 3 posts the raw payload as a
 * QUESTION_WEB_RESULT_INFO_REPORTED event, and other codes are ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCodes;

class TopicJsActionRunnable implements Runnable {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;
    final int action;
    final String payload;

    TopicJsActionRunnable(SelfStudyWriteTopicQuestionsWebViewActivity activity, int action, String payload) {
        this.activity = activity;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (action == 1) {
            try {
                // A payload that is not valid JSON lands in the catch, which only prints the
                // trace, so no screen opens; a missing question_id gives an empty string from
                // optString.
                org.json.JSONObject json = new org.json.JSONObject(payload);
                android.content.Intent intent = new android.content.Intent(activity,
                    com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity.class);
                intent.putExtra("key_question_id", json.optString("question_id"));
                activity.startActivity(intent);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 3) {
            com.sybelio.studycraft.event.EventCenter.post(
                new com.sybelio.studycraft.event.EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, payload));
        } else if (action == 4) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(payload);
                android.content.Intent intent = new android.content.Intent(activity,
                    com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity.class);
                // This screen receives the id under question_id, not under the key_question_id key
                // used for the comment screen.
                intent.putExtra("question_id", json.optString("question_id"));
                activity.startActivity(intent);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
