/*
 * Starts a sign-in request when a sign-in slot with status 2 is tapped; other statuses are
 * ignored. It shows a progress dialog and stores it in activity.dialog so MyTaskBoxSignInCallback
 * can cancel it. It also passes its own reference and the tapped position so the callback can
 * update that slot.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.NoArgApiParameter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.TaskBoxApiResponseData;
import com.sybelio.studycraft.view.DialogFactory;

class MyTaskBoxSignInClickListener implements AdapterView.OnItemClickListener {

    final MyTaskBoxActivity activity;

    MyTaskBoxSignInClickListener(MyTaskBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.taskAdapter.getItems() != null) {
            TaskBoxApiResponseData.TaskStatus taskStatus = activity.taskAdapter.getItems().get(position);
            switch (taskStatus.getStatus()) {
                case 2:
                    // Each tap on a status-2 slot makes a new dialog and a new request. The status
                    // stays 2 until the callback sets it to 1.
                    activity.dialog = DialogFactory.createSimpleDialog(activity, "签到中...");
                    activity.dialog.show();
                    ApiRequestHelper.sendRequest(new NoArgApiParameter(),
                                                 new MyTaskBoxSignInCallback(MyTaskBoxSignInClickListener.this, position));
                    break;
                default:
                    break;
            }
        }
    }

}
