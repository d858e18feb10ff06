/*
 * Carries out one action from the defend fragment's web page, chosen by actionType. Code 1 opens
 * SelfStudyCommentActivity and code 4 opens ErrorBookSimilarListActivity, each with question_id
 * taken from the JSON payload. Code 3 posts the payload string as a
 * QUESTION_WEB_RESULT_INFO_REPORTED event, and other codes have no effect.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class DefendJumpRunnable implements Runnable {
    final DefendQuestionWebViewFragment fragment;
    final int actionType;
    final String payload;

    DefendJumpRunnable(DefendQuestionWebViewFragment defendQuestionWebViewFragment, int type,
            String extra) {
        this.fragment = defendQuestionWebViewFragment;
        this.actionType = type;
        this.payload = extra;
    }

    @Override
    public void run() {
        switch (actionType) {
            case 1:
                try {
                    // Invalid JSON throws JSONException, which is printed and swallowed, so
                    // nothing opens; an absent question_id yields an empty string.
                    JSONObject jSONObject = new JSONObject(payload);
                    Intent intent = new Intent(fragment.getActivity(),
                            SelfStudyCommentActivity.class);
                    // This case names the extra key_question_id, while case 4 names it
                    // question_id.
                    intent.putExtra("key_question_id", jSONObject.optString("question_id"));
                    // Needs the fragment to be attached, since getActivity() is null otherwise.
                    fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // No parsing happens for this code; the string goes out as is.
                EventCenter.post(new EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, payload));
                break;
            case 4:
                try {
                    JSONObject jSONObject = new JSONObject(payload);
                    Intent intent = new Intent(fragment.getActivity(), ErrorBookSimilarListActivity.class);
                    intent.putExtra("question_id", jSONObject.optString("question_id"));
                    fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
