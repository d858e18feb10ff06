/*
 * Runs one web page action for NewAQuestionFragment, picked by actionType. Codes 1 and 4 parse the
 * payload as JSON and open SelfStudyCommentActivity or ErrorBookSimilarListActivity with its
 * question_id. Code 3 posts the payload unchanged as QUESTION_WEB_RESULT_INFO_REPORTED, and all
 * other codes are ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class NewAQuestionJumpRunnable implements Runnable {
    final NewAQuestionFragment fragment;
    final int actionType;
    final String payload;

    NewAQuestionJumpRunnable(NewAQuestionFragment newAQuestionFragment, int type, String extra) {
        this.fragment = newAQuestionFragment;
        this.actionType = type;
        this.payload = extra;
    }

    @Override
    public void run() {
        switch (this.actionType) {
            case 1:
                try {
                    // A malformed payload ends in the catch below with only a printed trace;
                    // optString turns a missing question_id into an empty string.
                    JSONObject jSONObject = new JSONObject(this.payload);
                    Intent intent = new Intent(this.fragment.getActivity(), SelfStudyCommentActivity.class);
                    // Extra name key_question_id here, but question_id in case 4.
                    intent.putExtra("key_question_id", jSONObject.optString("question_id"));
                    // getActivity() returns null for a detached fragment, so this assumes the
                    // fragment is attached.
                    this.fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The payload string is posted without parsing.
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
