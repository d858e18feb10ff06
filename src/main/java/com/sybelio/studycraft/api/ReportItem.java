/*
 * Holds one row of a flattened knowledge point tree as StudyReport.createItem fills it: the
 * point's id, name and source KnowledgePoint, its depth, its parent's id, the child and
 * has-children flags, a selection flag and a new flag.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import com.sybelio.studycraft.api.StudyReport.KnowledgePoint;

public class ReportItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String knowledgePointId;

	private String knowledgePointName;

	/**
	 * True for every row below the top level. Only those rows get a parentId, so top-level rows
	 * keep parentId null.
	 */
	private boolean isChild;

	private boolean hasChildren;
	
	private String parentId;

	/**
	 * As built by createItem: roots are 0, their children 1, and each deeper level one more.
	 */
	private int level;

	/**
	 * createItem starts it false, and only setSelected changes it.
	 */
	private boolean selected;

	/**
	 * The parsed point itself, so its other data stays reachable from the row.
	 */
	private KnowledgePoint knowledgePoint;

	/**
	 * Copied from KnowledgePoint.isNew, which is true only when is_new was 1.
	 */
	private boolean isNewFlag;

	public String getKnowledgePointId() {
		return knowledgePointId;
	}

	public void setKnowledgePointId(String knowledgePointId) {
		this.knowledgePointId = knowledgePointId;
	}

	public String getKnowledgePointName() {
		return knowledgePointName;
	}

	public void setKnowledgePointName(String knowledgePointName) {
		this.knowledgePointName = knowledgePointName;
	}

	public boolean isChild() {
		return isChild;
	}

	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}

	public boolean hasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public KnowledgePoint getKnowledgePoint() {
		return knowledgePoint;
	}

	public void setKnowledgePoint(KnowledgePoint knowledgePoint) {
		this.knowledgePoint = knowledgePoint;
	}

	public boolean isNew() {
		return isNewFlag;
	}

	public void setNew(boolean isNew) {
		this.isNewFlag = isNew;
	}
}
