/*
 * Carries out one action from the analysis fragment's web page, chosen by actionType. Code 1 opens
 * SelfStudyCommentActivity and code 4 opens ErrorBookSimilarListActivity, both with the
 * question_id read from a JSON payload. Code 3 posts the raw payload as a
 * QUESTION_WEB_RESULT_INFO_REPORTED event, and any other code does nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class AnalysisJumpRunnable implements Runnable {
    final AnalysisQuestionWebViewFragment fragment;
    final int actionType;
    final String payload;

    AnalysisJumpRunnable(AnalysisQuestionWebViewFragment analysisQuestionWebViewFragment, int type,
            String extra) {
        this.fragment = analysisQuestionWebViewFragment;
        this.actionType = type;
        this.payload = extra;
    }

    @Override
    public void run() {
        switch (actionType) {
            case 1:
                try {
                    // A payload that is not valid JSON throws here and is only printed, so no
                    // screen opens; a missing question_id becomes an empty string through
                    // optString.
                    JSONObject jSONObject = new JSONObject(payload);
                    Intent intent = new Intent(fragment.getActivity(),
                            SelfStudyCommentActivity.class);
                    // The extra name differs by case: key_question_id here, plain question_id in
                    // case 4.
                    intent.putExtra("key_question_id", jSONObject.optString("question_id"));
                    // getActivity() is null when the fragment is detached, so this only works
                    // while it is attached.
                    fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The payload is sent unparsed; receivers get the original string.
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
