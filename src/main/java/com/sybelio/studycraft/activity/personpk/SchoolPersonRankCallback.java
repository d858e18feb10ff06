/*
 * Fills the school student-rank screen from a rank response and handles request failures. On
 * success it sets the list data, the heading, the season mode, and the "my rank" row with avatar,
 * level or score, rank, name and school. The first success while isSchoolRank is set also builds
 * the grade popup from the response's grade and then clears the flag. On failure it picks a
 * message and shows either the full error view or a toast.
 */
package com.sybelio.studycraft.activity.personpk;

import android.graphics.Color;
import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.StudentRankResponse;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.StudyConditionPopup;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class SchoolPersonRankCallback implements ApiCallback {

    /**
     * Grade used for the heading on every success. It is replaced by the response's grade only
     * while isSchoolRank is set.
     */
    final int grade;

    final SchoolPersonRankActivity activity;

    SchoolPersonRankCallback(SchoolPersonRankActivity act, int grade) {
        this.activity = act;
        this.grade = grade;
    }

    @Override
    public void onSuccess(Response result) {
        // Late callbacks after the screen closes are dropped, so views of a finishing activity are
        // never updated.
        if (activity.isFinishing()) {
            return;
        }
        activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        // Unchecked cast: a response of any other type throws ClassCastException here.
        StudentRankResponse rankResponse = (StudentRankResponse) result;
        // Gets the current user's id together with the rank list.
        activity.studentAdapter.setRankData(rankResponse.getMyRank().getStudent().getUserId(), rankResponse.getRanks());
        if (rankResponse.getRanks().size() == 0) {
            activity.studentRankHead.setText(activity.getResources().getString(R.string.no_message));
        } else {
            activity.studentRankHead.setText(activity.getGradeName(this.grade) + "年级个人排名TOP20");
        }
        // Only season "2" turns season mode on; every other value, including null, turns it off.
        if ("2".equals(activity.season)) {
            activity.studentAdapter.setSeasonMode(true);
        } else {
            activity.studentAdapter.setSeasonMode(false);
        }
        // Avatar type 1 is the only case that passes true as the third argument to setHeadImage.
        if (rankResponse.getMyRank().getStudent().getAvatarType() == 1) {
            activity.headIcon.setHeadImage(rankResponse.getMyRank().getStudent().getAvatarUrl(), false, true);
        } else {
            activity.headIcon.setHeadImage(rankResponse.getMyRank().getStudent().getAvatarUrl(), false, false);
        }
        // Below level 25 the level is shown, except in season "1" where the score is always shown
        if (!"1".equals(activity.season)
                && rankResponse.getMyRank().getStudent().getLevel() < 25) {
            activity.studentScore.setText(rankResponse.getMyRank().getStudent().getLevel() + "级");
            activity.studentScore.setBackgroundResource(R.drawable.icon_lever_bg);
            activity.studentScore.setTextColor(Color.WHITE);
        } else {
            activity.studentScore.setText(rankResponse.getMyRank().getStudent().getScore() + "分");
            activity.studentScore.setBackgroundDrawable(null);
            activity.studentScore.setTextColor(Color.parseColor("#ccffcc"));
        }
        activity.studentAdapter.notifyDataSetChanged();
        // Appending "" makes an int rank into text, so setText is not called with an int, which
        // would be read as a resource id.
        activity.studentRankIndex.setText(rankResponse.getMyRank().getRank() + "");
        activity.studentName.setText(rankResponse.getMyRank().getStudent().getName());
        activity.studentSchoolName.setText(rankResponse.getMyRank().getStudent().getSchoolName());
        // A rank of 0 hides the user's own row.
        if (rankResponse.getMyRank().getRank() == 0) {
            activity.myRankLayout.setVisibility(View.GONE);
        } else {
            activity.myRankLayout.setVisibility(View.VISIBLE);
        }

        // One-shot branch: the popup is created only for seasons "1" and "2", so other seasons
        // keep any existing glassMenu. Clearing the flag means later responses keep the heading
        // built from the constructor's grade.
        if (activity.isSchoolRank) {
            if ("2".equals(activity.season)) {
                activity.glassMenu = new StudyConditionPopup(activity, rankResponse.getGradeId(), 0, activity.season,
                        3);
                activity.studentGlassTitle.setText(activity.getGradeName(rankResponse.getGradeId()) + "");
            } else if ("1".equals(activity.season)) {
                activity.studentGlassTitle.setText(activity.getGradeName(rankResponse.getGradeId()) + "");
                activity.glassMenu = new StudyConditionPopup(activity, rankResponse.getGradeId(), 0, activity.season,
                        3);
            }
            if (rankResponse.getRanks().size() == 0) {
                activity.studentRankHead.setText(activity.getResources().getString(R.string.no_message));
            } else {
                activity.studentRankHead.setText(activity.getGradeName(rankResponse.getGradeId()) + "年级个人排名TOP20");
            }
            activity.isSchoolRank = false;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        // A non-empty server message wins. Otherwise codes 1003, 1001 and 2002 map to string
        // resources, and any other code leaves no message. Example: empty msg with code 1001 gives
        // error_network_connect.
        String toastMsg = msg;
        if (StringUtils.isEmpty(toastMsg)) {
            if (errorCode == 1003) {
                toastMsg = activity.getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                toastMsg = activity.getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                toastMsg = activity.getString(R.string.error_data_parse);
            } else {
                toastMsg = null;
            }
        }
        // With no rows loaded, the full-screen error view, on a green background, replaces the
        // list. With rows present, only a toast appears, and only when there is a message.
        if (activity.studentAdapter.getData().size() == 0) {
            activity.errorView.setBackgroundColor(activity.getResources().getColor(R.color.normal_green_color));
            activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, toastMsg);
        } else if (!StringUtils.isEmpty(toastMsg)) {
            ToastUtil.showShortToast(toastMsg).show();
        }
    }
}
