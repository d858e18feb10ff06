/*
 * Parses a course tree reply and flattens it for display. parseRawData reads the courses array and
 * turns each entry into a KnowledgePoint. It then calls buildNodes, which walks the tree
 * depth-first and asks createNode for one ReportItem per node. Top-level nodes land in topItems
 * and every descendant in nestedItems, each tagged with its depth, parent id and whether it has
 * children. The raw reply is also kept through setData.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.StudyReport.KnowledgePoint;
import com.sybelio.util.StringUtils;

public class CourseTreeResponse extends BaseResponse {
    private List<ReportItem> nestedItems;
    private List<ReportItem> topItems;

    public CourseTreeResponse() {
        nestedItems = new ArrayList<ReportItem>();
        topItems = new ArrayList<ReportItem>();
    }

    public static CourseTreeResponse parseRawData(String rawData) {
        CourseTreeResponse ctr = null;
        // Null or empty input returns null rather than a response carrying an error code.
        if (StringUtils.isNotEmpty(rawData)) {
            ctr = new CourseTreeResponse();
            try {
                JSONObject jsonData = new JSONObject(rawData);

                // The array is re-parsed from the string value. If courses is missing, optString
                // gives an empty string, the JSONArray constructor throws, and the code becomes
                // 2002.
                JSONArray courses = new JSONArray(jsonData.optString("courses"));
                List<KnowledgePoint> kpList = new ArrayList<KnowledgePoint>();

                if (courses == null || courses.length() == 0) {
                } else {
                    for (int i = 0; i < courses.length(); i++) {
                        KnowledgePoint kp = new KnowledgePoint();
                        kp = KnowledgePoint.parseRawData(courses.getString(i));
                        kpList.add(kp);
                    }
                }

                if (kpList == null || kpList.size() == 0) {

                } else {
                    ctr.buildNodes(kpList, false, "00", 0);
                }

                ctr.setData(rawData);
                ctr.setCode(0);
            } catch (JSONException e) {
                e.printStackTrace();
                ctr.setCode(2002);
            }
        }

        return ctr;
    }

    // Flattens the course tree: level-0 nodes go to topItems, deeper nodes to nestedItems.
    private void buildNodes(List<KnowledgePoint> nodes, boolean isChild, String parentId, int level) {
        ReportItem tree_item = new ReportItem();
        // new_level is the depth of the nodes handled in this call. Trace: the root call passes
        // level 0 and gets new_level 0. Its children are visited with (true, id, 0), so new_level
        // is 1. Grandchildren receive level 1, so new_level is 2.
        int new_level = 0;
        if (isChild) {
            new_level = level + 1;
        } else {
            new_level = 0;
        }

        if (nodes == null || nodes.size() == 0) {
            return;
        }

        for (int i = 0; i < nodes.size(); i++) {
            KnowledgePoint node = nodes.get(i);

            // Leaves are added with hasChildren false and skip recursion. Branch nodes below are
            // added before their children are visited, so nestedItems is in pre-order, with each
            // parent preceding its descendants.
            if (node.getChildren() == null || node.getChildren().size() == 0) {
                ReportItem ri = createNode(node, isChild, false, parentId, level);
                if (new_level == 0) {
                    topItems.add(ri);
                } else {
                    nestedItems.add(ri);
                }
                continue;
            }

            ReportItem ri = createNode(node, isChild, true, parentId, level);
            if (new_level == 0) {
                topItems.add(ri);
            } else {
                nestedItems.add(ri);
            }
            List<KnowledgePoint> children = node.getChildren();
            if (children != null && children.size() != 0) {
                buildNodes(children, true, node.getKnowledgePointId(), new_level);
            }
        }

    }

    public static ReportItem createNode(KnowledgePoint node, boolean isChild,
            boolean isParent, String parentId, int newLevel) {
        ReportItem item = new ReportItem();
        item.setKnowledgePointId(node.getKnowledgePointId());
        item.setKnowledgePointName(node.getKnowledgePointName());
        item.setKnowledgePoint(node);
        item.setSelected(false);
        item.setNew(node.isNew());
        item.setChild(isChild);
        if (isChild) {
            // newLevel is the parent's depth, so children are stored one deeper: a child of a top
            // node gets 0 + 1 = 1. Top nodes keep their level of 0 and get no parent id, so the
            // "00" passed by the first call is never stored.
            item.setLevel(newLevel + 1);
            item.setParentId(parentId);
        } else {
            item.setLevel(newLevel);
        }
        item.setHasChildren(isParent);
        return item;
    }

    public List<ReportItem> getNestedItems() {
        return nestedItems;
    }

    public void setNestedItems(List<ReportItem> nestedItems) {
        this.nestedItems = nestedItems;
    }

    public List<ReportItem> getTopItems() {
        return topItems;
    }

    public void setTopItems(List<ReportItem> topItems) {
        this.topItems = topItems;
    }

}
