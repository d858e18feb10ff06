/*
 * Observes the resource request that saves a team from LearnCreateActivity. Both completion and
 * error first cancel the dialog passed in. A completed response is parsed as JSON. Only a true
 * success flag with parsable team data leads to a success toast, a STUDY_GROUP_TEAM_SAVED event
 * and a finished activity. When the team object is also present, its raw data is cached and the
 * creator's integral is written to preferences. Every other outcome keeps the activity open with a
 * failure toast.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.app.Dialog;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.api.TeamResponse;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

import org.json.JSONObject;

class LearnCreateSaveCallback implements GetResourcesObserver {
    final LearnCreateActivity activity;
    final Dialog dialog;

    LearnCreateSaveCallback(LearnCreateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResourcesError(String resourceId, ErrorInfo error) {
        dialog.cancel();
        ToastUtil.showShortToast("保存失败").show();
    }

    @Override
    public void onResourcesCompleted(String resourceId, CompletedResource resource) {
        dialog.cancel();
        // A null resource only closes the dialog, with no toast and the activity left open.
        if (resource != null) {
            try {
                JSONObject json = new JSONObject(resource.getData());
                // getBoolean throws when success is missing or not boolean, and the catch below
                // turns that into a plain failure toast.
                if (json.getBoolean("success")) {
                    String data = json.optString("data");
                    TeamResponse team = TeamResponse.parseRawData(data);
                    if (team != null) {
                        Team tmp = team.getTeam();
                        if (tmp != null) {
                            LearnTeamDataHelper.getInstance(1).insertTeam(tmp.getTeamId(), team.getData());
                            PreferenceUtils.putInt("shared_preferences_set", "login_user_integral", tmp.getCreator().getIntegral());
                        }
                        ToastUtil.showShortToast("保存成功").show();
                        EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_TEAM_SAVED));
                        activity.finish();
                    } else {
                        ToastUtil.showShortToast("保存失败").show();
                    }
                } else {
                    ToastUtil.showShortToast("保存失败:" + json.optString("message")).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("保存失败").show();
            }
        }
    }

    /**
     * Progress updates are ignored; no progress is shown.
     */
    @Override
    public void onProgress(int progress, String resourceId) {
    }
}
