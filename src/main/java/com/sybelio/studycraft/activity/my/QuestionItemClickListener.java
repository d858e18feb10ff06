package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.QuestionListApiResponseData;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerListActivity;

/**
 * 列表项点击事件监听逻辑
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final MyQuestionActivity activity;

    QuestionItemClickListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent1 = new Intent(this.activity, FAQsAnswerListActivity.class);
        // position indexes the adapter's item list directly, so the list must hold the
        // QuestionItems in display order.
        intent1.putExtra("question_id", this.activity.listAdapter.getItems().get(position).getQuestionId());
        this.activity.startActivity(intent1);
    }
}
