/*
 * Runs one action sent from the option fragment's web page, keyed by actionType. Codes 1 and 4
 * read question_id from a JSON payload and open SelfStudyCommentActivity or
 * ErrorBookSimilarListActivity with it. Code 3 posts the raw payload as a
 * QUESTION_WEB_RESULT_INFO_REPORTED event, and every other code does nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class NewOptionJumpRunnable implements Runnable {
    final NewQuestionOptionWebViewFragment fragment;
    final int actionType;
    final String payload;

    NewOptionJumpRunnable(NewQuestionOptionWebViewFragment newQuestionOptionWebViewFragment, int type, String extra) {
        this.fragment = newQuestionOptionWebViewFragment;
        this.actionType = type;
        this.payload = extra;
    }

    @Override
    public void run() {
        switch (this.actionType) {
            case 1:
                try {
                    // Bad JSON is caught and only printed, so no screen opens; a missing
                    // question_id becomes an empty string via optString.
                    JSONObject jSONObject = new JSONObject(this.payload);
                    Intent intent = new Intent(this.fragment.getActivity(), SelfStudyCommentActivity.class);
                    // The extra here is key_question_id, unlike question_id in case 4.
                    intent.putExtra("key_question_id", jSONObject.optString("question_id"));
                    // Only works while the fragment is attached, since getActivity() is null once
                    // detached.
                    this.fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The payload is forwarded as the original string.
                EventCenter.post(new EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, this.payload));
                break;
            case 4:
                try {
                    JSONObject jSONObject = new JSONObject(this.payload);
                    Intent intent = new Intent(this.fragment.getActivity(), ErrorBookSimilarListActivity.class);
                    intent.putExtra("question_id", jSONObject.optString("question_id"));
                    this.fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
