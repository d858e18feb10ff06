/*
 * Sends a challenge to the study group behind a tapped row, using a TeamChallengeParameter built
 * from its team id. On success it toasts, posts STUDY_GROUP_CHALLENGE_SENT carrying the team's
 * name, then finishes the host activity; on failure it only toasts. It holds a Fragment rather
 * than an activity, so any fragment whose list items are Team objects can use it.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.api.TeamChallengeParameter;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

// 点击列表（挑选或搜索对手）中的学社：向其发起挑战（pk/challenge/），成功后以事件1037带回对手名称
public class StartChallengeListListener implements AdapterView.OnItemClickListener {
    final Fragment fragment;

    public StartChallengeListListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items that are not a Team, null included, make the tap do nothing.
        if (parent.getAdapter().getItem(position) instanceof Team) {
            final Team team = (Team) parent.getAdapter().getItem(position);
            ApiRequestHelper.sendRequest(new TeamChallengeParameter(team.getTeamId()), new ApiCallback() {
                @Override
                public void onSuccess(Response response) {
                    ToastUtil.showShortToast("挑战已发出，等待对方应战").show();
                    EventCenter.post(new EventCenter.Event(EventCodes.STUDY_GROUP_CHALLENGE_SENT, team.getName()));
                    // The reply can come after the fragment has been detached, when getActivity
                    // returns null, so the finish is skipped in that case.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showShortToast("挑战失败" + errorMessage).show();
                }
            });
        }
    }
}
