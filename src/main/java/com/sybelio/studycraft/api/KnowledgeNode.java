/*
 * Serializable tree-node view of one knowledge point, built by PracticeReport.createNode from a
 * KnowledgePoint and kept in that report's root and child lists. Its tree queries derive from the
 * stored flags: isRoot is the inverse of isChild, isLeaf the inverse of hasChildren, and
 * isExpanded follows selected, which createNode starts as false.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

public class KnowledgeNode implements Serializable {

	/**
	 * 知识点类
	 */
	private static final long serialVersionUID = 1L;

	private String pointId;

	private String pointName;

	/**
	 * True for any node below the top level; createNode copies it from the isChild argument of the
	 * walk.
	 */
	private boolean isChild;

	private boolean hasChildren;

	/**
	 * Left null for top-level nodes, since createNode only sets it for children.
	 */
	private String parentPointId;

	private int level;

	private boolean selected;

	/**
	 * The KnowledgePoint this node was made from; getKnowledgePoint and getData both return this
	 * same object.
	 */
	private Object knowledgePoint;

	private boolean isNew;

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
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

	public String getParentPointId() {
		return parentPointId;
	}

	public void setParentPointId(String parentPointId) {
		this.parentPointId = parentPointId;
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

	public Object getKnowledgePoint() {
		return knowledgePoint;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setKnowledgePoint(Object knowledgePoint) {
		this.knowledgePoint = knowledgePoint;
	}

	public Object getData() {
		return knowledgePoint;
	}

	public boolean isRoot() {
		return !isChild;
	}

	public boolean isLeaf() {
		return !hasChildren;
	}

	/**
	 * A node shows its children while it is selected.
	 */
	public boolean isExpanded() {
		return selected;
	}
}
