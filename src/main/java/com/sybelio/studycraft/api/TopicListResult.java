/*
 * Parses a topics JSON array into a KnowledgePoint tree and splits it into two ReportItem lists:
 * rootTopics for top-level nodes and subTopics for every deeper node. parseRawData passes the tree
 * to the instance method collectTopics, which walks it depth first and puts each built item into
 * one list or the other by its pLevel. The lists belong to the result object, so each parse starts
 * from empty lists and no state is shared between parses.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.studycraft.api.StudyReport.KnowledgePoint;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListResult extends BaseResponse {
    private List<ReportItem> subTopics = new ArrayList<ReportItem>();
    private List<ReportItem> rootTopics = new ArrayList<ReportItem>();// 知识点

    public static TopicListResult parseRawData(String rawData) {
        if (!StringUtils.isNotEmpty(rawData))
            return null;

        TopicListResult result = new TopicListResult();
        try {
            JSONObject object = new JSONObject(rawData);
            // A missing topics key gives an empty string, which JSONArray rejects, so the catch
            // sets error 2002 and both lists stay empty.
            JSONArray topicList = new JSONArray(object.optString("topics"));
            List<KnowledgePoint> knowledgePoints = new ArrayList<KnowledgePoint>();
            if (topicList != null && topicList.length() != 0) {
                for (int i = 0; i < topicList.length(); i++) {
                    KnowledgePoint knowledgePoint = new KnowledgePoint();
                    knowledgePoint = KnowledgePoint.parseRawData(topicList.getString(i));
                    knowledgePoints.add(knowledgePoint);
                }
            }
            // 如果树状结构不为空，生成知识点列表
            if (knowledgePoints != null && knowledgePoints.size() != 0) {
                // Roots are passed with isChild false and level 0, so pLevel is 0 for them and
                // they land in rootTopics.
                result.collectTopics(knowledgePoints, false, "00", 0);
            }
            result.setData(rawData);
            result.setErrorCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setErrorCode(2002);
        }
        return result;
    }

    /**
     * Appends each node before recursing into its children. For example, roots A and B, with A
     * having child A1 and A1 having child A2, give rootTopics A, B and subTopics A1, A2 in that
     * order.
     */
    private void collectTopics(List<KnowledgePoint> data, boolean isChild, String parentId,
            int level) {
        ReportItem item = new ReportItem();
        int pLevel;
        if (isChild) {
            // Works with buildTopic to set levels: 0 for roots, 1 for their children, 2 for
            // grandchildren. For a child, pLevel is the parent's pLevel + 1, which buildTopic
            // also gives, as it adds 1 to the parent's pLevel.
            pLevel = level + 1;
        } else {
            pLevel = 0;
        }
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                final KnowledgePoint topic = data.get(i);
                if (topic.getChildren() != null && topic.getChildren().size() != 0) {
                    item = buildTopic(topic, isChild, true, parentId, level);
                    // pLevel is 0 only in the root call, because every recursive call passes
                    // isChild true and gets a pLevel of at least 1.
                    if (pLevel == 0) {
                        rootTopics.add(item);
                    } else {
                        subTopics.add(item);
                    }
                    List<KnowledgePoint> children = topic.getChildren();
                    if (children != null && children.size() != 0) {
                        collectTopics(children, true, topic.getKnowledgePointId(), pLevel);
                    }
                } else {
                    item = buildTopic(topic, isChild, false, parentId, level);
                    if (pLevel == 0) {
                        rootTopics.add(item);
                    } else {
                        subTopics.add(item);
                    }
                }
            }

        }

    }

    /**
     * Same as KnowledgePointResult.buildTopic, except that it also copies the node's isNew flag
     * onto the item.
     */
    public static ReportItem buildTopic(KnowledgePoint topic, boolean isChild, boolean hasChild,
            String parentId, int level) {
        ReportItem item = new ReportItem();
        item.setKnowledgePointId(topic.getKnowledgePointId());
        item.setKnowledgePointName(topic.getKnowledgePointName());
        item.setKnowledgePoint(topic);
        item.setSelected(false);
        item.setNew(topic.isNew());
        item.setChild(isChild);
        if (isChild) {
            item.setLevel(level + 1);
            item.setParentId(parentId);
        } else {
            item.setLevel(level);
        }
        item.setHasChildren(hasChild);
        return item;
    }

    public List<ReportItem> getSubTopics() {
        return subTopics;
    }

    public void setSubTopics(List<ReportItem> subTopics) {
        this.subTopics = subTopics;
    }

    public List<ReportItem> getRootTopics() {
        return rootTopics;
    }

    public void setRootTopics(List<ReportItem> rootTopics) {
        this.rootTopics = rootTopics;
    }

}
