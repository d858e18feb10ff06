/*
 * Parses the JSON that describes picture uploading: two optional picture groups, a list of
 * question ids, and button and permission values. PictureGroup.fromJson turns each group's
 * pictures into PictureItem objects and, in the same pass, into ImagePagerItem entries, so both
 * lists stay in step. PictureItem.fromJson reads one picture along with its own question ids.
 * parseRawData returns null for empty input and sets code 2002 on a JSONException.
 * QuestionAnalysis also reuses PictureGroup.fromJson.
 */
package com.sybelio.studycraft.api;

import com.sybelio.studycraft.image.ExamImageActivity;
import com.sybelio.studycraft.image.ExamImageActivity.ImagePagerItem;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPictureInfo extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -1730352280366785595L;
	
	private boolean canUploadPicture = false; // 是否可以上传图片
	private int buttonPosition = 0; // 按钮位置
	private int buttonType = 0; // 按钮类型
	private List<String> questionIds = new ArrayList<String>();
	/**
	 * Each group stays null when its key is missing or does not hold a JSON object.
	 */
	private PictureGroup group1;
	private PictureGroup group2;



	public static UploadPictureInfo parseRawData(String obj) {
		if (!StringUtils.isNotEmpty(obj)) {
			return null;
		}
		UploadPictureInfo uploadPictureInfo = new UploadPictureInfo();
		try {
			JSONObject jsonObject = new JSONObject(obj);
			PictureGroup pictureGroup1 = PictureGroup.fromJson(jsonObject
					.optJSONObject("group1"));
			PictureGroup pictureGroup2 = PictureGroup.fromJson(jsonObject
					.optJSONObject("group2"));
			// These top-level ids are separate from the lists on each picture and from the
			// group-level list, which fromJson never fills. A missing array gives an empty list.
			JSONArray array = jsonObject.optJSONArray("question_ids");
			List<String> questionIds = new ArrayList<String>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					questionIds.add(array.optString(i));
				}
			}
			uploadPictureInfo.setQuestionIds(questionIds);
			uploadPictureInfo.setGroup1(pictureGroup1);
			uploadPictureInfo.setGroup2(pictureGroup2);
			uploadPictureInfo.setButtonPosition(jsonObject
					.optInt("btn_pos"));
			uploadPictureInfo.setButtonType(jsonObject
					.optInt("btn_type"));
			// Only the exact value 1 enables uploading; 0, 2 or a missing key all leave it false.
			uploadPictureInfo.setCanUploadPicture(jsonObject
					.optInt("can_upload_pic")==1);
			// All setters run after parsing finishes, so a JSONException leaves the field defaults
			// in place and only the code changes.
			uploadPictureInfo.setCode(0);
		} catch (JSONException e) {
			uploadPictureInfo.setCode(2002);
			e.printStackTrace();
		}
		return uploadPictureInfo;
	}

	public List<String> getQuestionIds() {
		return questionIds;
	}



	public void setQuestionIds(List<String> questionIds) {
		this.questionIds = questionIds;
	}



	public int getButtonPosition() {
		return buttonPosition;
	}

	public void setButtonPosition(int buttonPosition) {
		this.buttonPosition = buttonPosition;
	}

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	public boolean isCanUploadPicture() {
		return canUploadPicture;
	}

	public void setCanUploadPicture(boolean canUploadPicture) {
		this.canUploadPicture = canUploadPicture;
	}

	public PictureGroup getGroup1() {
		return group1;
	}

	public void setGroup1(PictureGroup group1) {
		this.group1 = group1;
	}

	public PictureGroup getGroup2() {
		return group2;
	}

	public void setGroup2(PictureGroup group2) {
		this.group2 = group2;
	}

	public static class PictureGroup implements Serializable {
		private static final long serialVersionUID = 5920838070461578653L;
		private String title = "";
		private String comment = "";
		/**
		 * The default of 3 never survives construction, because the constructor always overwrites
		 * it, and fromJson passes 0 when limit is missing.
		 */
		private int limit = 3;
		private List<PictureItem> pictures = new ArrayList<UploadPictureInfo.PictureItem>();
		/**
		 * fromJson never sets this list, so it stays empty unless setQuestionIds is called.
		 */
		private List<String> questionIds = new ArrayList<String>();
		/**
		 * Index-aligned with pictures: entry i is built from picture i.
		 */
		private List<ImagePagerItem> imageItems = new ArrayList<ExamImageActivity.ImagePagerItem>();
		public PictureGroup(String title, String comment, int limit) {
			this.title = title;
			this.comment = comment;
			this.limit = limit;
		}
		
		public List<ImagePagerItem> getImageItems() {
			return imageItems;
		}

		public void setImageItems(List<ImagePagerItem> imageItems) {
			this.imageItems = imageItems;
		}

		public List<String> getQuestionIds() {
			return questionIds;
		}

		public void setQuestionIds(List<String> questionIds) {
			this.questionIds = questionIds;
		}

		public List<PictureItem> getPictures() {
			return pictures;
		}

		
		public void setPictures(List<PictureItem> pictures) {
			this.pictures = pictures;
		}

		public String getTitle() {
			return title;
		}

		public String getComment() {
			return comment;
		}

		public int getLimit() {
			return limit;
		}

		/**
		 * Returns null for a null object. Otherwise pictures are read in order, and each one
		 * yields one PictureItem and one ImagePagerItem.
		 */
		public static PictureGroup fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			String title = jsonObject.optString("title");
			String comment = jsonObject.optString("comment");
			PictureGroup group = new PictureGroup(title, comment,
					jsonObject.optInt("limit"));
			JSONArray array = jsonObject.optJSONArray("pictures");
			List<PictureItem> pictureItems = new ArrayList<UploadPictureInfo.PictureItem>();
			List<ImagePagerItem> imageItems = new ArrayList<ExamImageActivity.ImagePagerItem>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					PictureItem pictureItem = PictureItem
							.fromJson(array.optJSONObject(i));
					// Each pager item copies the picture's full URL, small URL and delete flag,
					// and takes the picture id as its note. It also repeats the group's title and
					// comment as its title and subtitle, so every item in a group carries the same
					// headings.
					ImagePagerItem imgPagerItem = new ImagePagerItem();
					imgPagerItem.url = pictureItem.getUrl();
					imgPagerItem.thumbUrl = pictureItem.getSmallUrl();
					imgPagerItem.deletable = pictureItem.isDeletable();
					imgPagerItem.note = pictureItem.getId();
					imgPagerItem.subtitle = comment;
					imgPagerItem.title = title;
					imageItems.add(imgPagerItem);
					pictureItems.add(pictureItem);
				}
			}
			group.setImageItems(imageItems);
			group.setPictures(pictureItems);
			return group;
		}

	}

	/**
	 * One picture with its full and small URLs, two flags and the question ids listed with it.
	 */
	public static class PictureItem implements Serializable {
		private static final long serialVersionUID = -8168099304670630029L;
		private String id = "";
		private String url = "";
		private String smallUrl = "";
		private boolean marked = false;
		private boolean deletable = false;
		private List<String> questionIds = new ArrayList<String>();

		public PictureItem(String id, String url, String smallUrl,
				boolean marked, boolean deletable) {
			this.id = id;
			this.url = url;
			this.smallUrl = smallUrl;
			this.marked = marked;
			this.deletable = deletable;
		}

		public String getId() {
			return id;
		}

		public String getUrl() {
			return url;
		}

		public String getSmallUrl() {
			return smallUrl;
		}

		public boolean isMarked() {
			return marked;
		}

		public boolean isDeletable() {
			return deletable;
		}
		
		public List<String> getQuestionIds() {
			return questionIds;
		}

		public void setQuestionIds(List<String> questionIds) {
			this.questionIds = questionIds;
		}

		/**
		 * Returns null for a null object. Missing strings become "", mark and can_delete count
		 * only when exactly 1, and a missing question_ids array gives an empty list.
		 */
		public static PictureItem fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			PictureItem pictureItem = new UploadPictureInfo.PictureItem(
					jsonObject.optString("id"),
					jsonObject.optString("p_url"),
					jsonObject.optString("p_small_url"),
					jsonObject.optInt("mark")==1,
					jsonObject.optInt("can_delete")==1);
			JSONArray array = jsonObject.optJSONArray("question_ids");
			List<String> questionIds = new ArrayList<String>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					questionIds.add(array.optString(i));
				}
			}
			pictureItem.setQuestionIds(questionIds);
			return pictureItem;
		}
	}
}
