/*
 * Handles one action code and its payload for the subjective-question activity. Codes 1 and 4
 * parse the payload as JSON and start the comment screen or the similar-question screen with its
 * question_id. Code 3 posts the payload as a QUESTION_WEB_RESULT_INFO_REPORTED event, and other
 * codes are ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class SelfStudyWriteSubjectiveActionRunnable implements Runnable {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;
    final int action;
    final String data;

    SelfStudyWriteSubjectiveActionRunnable(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity, int action, String data) {
        this.activity = activity;
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        switch (action) {
            case 1:
                try {
                    // If data is not valid JSON, the exception is printed and no screen starts. A
                    // missing question_id becomes an empty string through optString.
                    JSONObject json = new JSONObject(data);
                    Intent intent = new Intent(activity, SelfStudyCommentActivity.class);
                    intent.putExtra("key_question_id", json.optString("question_id"));
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject json = new JSONObject(data);
                    Intent intent = new Intent(activity, ErrorBookSimilarListActivity.class);
                    // The extra is named question_id here but key_question_id for the comment
                    // screen.
                    intent.putExtra("question_id", json.optString("question_id"));
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Code 3 forwards the raw text, so it works even when the payload isn't JSON.
                EventCenter.post(new EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, data));
                break;
            default:
                // do nothing
                break;
        }
    }
}
