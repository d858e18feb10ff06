/*
 * Parses a knowledge_points JSON array into a tree of KnowledgePoint objects and derives two
 * display lists of ReportItem from it. topTopics holds one level-0 item per root. flatTopics holds
 * every node depth first, with each parent directly before its children. The recursive
 * collectTopics writes into the static allTopics list, which parseRawData clears first and copies
 * at the end, so parseRawData is synchronized to keep concurrent parses from mixing their nodes.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.studycraft.api.StudyReport.KnowledgePoint;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgePointResult extends BaseResponse {

	private List<KnowledgePoint> knowledgePoints = new ArrayList<KnowledgePoint>();
	/**
	 * Shared scratch list filled by collectTopics; its contents last only until the next parse
	 * clears it.
	 */
	private static List<ReportItem> allTopics = new ArrayList<ReportItem>();
	private List<ReportItem> flatTopics = new ArrayList<ReportItem>();
	private List<ReportItem> topTopics = new ArrayList<ReportItem>();

	public static synchronized KnowledgePointResult parseRawData(String rawData) {
		if (!StringUtils.isNotEmpty(rawData))
			return null;

		KnowledgePointResult result = new KnowledgePointResult();
		try {
			JSONObject object = new JSONObject(rawData);
			// optString returns the array's JSON text for reparsing. For a missing key it returns
			// an empty string, which JSONArray rejects, and the catch sets error 2002.
			JSONArray topicList = new JSONArray(
					object.optString("knowledge_points"));
			List<KnowledgePoint> knowledgePoints = new ArrayList<KnowledgePoint>();

			if (topicList != null && topicList.length() != 0) {
				for (int i = 0; i < topicList.length(); i++) {
					knowledgePoints.add(KnowledgePoint.parseRawData(topicList
							.getString(i)));
				}

				result.setKnowledgePoints(knowledgePoints);
			}
			
			// Cleared before collecting so that nodes from an earlier parse do not appear in this
			// result.
			allTopics.clear();
			if (knowledgePoints != null && knowledgePoints.size() != 0) {
				List<ReportItem> topics = new ArrayList<ReportItem>();
				for (int i = 0; i < knowledgePoints.size(); i++) {
					ReportItem item = new ReportItem();
					KnowledgePoint topic = knowledgePoints.get(i);
					if (topic.getChildren() == null || topic.getChildren().size() == 0) {
						// Roots get level 0 and no parent id, because buildTopic stores parentId
						// only for children; the two calls differ only in hasChild.
						item = buildTopic(topic, false, false, "00", 0);
					} else {
						item = buildTopic(topic, false, true, "00", 0);
					}
					topics.add(item);
				}
				result.setTopTopics(topics);
			}
			if (knowledgePoints != null && knowledgePoints.size() != 0) {
				collectTopics(knowledgePoints, false, "00", 0);
				// Copied so that the result keeps its list after a later parse clears allTopics.
				result.setFlatTopics(new ArrayList<ReportItem>(allTopics));
			}
			result.setErrorCode(0);
			result.setData(rawData);
		} catch (JSONException e) {
			result.setErrorCode(2002);
		}
		return result;
	}

	/**
	 * Walks the tree depth first and appends each node before recursing into its children. For
	 * example, roots A and B, where A has child A1, give allTopics the order A, A1, B.
	 */
	public static void collectTopics(List<KnowledgePoint> data, boolean isChild, String parentId, int level) {
		ReportItem item = new ReportItem();
		int pLevel;
		if (isChild) {
			pLevel = level +1;
		}else {
			pLevel = 0;
		}
		// Levels come out the same as in buildTopic: roots 0, their children 1, and 2 for the next
		// depth, because buildTopic adds 1 to the parent's pLevel.
		if (data != null && data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				KnowledgePoint topic = data.get(i);
				if (topic.getChildren() != null
						&& topic.getChildren().size() != 0) { //有子菜单
					item = buildTopic(topic, isChild, true, parentId, level);
					allTopics.add(item);
					List<KnowledgePoint> children = topic.getChildren();

					if (children != null && children.size() != 0) {
						collectTopics(children, true ,topic.getKnowledgePointId(), pLevel);
					}
				} else {
					item = buildTopic(topic, isChild, false, parentId, level);
					allTopics.add(item);
				}
			}

		}

	}

	/**
	 * Keeps the given level for roots and adds one for children; parentId is set only on children,
	 * so the root argument "00" is never stored.
	 */
	public static ReportItem buildTopic(KnowledgePoint topic, boolean isChild,boolean hasChild, String parentId, int level) {
		ReportItem item = new ReportItem();
		item.setKnowledgePointId(topic.getKnowledgePointId());
		item.setKnowledgePointName(topic.getKnowledgePointName());
		item.setKnowledgePoint(topic);
		item.setSelected(false);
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
	
	public List<ReportItem> getFlatTopics() {
		return flatTopics;
	}

	public void setFlatTopics(List<ReportItem> flatTopics) {
		this.flatTopics = flatTopics;
	}

	public List<ReportItem> getTopTopics() {
		return topTopics;
	}

	public void setTopTopics(List<ReportItem> topTopics) {
		this.topTopics = topTopics;
	}

	public List<KnowledgePoint> getKnowledgePoints() {
		return knowledgePoints;
	}

	public void setKnowledgePoints(List<KnowledgePoint> knowledgePoints) {
		this.knowledgePoints = knowledgePoints;
	}
	
}
