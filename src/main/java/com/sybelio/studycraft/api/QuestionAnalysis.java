/*
 * Parses the JSON analysis of one question: its knowledge point strings, its tags, a comment and a
 * picture group read by UploadPictureInfo.PictureGroup.fromJson. parseRawData builds each list
 * locally and stores them through setters only at the end. As a result, a JSONException leaves the
 * lists empty and sets code 2002, while empty input returns null. getKnowledgeNames and
 * getKnowledgePoints return the same list.
 */
package com.sybelio.studycraft.api;

import com.sybelio.studycraft.api.UploadPictureInfo.PictureGroup;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnalysis extends BaseResponse {
	private List<KnowledgeTag> tags = new ArrayList<QuestionAnalysis.KnowledgeTag>();
	private List<String> knowledgePoints = new ArrayList<String>();
	private List<String> tagNames = new ArrayList<String>();
	private String comment = "";
	private PictureGroup pictureGroup;
	
	
	public static QuestionAnalysis parseRawData(String obj) {
		if (!StringUtils.isNotEmpty(obj)) {
			return null;
		}
		QuestionAnalysis questionAnalysis = new QuestionAnalysis();
		try {
			JSONObject jsonObject = new JSONObject(obj);
			// optString converts non-string entries to text, and a missing array gives an empty
			// list.
			JSONArray array = jsonObject.optJSONArray("knowledge_points");
			List<String> points = new ArrayList<String>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					points.add(array.optString(i));
				}
			}

			array = jsonObject.optJSONArray("tags");
			List<KnowledgeTag> tags = new ArrayList<QuestionAnalysis.KnowledgeTag>();
			List<String> tagNames = new ArrayList<String>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// tagNames is kept parallel to tags, with one name per tag in the same order.
					KnowledgeTag knowledgeTag = KnowledgeTag.fromJson(array
							.optJSONObject(i));
					tags.add(knowledgeTag);
					tagNames.add(knowledgeTag.getName());
				}
			}
			// Only pictures_group2 is read. A missing key gives a null group, which
			// getPictureGroup then returns.
			PictureGroup pictureGroup = PictureGroup.fromJson(jsonObject.optJSONObject("pictures_group2"));
			questionAnalysis.setComment(jsonObject.optString("comment"));
			questionAnalysis.setTagNames(tagNames);
			questionAnalysis.setPictureGroup(pictureGroup);
			questionAnalysis.setTags(tags);
			questionAnalysis.setKnowledgePoints(points);
			questionAnalysis.setCode(0);
		} catch (JSONException e) {
			questionAnalysis.setCode(2002);
			e.printStackTrace();
		}
		return questionAnalysis;
	}

	public List<String> getTagNames() {
		return tagNames;
	}

	public void setTagNames(List<String> tagNames) {
		this.tagNames = tagNames;
	}

	public List<KnowledgeTag> getTags() {
		return tags;
	}

	public void setTags(List<KnowledgeTag> tags) {
		this.tags = tags;
	}

	public List<String> getKnowledgePoints() {
		return knowledgePoints;
	}

	public void setKnowledgePoints(List<String> knowledgePoints) {
		this.knowledgePoints = knowledgePoints;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPictureGroup(PictureGroup pictureGroup) {
		this.pictureGroup = pictureGroup;
	}

	public static class KnowledgeTag {
		private String name;
		private boolean highlighted = false;

		public KnowledgeTag(String name, boolean highlighted) {
			this.name = name;
			this.highlighted = highlighted;
		}

		public String getName() {
			return name;
		}
		
		public boolean isHighlighted() {
			return highlighted;
		}

		/**
		 * Returns null for a null object. The highlight flag is true only when the value is
		 * exactly 1, so 2 or a missing key reads as false.
		 */
		public static KnowledgeTag fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			return new KnowledgeTag(jsonObject.optString("name"),
					jsonObject.optInt("highlight") == 1);
		}
	}

	/**
	 * Same as getKnowledgePoints: both return the identical list object.
	 */
	public List<String> getKnowledgeNames() {
		return knowledgePoints;
	}

	public PictureGroup getPictureGroup() {
		return pictureGroup;
	}
}
