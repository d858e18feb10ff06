/*
 * Expands or collapses one parent row of the knowledge-point tree by editing the adapter's visible
 * list in place and then redrawing the list; the row's selected flag records whether it is open.
 */
package com.sybelio.studycraft.adapter;

import android.view.View;

import com.sybelio.studycraft.api.ReportItem;

import java.util.ArrayList;
import java.util.List;

class ExpandToggleListener implements View.OnClickListener {
    final SelfStudyKnowledgePointTreeAdapter adapter;
    final int position;

    ExpandToggleListener(SelfStudyKnowledgePointTreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getVisibleItems().get(this.position).isSelected()) {
            adapter.getVisibleItems().get(this.position).setSelected(false);

            // Collapse removes the run of rows right after the parent that sit deeper than the
            // parent, stopping at the first row at the same or a shallower level, so open
            // grandchildren are removed as well.
            ReportItem parentItem = adapter.getVisibleItems().get(position);
            List<ReportItem> childItems = new ArrayList<ReportItem>();
            for (int i = position + 1; i < adapter.getVisibleItems().size(); i++) {
                if (parentItem.getLevel() >= adapter.getVisibleItems().get(i).getLevel())
                    break;

                childItems.add(adapter.getVisibleItems().get(i));
            }

            adapter.getVisibleItems().removeAll(childItems);
            adapter.notifyDataSetChanged();
        } else {
            adapter.getVisibleItems().get(this.position).setSelected(true);

            int level = adapter.getVisibleItems().get(this.position).getLevel();
            int insertPosition = 1;
            // Expand takes the direct children, found in the full list by parent id, and inserts
            // them in the full list's order right after the parent, with level+1 and closed; e.g.
            // a parent at position 2 with two children puts them at 3 and 4.
            for (ReportItem item : adapter.getAllItems()) {
                if (item.getParentId() == adapter.getVisibleItems().get(this.position).getKnowledgePointId()) {
                    item.setLevel(level + 1);
                    item.setSelected(false);
                    adapter.getVisibleItems().add(position + insertPosition, item);
                    insertPosition++;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
