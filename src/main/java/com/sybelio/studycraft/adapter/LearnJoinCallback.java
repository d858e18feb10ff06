/*
 * Handles the server reply to a join request sent for the user at one adapter position. It
 * dismisses the adapter's progress dialog on both failure and success. On success it parses the
 * JSON data: a result of -1 removes that user from the list. Any other result marks the user
 * accepted, stores the returned team locally when it has a team id, and dispatches a join-accepted
 * event. The list is then refreshed and the server's info text is toasted.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BaseResponse;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LearnJoinCallback implements ApiCallback {
    final LearnRequestAdapter adapter;
    final int position;

    LearnJoinCallback(LearnRequestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortToast("加入失败" + errorMessage).show();
        adapter.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        adapter.progressDialog.dismiss();
        try {
            // The cast assumes the response is a BaseResponse; if its data is not a JSON object,
            // the catch block only prints the trace, so neither the refresh nor the toast runs.
            BaseResponse baseResponse = (BaseResponse) response;
            JSONObject json = new JSONObject(baseResponse.getData());
            String info = json.optString("info");
            // The position is the one captured when the request was sent, so if the list changed
            // while it was in flight, it refers to whichever user is there now.
            if (json.optInt("result") == -1) {
                adapter.getItems().remove(position);
            } else {
                adapter.getItems().get(position).setAccepted(1);

                // The team is stored as its raw JSON text, while the parsed object only supplies
                // the id that decides whether to store it.
                String teamData = json.optString("team");
                // If "team" is missing or is not a JSON object, no team is stored locally.
                JSONObject teamJson = json.optJSONObject("team");
                String teamId = teamJson == null ? "" : teamJson.optString("team_id");
                if (!StringUtils.isEmpty(teamId)) {
                    LearnTeamDataHelper.getInstance(1).insertTeam(teamId, teamData);
                }

                EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_JOIN_REQUEST_ACCEPTED));
            }
            // Both branches change the list, so the adapter is notified once here, before the
            // toast.
            adapter.notifyDataSetChanged();

            ToastUtil.showShortToast(info).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
