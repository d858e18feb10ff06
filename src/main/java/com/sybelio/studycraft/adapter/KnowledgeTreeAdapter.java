/*
 * Draws a knowledge tree as one flat list. items holds the rows currently visible, and backupItems
 * holds the nodes that KnowledgeExpandClickListener inserts when a group is expanded. A row that
 * is a child without children is drawn as a leaf; every other row is drawn as a group header whose
 * click toggles expansion. An empty list shows a single "暂无内容" placeholder row. Leaf clicks go to
 * KnowledgeTreeChildClickListener, which reads this adapter's package-private settings and may
 * call updateSelectionState. That method clears the "new" mark on a top-level parent and tells the
 * listener whether any visible row is still new.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ReportItem;
import com.sybelio.studycraft.api.StudyReport.KnowledgePoint;
import com.sybelio.studycraft.view.SelfStudySubjectKnowledge;
import com.sybelio.studycraft.view.SelfStudySubjectKnowledgeChild;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTreeAdapter extends BaseAdapter{
    TagLogger logger = new TagLogger("SelfStudyKnowledgePointTreeAdapter");

    Context context = null;
    private List<ReportItem> items = new ArrayList<ReportItem>();
    /**
     * Source of the child nodes that expansion inserts into items.
     */
    private List<ReportItem> backupItems = new ArrayList<>();

    String subjectId;
    int mode;
    private boolean useAlternateStyle;
    /**
     * Read by KnowledgeTreeChildClickListener to decide where the analysis button leads.
     */
    boolean showChildStyle = false;
    private boolean embedded = false;

    public void setSelectionListener(OnSelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private OnSelectionChangeListener selectionListener;

    /**
     * closeable is true while at least one visible row is still marked new.
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean closeable);
    }

    /**
     * Passed as intent_select_from when the wrong-questions screen is opened.
     */
    int selectFrom = 0;//默认错题订正来源
    public KnowledgeTreeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount(){
        // Reports one row when empty so the placeholder can be shown.
        return (getItems() == null || getItems().size() == 0) ? 1 : getItems().size();
    }

    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view = null;
        if (getItems() == null || getItems().size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.other_user_self_detail_null_data, null);
            TextView text = (TextView)view.findViewById(R.id.null_content);
            String content = "暂无内容";
            text.setText(content);
        } else if(getItems().size() <= position){
            return convertView;
        } else {              //创建新View

            // convertView is never reused, so each call inflates a fresh view. Because only one
            // view type is declared, this keeps leaf and group layouts from being handed to the
            // wrong kind of row.
            ReportItem item = getItems().get(position);
            KnowledgePoint point = item.getKnowledgePoint();
            if(!item.hasChildren() && item.isChild()){
                ChildViewHolder viewHolder = new ChildViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.self_subject_knowledge_item_child, null);
                viewHolder.childView = (SelfStudySubjectKnowledgeChild) view.findViewById(R.id.self_subject_knowledge_layout_child);
                view.setTag(viewHolder);

                // Priority order: child style, then embedded status, then mode 2 (error or
                // practice info), then mode 1 (error info), and otherwise progress. For example,
                // with embedded true and mode 1, setStatus is used.
                if(showChildStyle){
                    viewHolder.childView.setErrorInfo(point.getKnowledgePointName(), point.getQuestionCount() + "", true);
                }else if(embedded){
                    viewHolder.childView.setStatus(point.getKnowledgePointName(), point.getDesc(), point.getStatusId());
                } else if(mode == 2){
                    if(useAlternateStyle){
                        viewHolder.childView.setErrorInfo(point.getKnowledgePointName(), point.getQuestionCount() + "", false);
                    }else{
                        viewHolder.childView.setPracticeInfo(point.getKnowledgePointName(), point.getQuestionCount() + "");
                    }
                }else if(mode == 1){
                    viewHolder.childView.setErrorInfo(point.getKnowledgePointName(), point.getQuestionCount() + "", false);
                } else {
                    viewHolder.childView.setProgress(point.getKnowledgePointName(), point.getCompleteness(), point.getPerfect());
                }

                // The row index is passed so the listener can later locate the clicked item's
                // parent.
                bindChildClick(viewHolder.childView, point, position);
            } else {
                GroupViewHolder viewHolder = new GroupViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.self_subject_knowledge_item, null);
                viewHolder.knowledgeView = (SelfStudySubjectKnowledge) view.findViewById(R.id.self_subject_knowledge_layout);

                // Passes the expanded state (isSelected), the new mark, and both tree flags so the
                // header can draw its state and connecting line.
                viewHolder.knowledgeView.setKnowledgeStateWithLine(point.getKnowledgePointName(), item.isSelected(), item.isNew(), item.isChild(), item.hasChildren());
                bindGroupClick(viewHolder.knowledgeView, position);
            }
        }

        return view;
    }

    private void bindChildClick(SelfStudySubjectKnowledgeChild child, KnowledgePoint point, int positon) {
        child.setActionListener(new KnowledgeTreeChildClickListener(this, point, positon));
    }

    private void bindGroupClick(SelfStudySubjectKnowledge knowledge, int position) {
        knowledge.setItemClickListener(new KnowledgeExpandClickListener(this, position));
    }


    /**
     * For an empty list it only reports false. Otherwise it finds the clicked item's parent and,
     * if that parent is at level 0, clears its new mark and refreshes. It then reports closeable.
     * The clicked item's parentId must be non-null, because equals is called on it. For example,
     * if the parent at index 0 is cleared but index 5 is still new, closeable is true.
     */
    protected void updateSelectionState(int position) {

        if(items == null || items.size() == 0){
            if(selectionListener != null){
                selectionListener.onSelectionChanged(false);
            }
            return;
        }

        boolean closeable = false;
        //清除顶层父节点的新标记
        String parentId = items.get(position).getParentId();
        for (int i = 0; i < items.size(); i++) {
            if(parentId.equals(items.get(i).getKnowledgePointId())){
                logger.error("i" + i + "---" + items.get(i).getLevel());
                if(items.get(i).getLevel() == 0){
                    items.get(i).setNew(false);//取消新标记
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        // Only visible rows are checked; new marks on collapsed nodes that exist only in
        // backupItems are not counted.
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).isNew()){
                closeable = true;
                break;
            }
        }

        if(selectionListener != null){
            selectionListener.onSelectionChanged(closeable);
        }

    }

    public List<ReportItem> getItems() {
        return items;
    }

    /**
     * Kept by reference; KnowledgeExpandClickListener adds and removes rows of this same list.
     */
    public void setItems(List<ReportItem> items) {
        this.items = items;
    }

    public List<ReportItem> getBackupItems() {
        return backupItems;
    }

    public void setBackupItems(List<ReportItem> backupItems) {
        this.backupItems = backupItems;
    }

    /**
     * None of these setters refresh the list; call notifyDataSetChanged if rows are already shown.
     */
    public void setData(String subjectId, int mode, boolean useAlternateStyle){
        this.subjectId = subjectId;
        this.mode = mode;
        this.useAlternateStyle = useAlternateStyle;
    }

    public void setChildStyle(boolean pShowChildStyle){
        showChildStyle = pShowChildStyle;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;

    }

    class ChildViewHolder {
        private SelfStudySubjectKnowledgeChild childView;
    }

    public void setSelectFrom(int from){
        selectFrom = from;
    }

    public class GroupViewHolder {
        private SelfStudySubjectKnowledge knowledgeView;

        public SelfStudySubjectKnowledge getKnowledgeView() {
            return knowledgeView;
        }
    }

}
