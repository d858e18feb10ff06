/*
 * Expands or collapses one group row in KnowledgeTreeAdapter's flat, level-indented list by
 * editing the adapter's items list in place and then notifying. A row's selected flag marks it as
 * expanded. Collapsing removes the run of deeper rows that follows the group. Expanding copies its
 * direct children from the backup list and inserts them right after it.
 */
package com.sybelio.studycraft.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sybelio.studycraft.api.ReportItem;

import java.util.ArrayList;
import java.util.List;

class KnowledgeExpandClickListener implements View.OnClickListener{
    final int position;
    final KnowledgeTreeAdapter adapter;

    KnowledgeExpandClickListener(KnowledgeTreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        List<ReportItem> children = new ArrayList<ReportItem>();
        if (adapter.getItems().get(position).isSelected()) {//折叠
            adapter.getItems().get(position).setSelected(false);

            ReportItem nextGroup = adapter.getItems().get(position);
            // Scans forward until a row is no deeper than the clicked one. For example, with
            // levels [0,1,2,1,0], clicking index 0 removes indices 1 to 3 and stops at index 4.
            for (int i = position+1; i < adapter.getItems().size(); i++) {
                ReportItem child = adapter.getItems().get(i);
                if (nextGroup.getLevel() >= child.getLevel()) {//遇到层级不深于该节点的数据时停止
                    break;
                }
                children.add(child);
            }
            // removeAll matches by equals, so it removes every element equal to a collected child,
            // not only those positions.
            adapter.getItems().removeAll(children);
            adapter.notifyDataSetChanged();
        } else {//展开
            adapter.getItems().get(position).setSelected(true);

            //添加子分类，获取子分类的等级
            int insertPostion = 1;

            //查找备份数据
            int destLevel = adapter.getItems().get(position).getLevel() + 1;//添加的数据，比父级高一层

            // Only nodes whose parentId equals the clicked row's id are inserted, in backup order.
            // Each is set to level+1 and collapsed. For example, a level-0 row at position 2 with
            // two matching children gets them at positions 3 and 4 with level 1. setLevel and
            // setSelected change the shared backup objects themselves.
            for (ReportItem item : adapter.getBackupItems()) {
                //筛选出该父级的所有子级数据
                if (TextUtils.equals(item.getParentId(), adapter.getItems().get(position).getKnowledgePointId())) {
                    item.setLevel(destLevel);
                    item.setSelected(false);
                    adapter.getItems().add(position + insertPostion, item);
                    insertPostion++;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

}
