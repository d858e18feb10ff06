/*
 * Shows a knowledge-point tree as a flat list: visibleItems holds the rows now shown, in display
 * order and with their levels, and allItems is the full set searched for children when a row
 * opens. Parent rows get an ExpandToggleListener that edits visibleItems in place. Leaf rows get a
 * PracticeClickListener that calls openPractice, which picks between a combined web-view practice,
 * a difficulty dialog and the subjective screen. A null or empty visible list shows a single
 * placeholder row.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ReportItem;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySubjectiveQuestionsActivity;
import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.view.SelfStudyDifficultDialog;
import com.sybelio.studycraft.view.SelfStudySubjectKnowledge;
import com.sybelio.studycraft.view.SelfStudySubjectKnowledgeChild;

import java.util.ArrayList;
import java.util.List;

public class SelfStudyKnowledgePointTreeAdapter extends BaseAdapter {

    Context context;
    TagLogger logger = new TagLogger("SelfStudyKnowledgePointTreeAdapter");
    /**
     * Read when a practice is started, not when it is set, so setSubjectId must come before the
     * tap but may come after the rows are bound.
     */
    String subjectId;

    public SelfStudyKnowledgePointTreeAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        // Reports one row for a null or empty list so that getView can draw the placeholder; e.g.
        // 0 visible items gives a count of 1.
        return getVisibleItems() == null || getVisibleItems().size() == 0 ? 1 : getVisibleItems().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The placeholder and both row layouts are inflated fresh on every call and convertView is
        // never reused, so parent and leaf layouts cannot get mixed up through recycling.
        if (getVisibleItems() == null || getVisibleItems().size() == 0) {
            View holder;
            holder = LayoutInflater.from(context).inflate(R.layout.other_user_self_detail_null_data, null);
            TextView textView = (TextView) holder.findViewById(R.id.null_content);
            textView.setText("暂无内容");
            convertView = holder;
            return convertView;
        } else if (getVisibleItems().size() > position) {
            // 添加显示的item项
            ReportItem item = getVisibleItems().get(position);

            StudyReport.KnowledgePoint knowledgePoint = item.getKnowledgePoint();
            KnowledgeHolder knowledgeHolder;
            KnowledgeChildHolder knowledgeChildHolder = null;

            // A row gets the parent layout when it has children or is not a child, so a top-level
            // point without children still shows as a parent; only child rows without children get
            // the leaf layout with its practice action.
            if (item.hasChildren() || !item.isChild()) {
                knowledgeHolder = new KnowledgeHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.self_subject_knowledge_item, null);
                knowledgeHolder.knowledgeView = (SelfStudySubjectKnowledge) convertView.findViewById(R.id.self_subject_knowledge_layout);

                knowledgeHolder.knowledgeView.setKnowledgeWithAchievement(knowledgePoint.getKnowledgePointName(), item.isSelected(), item.isNew(), item.isChild(),
                        item.hasChildren(), knowledgePoint.getRootAchievement());
                // The toggle listener keeps this position. It stays correct because the toggle
                // calls notifyDataSetChanged, which rebinds every row with its new position.
                this.bindKnowledgeClickListener(knowledgeHolder.knowledgeView, position);
            } else {
                knowledgeChildHolder = new KnowledgeChildHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.self_subject_knowledge_item_child, null);
                knowledgeChildHolder.childView = (SelfStudySubjectKnowledgeChild) convertView.findViewById(R.id.self_subject_knowledge_layout_child);
                convertView.setTag(knowledgeChildHolder);

                knowledgeChildHolder.childView.setAchievement(knowledgePoint.getKnowledgePointName(), knowledgePoint.getCompleteness(), knowledgePoint.getPerfect(),
                        knowledgePoint.getAchievement());
                this.bindChildClickListener(knowledgeChildHolder.childView, knowledgePoint, position);
            }
        }

        return convertView;
    }

    private void bindChildClickListener(SelfStudySubjectKnowledgeChild mChildView, final StudyReport.KnowledgePoint mKnowledgePoint, int position) {
        mChildView.setActionListener(new PracticeClickListener(this, mKnowledgePoint));
    }

    protected void openPractice(StudyReport.KnowledgePoint knowledgePoint) {
        int isCompositeQuestions = knowledgePoint.getIsCompositeQuestions();
        int hasSubjectiveQuestions = knowledgePoint.getHasSubjectiveQuestions();
        int hasObjectiveQuestions = knowledgePoint.getHasObjectiveQuestions();

        // The flags are checked in this order, and only the value 1 counts. A composite point
        // opens the web-view practice at difficulty "0" even if it also has objective or
        // subjective questions. Otherwise, objective questions open the difficulty dialog, whose
        // choice goes to DifficultySelectListener. Failing that, subjective questions open their
        // own screen. With no flag set, nothing happens.
        if (isCompositeQuestions == 1) {
            // 综合练习
            Intent intent = new Intent(context, NewSelfStudyAQuestionsWebViewActivity.class);
            intent.putExtra("knowledge_point_id", knowledgePoint.getKnowledgePointId());
            intent.putExtra("classify_name", knowledgePoint.getKnowledgePointName());
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("difficty_level", "0");
            context.startActivity(intent);
        } else if (hasObjectiveQuestions == 1) {
            // 打开难度选择
            SelfStudyDifficultDialog mDifficultDialog = new SelfStudyDifficultDialog(context);
            mDifficultDialog.setInfo(knowledgePoint);
            mDifficultDialog.setSelectListener(new DifficultySelectListener(this, knowledgePoint));
            mDifficultDialog.show();
        } else if (hasSubjectiveQuestions == 1) {
            Intent intent = new Intent(context, SelfStudySubjectiveQuestionsActivity.class);
            intent.putExtra("knowledge_point_id", knowledgePoint.getKnowledgePointId());
            intent.putExtra("classify_name", knowledgePoint.getKnowledgePointName());
            context.startActivity(intent);
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isSelected);
    }

    public class KnowledgeHolder {

        private SelfStudySubjectKnowledge knowledgeView;

        public SelfStudySubjectKnowledge getKnowledgeView() {
            return knowledgeView;
        }
    }

    class KnowledgeChildHolder {

        private SelfStudySubjectKnowledgeChild childView;
    }

    private void bindKnowledgeClickListener(SelfStudySubjectKnowledge knowledgeView, final int position) {

        knowledgeView.setItemClickListener(new ExpandToggleListener(this, position));
    }

    /**
     * Returns the list itself, which ExpandToggleListener edits in place, so any list set here
     * must support add and remove.
     */
    public List<ReportItem> getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(List<ReportItem> visibleItems) {
        this.visibleItems = visibleItems;
    }

    public List<ReportItem> getAllItems() {
        return allItems;
    }

    public void setAllItems(List<ReportItem> allItems) {
        this.allItems = allItems;
    }

    private List<ReportItem> visibleItems = new ArrayList<ReportItem>();
    private List<ReportItem> allItems = new ArrayList<ReportItem>();

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;

    }

}
