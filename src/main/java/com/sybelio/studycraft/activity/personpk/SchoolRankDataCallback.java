/*
 * Handles the reply to a school ranking request. On success it switches the rank screen to the
 * school list and fills the adapter, the header and the user's own school row. It shows the search
 * button only when the reply's season matches currentSeason. While schoolRankEnabled is set, it
 * also builds the school filter popup and title from the reply once, and stores the reply's grade
 * for the season. On failure it maps the error to a message and shows it as an error state or a
 * toast, depending on whether rows are loaded.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.SchoolRankResponse;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.StudyConditionPopup;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class SchoolRankDataCallback implements ApiCallback {
    final com.sybelio.studycraft.activity.personpk.RankActivity activity;

    SchoolRankDataCallback(com.sybelio.studycraft.activity.personpk.RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response rep) {
        activity.schoolErrorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        // The cast assumes the request produced a SchoolRankResponse; any other Response type
        // would throw ClassCastException here.
        SchoolRankResponse response = (SchoolRankResponse) rep;
        activity.studentRankLayout.setVisibility(View.GONE);
        activity.schoolRankLayout.setVisibility(View.VISIBLE);
        activity.schoolAdapter.setData(response.getRanks());
        activity.schoolAdapter.notifyDataSetChanged();
        // equals is called on the reply's season, so that value must be non-null; a mismatch with
        // currentSeason hides the search button.
        if (response.getCurrentSeason().equals(activity.currentSeason)) {
            activity.searchSchoolButton.setVisibility(View.VISIBLE);
        } else {
            activity.searchSchoolButton.setVisibility(View.GONE);
        }
        // An empty list shows a fixed text; otherwise the header is the reply's grade name
        // followed by a fixed suffix.
        if (response.getRanks().size() == 0) {
            activity.schoolRankHead.setText("暂无学校排名");
        } else {
            activity.schoolRankHead.setText(activity.getGradeName(response.getGradeId()) + "年级学校排名TOP20");
        }
        activity.schoolRankIndex.setText("" + response.getMySchoolRank().getRank());
        activity.schoolScore.setText(response.getMySchoolRank().getSchoolInfo().getScore() + "");
        activity.schoolName.setText(response.getMySchoolRank().getSchoolInfo().getName());
        // 0: no own school, -1: only a description, otherwise the own school's rank
        if (response.getMySchoolRank().getRank() == 0) {
            activity.mySchoolRankLayout.setVisibility(View.GONE);
            activity.mySchoolRankLayout.findViewById(R.id.txt_my_school_desc_line).setVisibility(View.GONE);
            activity.mySchoolDesc.setVisibility(View.GONE);
            activity.mySchoolRankLayout.findViewById(R.id.layout_my_school_rank).setVisibility(View.GONE);
        } else if (response.getMySchoolRank().getRank() == -1) {
            // For -1 the outer layout stays visible, but only the description line and
            // getRankDesc() text show, in place of the rank row.
            activity.mySchoolRankLayout.setVisibility(View.VISIBLE);
            activity.mySchoolRankLayout.findViewById(R.id.layout_my_school_rank).setVisibility(View.GONE);
            activity.mySchoolRankLayout.findViewById(R.id.txt_my_school_desc_line).setVisibility(View.VISIBLE);
            activity.mySchoolDesc.setVisibility(View.VISIBLE);
            activity.mySchoolDesc.setText(response.getRankDesc());
        } else {
            activity.mySchoolRankLayout.findViewById(R.id.txt_my_school_desc_line).setVisibility(View.GONE);
            activity.mySchoolDesc.setVisibility(View.GONE);
            activity.mySchoolRankLayout.setVisibility(View.VISIBLE);
            activity.mySchoolRankLayout.findViewById(R.id.layout_my_school_rank).setVisibility(View.VISIBLE);
        }
        // Because the flag is cleared at the end of this block, the block runs once. Later replies
        // do not rebuild the popup, title or stored grade.
        if (activity.schoolRankEnabled) {
            // Season "1" builds the popup from the grade alone with 0 as the second id, and keeps
            // the reply's grade as firstSeasonGradeId for reloads and row taps.
            if ("1".equals(activity.currentSeason)) {
                activity.schoolGlassTitle.setText(activity.getGradeName(response
                        .getGradeId()));
                activity.schoolGlassMenu = new StudyConditionPopup(activity, response
                        .getGradeId(), 0, activity.currentSeason, 2);
                activity.firstSeasonGradeId = response.getGradeId();
            } else if ("2".equals(activity.currentSeason)) {
                activity.secondSeasonGradeId = response.getGradeId();
                // Season "2" passes the province id first and the grade second.
                // RankGradeSelectedListener later stores a pick's two ids as secondSeasonId and
                // secondSeasonGradeId in that same order.
                activity.schoolGlassMenu = new StudyConditionPopup(activity, response
                        .getProvinceId(), response.getGradeId(),
                        activity.currentSeason, 2);
                // The title is set only if a region's name, parsed as an integer, equals the
                // province id. For example, a region named "11" matches province 11, and the title
                // becomes its value plus the grade name. No match leaves the title unchanged, and
                // a non-numeric name throws NumberFormatException.
                for (int i = 0; i < RankActivity.regions.size(); i++) {
                    if (Integer.parseInt(RankActivity.regions.get(i).getName()) == response
                            .getProvinceId()) {
                        activity.schoolGlassTitle.setText(RankActivity.regions.get(i).getValue()
                                + activity.schoolGlassMenu.gradeName(response
                                .getGradeId()));
                        break;
                    }
                }
            }
            activity.schoolRankEnabled = false;
        }
    }

    @Override
    public void onFailure(int errorCode, String errorCodeMessage) {
        String errorInfo = errorCodeMessage;
        // no message from the server: fall back to a local one
        if (StringUtils.isEmpty(errorCodeMessage)) {
            // Only codes 1003, 1001 and 2002 get a local string resource; any other code with no
            // server message leaves errorInfo null.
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
        // With no school rows loaded, the error view replaces the list; otherwise the rows stay
        // and the message is shown as a short toast.
        if (activity.schoolAdapter.getData().size() == 0) {
            activity.schoolErrorView.setState(CustomErrorInfoView.ViewState.ERROR, errorInfo);
        } else {
            ToastUtil.showShortToast(errorInfo).show();
        }
    }
}
