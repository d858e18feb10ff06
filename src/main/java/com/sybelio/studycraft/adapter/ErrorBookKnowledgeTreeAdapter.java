/*
 * Shows a flattened knowledge-point tree from an error book as list rows. Root and non-leaf nodes
 * become ErrorSubjectKnowledge group rows that show the expanded state. Leaf nodes become
 * ErrorSubjectKnowledgeChild rows that show an error count. Each node's data is cast to
 * KnowledgePoint to get the name and count. Group clicks go to ExpandClickListener with the row
 * position. Practice clicks on children go to KnowledgePracticeClickListener, which reads bookId
 * and subjectId from this adapter at click time, so setBookAndSubject should be called before such
 * clicks.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.KnowledgeNode;
import com.sybelio.studycraft.api.PracticeReport.KnowledgePoint;
import com.sybelio.studycraft.view.ErrorSubjectKnowledge;
import com.sybelio.studycraft.view.ErrorSubjectKnowledgeChild;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookKnowledgeTreeAdapter extends BaseAdapter {
    KnowledgeTreeCallback callback;
    /**
     * Empty until setBookAndSubject runs; the practice intent passes whatever value is here when
     * the click happens.
     */
    String bookId = "";
    Context context;
    TagLogger logger = new TagLogger("ErrorBookListKownTreeAdapter");
    private List<KnowledgeNode> items = new ArrayList<>();
    /**
     * Stored and returned only by its getter and setter here; nothing in this adapter displays it.
     */
    private List<KnowledgeNode> secondaryItems = new ArrayList<>();
    String subjectId = "";

    /**
     * A single-method hook that a host registers through setCallback.
     */
    public interface KnowledgeTreeCallback {
        void onRefresh();
    }

    class ChildViewHolder {
        private ErrorSubjectKnowledgeChild childView;

        ChildViewHolder() {
        }
    }

    public class GroupViewHolder {
        private ErrorSubjectKnowledge groupView;

        public ErrorSubjectKnowledge getGroupView() {
            return this.groupView;
        }
    }

    public ErrorBookKnowledgeTreeAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(KnowledgeTreeCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (getItems() == null || getItems().size() == 0) {
            return 0;
        }
        return getItems().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Also guards a position past the end, handing back convertView unchanged.
        if (getItems() == null || getItems().size() == 0 || getItems().size() <= position) {
            return convertView;
        }
        KnowledgeNode node = getItems().get(position);
        KnowledgePoint knowledge = (KnowledgePoint) node.getData();
        // A root always gets a group row, even when it is a leaf, and only non-root leaves get
        // child rows. For a childless root, the third bind argument (!isLeaf) is false, so the row
        // shows as not expandable.
        if (node.isRoot() || !node.isLeaf()) {
            // A fresh view is inflated on every call and convertView is not reused, so a group
            // layout is never recycled into a child slot or the other way round.
            GroupViewHolder viewHolder = new GroupViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.error_knowledge_item, null);
            viewHolder.groupView = (ErrorSubjectKnowledge) view.findViewById(R.id.self_subject_knowledge_layout);
            viewHolder.groupView.bind(knowledge.getName(), node.isExpanded(), !node.isLeaf());
            bindGroupClick(viewHolder.groupView, position);
        } else {
            ChildViewHolder viewHolder2 = new ChildViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.error_knowledge_item_child, null);
            viewHolder2.childView = (ErrorSubjectKnowledgeChild) view.findViewById(R.id.self_subject_knowledge_layout_child);
            view.setTag(viewHolder2);
            viewHolder2.childView.bindData(knowledge.getName(), knowledge.getErrorCount());
            bindChildClick(viewHolder2.childView, knowledge, position);
        }
        return view;
    }

    private void bindChildClick(ErrorSubjectKnowledgeChild child, KnowledgePoint knowledge, int position) {
        // The listener keeps the KnowledgePoint itself rather than the position, so it stays tied
        // to this node.
        child.setPracticeClickListener(new KnowledgePracticeClickListener(this, knowledge));
    }

    private void bindGroupClick(ErrorSubjectKnowledge group, int position) {
        // The row position goes to the expand listener, which acts on items at that index.
        group.setClickListener(new ExpandClickListener(this, position));
    }

    public List<KnowledgeNode> getItems() {
        return this.items;
    }

    public void setItems(List<KnowledgeNode> items) {
        // Replaces the displayed list by reference; the caller still has to call
        // notifyDataSetChanged.
        this.items = items;
    }

    public List<KnowledgeNode> getSecondaryItems() {
        return this.secondaryItems;
    }

    public void setSecondaryItems(List<KnowledgeNode> items) {
        this.secondaryItems = items;
    }

    public void setBookAndSubject(String bookId, String subjectId) {
        this.bookId = bookId;
        this.subjectId = subjectId;
    }
}
