/*
 * Turns a tap on an advanced-task row into navigation. String rows, finished tasks, type 1 and
 * unlisted types are ignored. Type 8 opens the app market through the activity and keeps the task
 * box open. Every other listed type builds one Intent, often to MainActivity with a fragment class
 * as the fragment_open_type extra, then starts it and finishes the task box.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.UserBoundPhoneActivity;
import com.sybelio.studycraft.activity.UserInfoActivity;
import com.sybelio.studycraft.activity.faqs.FAQsQuestionListActivity;
import com.sybelio.studycraft.api.TaskBoxApiResponseData;
import com.sybelio.studycraft.fragment.AnswerFragment;
import com.sybelio.studycraft.fragment.PKFragment;
import com.sybelio.studycraft.fragment.SelfStudyFragmentNew;
import com.sybelio.studycraft.fragment.UserFragment;

class MyTaskBoxItemClickListener implements AdapterView.OnItemClickListener {

    final MyTaskBoxActivity activity;

    MyTaskBoxItemClickListener(MyTaskBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's list may hold String entries alongside task objects. Anything that is not
        // a String is cast to TaskMission, so the String check must come before the cast.
        if (activity.advanceAdapter.getItems() != null) {
            Object tempObject = activity.advanceAdapter.getItems().get(position);

            if (tempObject instanceof String) {
                return;
            }

            TaskBoxApiResponseData.TaskMission task = (TaskBoxApiResponseData.TaskMission) tempObject;

            // Completed tasks are not acted on, so the tap is dropped.
            if (task.isFinished()) {
                return;
            }

            int type = task.getType();
            Intent i = null;

            // Types 4, 5, 6, 10, 11, 12 and 15 all open MainActivity on PKFragment. Types 7, 16
            // and 17 open it on SelfStudyFragmentNew, and 13 and 14 open UserInfoActivity with
            // UserFragment. The extra is a Class object, stored as a Serializable.
            switch (type) {
                case 1:
                    return;
                case 2:
                    i = new Intent(activity, FAQsQuestionListActivity.class);
                    i.putExtra("fragment_open_type", AnswerFragment.class);
                    break;

                case 3:
                    i = new Intent(activity, UserBoundPhoneActivity.class);
                    break;

                case 4:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", PKFragment.class);
                    break;

                case 5:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", PKFragment.class);
                    break;

                case 6:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", PKFragment.class);
                    break;

                case 7:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", SelfStudyFragmentNew.class);
                    break;

                // Returns before the finish below, so opening the market leaves this screen in
                // place.
                case 8:
                    activity.openAppMarket();
                    return;
                case 9:
                    i = new Intent(activity, UserAddFriendViewActivity.class);
                    break;

                case 10:
                case 11:
                case 12:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", PKFragment.class);
                    break;

                case 13:
                    i = new Intent(activity, UserInfoActivity.class);
                    i.putExtra("fragment_open_type", UserFragment.class);
                    break;

                case 14:
                    i = new Intent(activity, UserInfoActivity.class);
                    i.putExtra("fragment_open_type", UserFragment.class);
                    break;

                case 15:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", PKFragment.class);
                    break;

                case 16:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", SelfStudyFragmentNew.class);
                    break;

                case 17:
                    i = new Intent(activity, MainActivity.class);
                    i.putExtra("fragment_open_type", SelfStudyFragmentNew.class);
                    break;

                case 18:
                    i = new Intent(activity, ShopWebViewActivity.class);
                    i.putExtra("fragment_open_type", UserFragment.class);
                    break;
            }

            // i stays null for types with no case, so those taps do nothing. Otherwise the task
            // box finishes right after launching and is not kept on the back stack.
            if (i != null) {
                activity.startActivity(i);
                activity.finish();
            }
        }
    }
}
