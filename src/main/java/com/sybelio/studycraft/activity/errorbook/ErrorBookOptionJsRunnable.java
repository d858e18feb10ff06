/*
 * Carries out a command sent by the page in ErrorBookOptionWebViewFragment, chosen by an int type
 * with a JSON payload. Types 1 and 4 parse question_id from the payload and open the comment
 * screen or the similar-question list. Type 3 forwards the raw JSON as a result-info event. Type 5
 * posts an error-book refresh event.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class ErrorBookOptionJsRunnable implements Runnable {

    final ErrorBookOptionWebViewFragment fragment;

    final int type;

    final String json;

    ErrorBookOptionJsRunnable(ErrorBookOptionWebViewFragment fragment, int type, String json) {
        this.fragment = fragment;
        this.type = type;
        this.json = json;
    }

    @Override
    public void run() {
        // Type 2 and any unknown type fall to default and are ignored.
        switch (type) {
            case 1:
                try {
                    // Malformed JSON only prints a stack trace and no screen opens. A payload
                    // without question_id passes an empty string, because optString returns "" for
                    // a missing key.
                    JSONObject object = new JSONObject(json);
                    Intent intent = new Intent(fragment.getActivity(), SelfStudyCommentActivity.class);
                    intent.putExtra("key_question_id", object.optString("question_id"));
                    fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The JSON is passed on unparsed, so listeners of this event must parse it
                // themselves.
                EventCenter.post(new EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, json));
                break;
            case 4:
                try {
                    // The parsing rules here are the same as for type 1, with a different target
                    // screen and the extra key "question_id".
                    JSONObject object = new JSONObject(json);
                    Intent intent = new Intent(fragment.getActivity(), ErrorBookSimilarListActivity.class);
                    intent.putExtra("question_id", object.optString("question_id"));
                    fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // The payload is ignored; only the event code is posted.
                EventCenter.post(new EventCenter.Event(EventCodes.ERRORBOOK_REFRESH_REQUESTED));
                break;
            default:
                break;
        }
    }
}
