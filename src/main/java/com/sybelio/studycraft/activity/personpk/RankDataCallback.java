/*
 * Handles the reply to a student ranking request on the rank screen. On success it shows the
 * student list and hides the school list, then fills the adapter, the header and the user's own
 * rank row. While seasonFallbackEnabled is set, it also builds the filter popup, title and season
 * list once from the reply's grade, then clears that flag. On failure it picks a message and shows
 * it as a full error state if no rows are loaded yet, or as a toast over the rows already shown.
 * Both paths do nothing once the activity is finishing.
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

class RankDataCallback implements ApiCallback {
    final RankActivity activity;
    /**
     * gradeId and subjectId are the values the request was made with. gradeId names the header
     * text, and subjectId chooses the title form and seeds the rebuilt popup.
     */
    final int gradeId;
    final int subjectId;

    RankDataCallback(RankActivity activity, int gradeId, int subjectId) {
        this.activity = activity;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
    }

    @Override
    public void onSuccess(Response rep) {
        // Replies can arrive after the screen has started closing; this guard keeps them from
        // updating views of a finishing activity.
        if (!activity.isFinishing()) {
            activity.studentErrorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            // The cast assumes the request produced a StudentRankResponse; any other Response type
            // would throw ClassCastException here.
            StudentRankResponse studentRankResponse = (StudentRankResponse) rep;
            activity.studentRankLayout.setVisibility(View.VISIBLE);
            activity.schoolRankLayout.setVisibility(View.GONE);
            activity.shareInfo = studentRankResponse.getShare();
            // setData receives the user's own id along with the rank list; notifyDataSetChanged
            // further down redraws the list once the other flags are also set.
            activity.studentAdapter.setData(studentRankResponse.getMyRank().getStudentInfo().getUserId(),
                    studentRankResponse.getRanks());
            // An empty rank list shows the no_message text instead of the grade name built from
            // the request's gradeId.
            if (studentRankResponse.getRanks().size() == 0) {
                activity.studentRankHead.setText(activity.getResources().getString(R.string.no_message));
            } else {
                activity.studentRankHead.setText(activity.getGradeName(gradeId) + "");
            }
            activity.log.info("CurrentSeason=" + studentRankResponse.getCurrentSeason());
            // The search button appears only when seasonState and isCertify are both true.
            if (activity.seasonState && activity.isCertify) {
                activity.searchStudentButton.setVisibility(View.VISIBLE);
            } else {
                activity.searchStudentButton.setVisibility(View.GONE);
            }
            // The adapter shows levels only for searchSeason "2" or "3"; any other value,
            // including null, turns them off, because equals is called on the literal.
            if ("2".equals(activity.searchSeason) || "3".equals(activity.searchSeason)) {
                activity.studentAdapter.setShowLevel(true);
            } else {
                activity.studentAdapter.setShowLevel(false);
            }
            // certifyStatus 1 passes true as the third setAvatar argument; any other status passes
            // false.
            if (studentRankResponse.getMyRank().getStudentInfo().getCertifyStatus() == 1) {
                activity.headIcon.setAvatar(studentRankResponse.getMyRank().getStudentInfo().getAvatarUrl(),
                        false, true);
            } else {
                activity.headIcon.setAvatar(studentRankResponse.getMyRank().getStudentInfo().getAvatarUrl(),
                        false, false);
            }
            // show the score in season 1 or from level 25 up, otherwise the level badge
            if ("1".equals(activity.currentSeason) || (studentRankResponse.getMyRank().getStudentInfo()
                    .getLevel() >= 25)) {
                // For example, level 30 in season "2" shows the score with no background, while
                // level 12 in season "2" shows "12" in white on the level badge.
                activity.studentScore.setText(studentRankResponse.getMyRank().getStudentInfo()
                        .getScore() + "");
                activity.studentScore.setBackgroundDrawable(null);
                activity.studentScore.setTextColor(Color.parseColor(""));
            } else {
                activity.studentScore.setText(studentRankResponse.getMyRank().getStudentInfo()
                        .getLevel() + "");
                activity.studentScore.setBackgroundResource(R.drawable.icon_lever_bg);
                activity.studentScore.setTextColor(Color.WHITE);
            }
            activity.studentAdapter.notifyDataSetChanged();
            activity.studentRankIndex.setText("" + studentRankResponse.getMyRank().getRank());
            activity.studentName.setText(studentRankResponse.getMyRank().getStudentInfo().getName());
            activity.studentSchoolName.setText(studentRankResponse
                    .getMyRank().getStudentInfo().getSchoolName());
            // Rank 0 hides the user's own rank row; any other value, negatives included, shows it.
            if (studentRankResponse.getMyRank().getRank() == 0) {
                activity.myPersonalRankLayout.setVisibility(View.GONE);
            } else {
                activity.myPersonalRankLayout.setVisibility(View.VISIBLE);
            }
            // Because the flag is cleared at the end of this block, the block runs once. Later
            // replies only refresh the list and header, and keep the popup and title built the
            // first time.
            if (activity.seasonFallbackEnabled) {
                if (subjectId == 0) {
                    String title = "";
                    if (activity.currentSeason.equals("2") || activity.currentSeason.equals("")) {
                        title = "";
                    } else {
                        title = "";
                    }
                    // In this block the reply's getGradeId() drives the title and header,
                    // replacing the header text set above from the request's gradeId.
                    activity.studentGlassTitle.setText(activity.getGradeName(studentRankResponse.getGradeId()) + title);
                } else {
                    activity.studentGlassTitle.setText(activity.getGradeName(studentRankResponse.getGradeId()));
                }
                // The popup is rebuilt from the reply's grade, the request's subjectId and
                // searchSeason. Its last argument is 1, while the school popup uses 2.
                activity.studentGlassMenu = new StudyConditionPopup(activity, studentRankResponse.getGradeId(), subjectId, activity.searchSeason, 1);
                if (studentRankResponse.getRanks().size() == 0) {
                    activity.studentRankHead.setText(activity.getResources().getString(R.string.no_message));
                } else {
                    activity.studentRankHead.setText(activity.getGradeName(studentRankResponse.getGradeId()) + "");
                }
                // The season list in the week popup comes from the reply's getSeasons().
                activity.weekSelectPopup.showWeeks(studentRankResponse.getSeasons());
                activity.seasonFallbackEnabled = false;
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorCodeMessage) {
        // The same finishing guard as onSuccess applies, so late failures do not touch a closing
        // screen.
        if (!activity.isFinishing()) {
            activity.log.error("onApiError errorCode=" + errorCode + "  errorCodeMessage=" + errorCodeMessage);
            String errorInfo = errorCodeMessage;
            // no message from the server: fall back to a local one
            if (StringUtils.isEmpty(errorCodeMessage)) {
                // Only codes 1003, 1001 and 2002 get a local string resource; any other code with
                // no server message leaves errorInfo null.
                if (errorCode == 1003) {
                    errorInfo = activity.getString(R.string.error_no_network);
                } else if (errorCode == 1001) {
                    errorInfo = activity.getString(R.string.error_network_connect);
                } else if (errorCode == 2002) {
                    errorInfo = activity.getString(R.string.error_data_parse);
                } else {
                    errorInfo = null;
                }
            }
            // With no rows loaded, the error view replaces the list. When rows exist they stay,
            // and only a non-empty message is toasted, so an unknown code with no server text
            // shows nothing.
            if (activity.studentAdapter.getData().size() == 0) {
                activity.studentErrorView.setState(CustomErrorInfoView.ViewState.ERROR, errorInfo);
            } else {
                if (!StringUtils.isEmpty(errorInfo)) {
                    ToastUtil.showShortToast(errorInfo).show();
                }
            }
        }
    }
}
