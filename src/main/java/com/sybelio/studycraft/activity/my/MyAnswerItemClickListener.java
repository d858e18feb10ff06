/*
 * Opens FAQsAnswerDetailSelfActivity for a tapped row of MyAnswerActivity's list, passing that
 * answer's id as an extra and logging the same id.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.faqs.FAQsAnswerDetailSelfActivity;
import com.sybelio.studycraft.api.MyAnswerListResponseData;

/**
 * 
 * 列表点击事件处理。
 */
class MyAnswerItemClickListener implements AdapterView.OnItemClickListener {
    final MyAnswerActivity activity;

    MyAnswerItemClickListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(activity, FAQsAnswerDetailSelfActivity.class);
        // Position indexes answerAdapter data directly; the item's id
        // goes under "my_answer_id".
        intent.putExtra("my_answer_id", activity.answerAdapter.getItems().get(position).getMyAnswerId());
        activity.logger.debug("id=" + activity.answerAdapter.getItems().get(position).getMyAnswerId());
        activity.startActivity(intent);

    }

}
