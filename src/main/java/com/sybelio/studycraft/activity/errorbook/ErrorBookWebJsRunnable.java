/*
 * Carries out a command sent by the page in ErrorBookWebViewFragment, chosen by an int type with a
 * JSON payload. Types 1 and 4 parse question_id and open the comment screen or the
 * similar-question list. Type 3 forwards the raw JSON as a result-info event. Type 5 posts an
 * error-book refresh event.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class ErrorBookWebJsRunnable implements Runnable {

    final ErrorBookWebViewFragment fragment;

    final int type;

    final String json;

    ErrorBookWebJsRunnable(ErrorBookWebViewFragment fragment, int type, String json) {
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
                    // Malformed JSON only prints a stack trace and nothing opens. A missing
                    // question_id becomes an empty string through optString.
                    JSONObject object = new JSONObject(json);
                    Intent intent = new Intent(fragment.getActivity(), SelfStudyCommentActivity.class);
                    intent.putExtra("key_question_id", object.optString("question_id"));
                    fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The payload is passed on unparsed for listeners of this event.
                EventCenter.post(new EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, json));
                break;
            case 4:
                try {
                    // This case parses the payload like type 1 but opens the similar-question list
                    // under the extra key "question_id".
                    JSONObject object = new JSONObject(json);
                    Intent intent = new Intent(fragment.getActivity(), ErrorBookSimilarListActivity.class);
                    intent.putExtra("question_id", object.optString("question_id"));
                    fragment.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                EventCenter.post(new EventCenter.Event(EventCodes.ERRORBOOK_REFRESH_REQUESTED));
                break;
            default:
                break;
        }
    }
}
