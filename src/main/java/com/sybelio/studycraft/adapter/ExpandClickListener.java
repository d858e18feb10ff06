package com.sybelio.studycraft.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sybelio.studycraft.api.KnowledgeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens or closes an error-book knowledge group: opening inserts the group's children from the
 * adapter's secondary list right after it, one level deeper; closing removes the rows below it
 * that are deeper than the group. Either way the host remeasures the list.
 */
class ExpandClickListener implements View.OnClickListener {
    final ErrorBookKnowledgeTreeAdapter adapter;
    final int position;

    ExpandClickListener(ErrorBookKnowledgeTreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List<KnowledgeNode> items = adapter.getItems();
        KnowledgeNode group = items.get(position);
        if (group.isSelected()) {
            group.setSelected(false);
            List<KnowledgeNode> children = new ArrayList<KnowledgeNode>();
            for (int i = position + 1; i < items.size() && items.get(i).getLevel() > group.getLevel(); i++) {
                children.add(items.get(i));
            }
            items.removeAll(children);
        } else {
            group.setSelected(true);
            int insert = position + 1;
            for (KnowledgeNode node : adapter.getSecondaryItems()) {
                if (TextUtils.equals(node.getParentPointId(), group.getPointId())) {
                    node.setLevel(group.getLevel() + 1);
                    node.setSelected(false);
                    items.add(insert++, node);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The list sits in a ScrollView at a measured height, so the host measures it again.
        adapter.callback.onRefresh();
    }
}
