/*
 * Shows knowledge points as an expandable list: each group is a KnowledgePoint and its children
 * come from that point's getChildren. Group rows show the name and whether the group is expanded.
 * Child rows use one of three displays picked from mode and useAlternateStyle, which setData
 * stores. Each child row gets a KnowledgeChildClickListener, which reads context, mode and
 * subjectId straight from this adapter. getGroup and getChild return null and every id is 0, so
 * callers reach the data through getGroups.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudyReport.KnowledgePoint;
import com.sybelio.studycraft.view.SelfStudySubjectKnowledge;
import com.sybelio.studycraft.view.SelfStudySubjectKnowledgeChild;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeExpandableAdapter extends BaseExpandableListAdapter{
    /**
     * Package-private so KnowledgeChildClickListener can start activities with it.
     */
    Context context = null;
    private List<KnowledgePoint> groups = new ArrayList<KnowledgePoint>();
    /**
     * Holds the children of whichever group getChildView drew last; each call overwrites it.
     */
    private List<KnowledgePoint> children;
    /**
     * subjectId and mode are read by the click listener at click time.
     */
    String subjectId;
    int mode;
    private boolean useAlternateStyle;
    public KnowledgeExpandableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no child list reports zero children.
        List<KnowledgePoint> childPoints = getGroups().get(groupPosition).getChildren();
        return childPoints == null ? 0 : childPoints.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // False because every id here is 0.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        // The group layout is inflated once per recycled view, with its holder kept in the tag.
        if (convertView == null) {

            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.self_subject_knowledge_item, null);
            viewHolder.knowledgeView = (SelfStudySubjectKnowledge) convertView.findViewById(R.id.self_subject_knowledge_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        KnowledgePoint topic = getGroups().get(groupPosition);
        // The third argument is always false for these group rows.
        viewHolder.knowledgeView.bindKnowledge(topic.getKnowledgePointName(), isExpanded, false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.self_subject_knowledge_item_child, null);
            viewHolder.childView = (SelfStudySubjectKnowledgeChild) convertView.findViewById(R.id.self_subject_knowledge_layout_child);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        KnowledgePoint point = getGroups().get(groupPosition);
        if (point != null) {
            children = point.getChildren();
            // childPosition falls within this list because getChildrenCount reported the size of
            // this same list.
            if (children != null || children.size() != 0) {
                KnowledgePoint child = children.get(childPosition);
                // Display choice: mode 2 with the alternate style shows error info, mode 2
                // otherwise shows practice info, mode 1 shows error info, and any other mode shows
                // completeness and perfect progress. For example, mode 0 gives setProgress.
                // Question counts are turned into strings by concatenating with "".
                if(mode == 2){
                    if(useAlternateStyle){
                        viewHolder.childView.setErrorInfo(child.getKnowledgePointName(), child.getQuestionCount() + "", false);
                    }else{
                        viewHolder.childView.setPracticeInfo(child.getKnowledgePointName(), child.getQuestionCount() + "");
                    }
                }else if(mode == 1){
                    viewHolder.childView.setErrorInfo(child.getKnowledgePointName(), child.getQuestionCount() + "", false);
                }else{
                    viewHolder.childView.setProgress(child.getKnowledgePointName(), child.getCompleteness(), child.getPerfect());
                }

                // A new listener is bound on every call so a recycled row always launches for the
                // child it now shows.
                bindChildClick(viewHolder.childView, child);
            }

        }
        return convertView;
    }

    private void bindChildClick(SelfStudySubjectKnowledgeChild child, KnowledgePoint point) {
        child.setActionListener(new KnowledgeChildClickListener(this, point));
    }

    /**
     * Does not refresh the list; call it before the list is shown, or call notifyDataSetChanged
     * afterwards.
     */
    public void setData(String subjectId, int mode, boolean useAlternateStyle){
        this.subjectId = subjectId;
        this.mode = mode;
        this.useAlternateStyle = useAlternateStyle;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<KnowledgePoint> getGroups() {
        return groups;
    }

    /**
     * Keeps the caller's list by reference; changes to it appear after the next notify.
     */
    public void setGroups(List<KnowledgePoint> groups) {
        this.groups = groups;
    }

    public class GroupViewHolder {
        private SelfStudySubjectKnowledge knowledgeView;

        public SelfStudySubjectKnowledge getKnowledgeView() {
            return knowledgeView;
        }
    }

    class ChildViewHolder {
        private SelfStudySubjectKnowledgeChild childView;
    }

}
