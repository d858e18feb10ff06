/*
 * Parses the user_textbooks array of a JSON response into a list of Textbook objects. It also
 * defines Textbook, which SchoolInfoApiResponseData and TextbookSubjectApiResponseData use to read
 * single textbook entries. The outer parseRawData returns null for empty input, sets code 2002 on
 * any JSONException, and otherwise stores the raw text with code 0. Textbook.parseRawData lets its
 * JSONException reach the caller.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * 获取用户历史教材版本反馈结果数据类
 * 
 */
public class UserTextbookApiResponseData extends BaseResponse {

	/**
	 * Starts empty and is replaced only when the array has at least one entry.
	 */
	private List<Textbook> textbooks = new ArrayList<Textbook>(); // 用户教材列表

	/**
	 * 把接口返回json串转为UserTextbookApiResponseData
	 * 
	 * @param jsonData 接口返回的json串
	 * @return 解析结果，json串为空时返回null
	 */
	public static UserTextbookApiResponseData parseRawData(String jsonData) {
		UserTextbookApiResponseData userTextbookApiResponseData = null;

		// When StringUtils.isNotEmpty rejects the text, null is returned instead of a response
		// with an error code.
		if (!StringUtils.isNotEmpty(jsonData)) {
			return userTextbookApiResponseData;
		}
		userTextbookApiResponseData = new UserTextbookApiResponseData();
		
		List<Textbook> textbooks = new ArrayList<Textbook>();

		JSONObject jObj = null;
		try {
			jObj = new JSONObject(jsonData);
			
			// A missing user_textbooks key gives empty text, which the JSONArray constructor
			// rejects with JSONException, ending in code 2002.
			JSONArray jsonArray = new JSONArray(jObj.optString("user_textbooks"));
			
			if (jsonArray.length() != 0) {
				for (int j = 0; j < jsonArray.length(); j++) {

					String jsonUserTextbook = jsonArray.getString(j);
					Textbook textbook = Textbook.parseRawData(jsonUserTextbook);
					// Elements that parse to null are skipped, so the list can be shorter than the
					// array.
					if(textbook != null)
						textbooks.add(textbook);
				
				}
				// Set only for a non-empty array. An empty array keeps the initial empty list and
				// still reaches code 0.
				userTextbookApiResponseData.setTextbooks(textbooks);
			}
			
			userTextbookApiResponseData.setData(jsonData);
			userTextbookApiResponseData.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			userTextbookApiResponseData.setCode(2002);// 自定义错误，json格式有问题
		}
		return userTextbookApiResponseData;
	}

	/**
	 * 用户历史教材列表
	 */
	public static class Textbook implements Serializable{
		private static final long serialVersionUID = 1244119743706049130L;

		/**
		 * 学段
		 */
		private int schoolLevel;

		/**
		 * 科目名称
		 */
		private String subjectName;

		/**
		 * 科目ID
		 */
		private int subjectId;

		/**
		 * 教材版本ID
		 */
		private int textbookId;

		/**
		 * 教材版本名称
		 */
		private String textbookName;

		/**
		 * 描述
		 */
		private String desc;

		/**
		 * 把json串转为Textbook对象
		 * 
		 * @param jsonData 教材json串
		 * @return 解析结果，json串为空时返回null
		 */
		public static Textbook parseRawData(String jsonData) throws JSONException {
			Textbook textbook = null;

			// Empty text yields null rather than a Textbook with default values.
			if (StringUtils.isEmpty(jsonData)) {
				return textbook;
			}

			textbook = new Textbook();

			JSONObject jObj = null;
			
			// Throws JSONException for text that is not a JSON object. Each missing key reads as 0
			// or empty text, so an entry with only subject_id 3 gives textbookId 0 and empty
			// names.
			jObj = new JSONObject(jsonData);
			textbook.setSubjectId(jObj.optInt("subject_id"));
			textbook.setSubjectName(jObj.optString("subject_name"));
			textbook.setTextbookId(jObj.optInt("textbook_id"));
			textbook.setTextbookName(jObj.optString("textbook_name"));
			textbook.setSchoolLevel(jObj.optInt("school_level"));
			textbook.setDesc(jObj.optString("desc"));
				
			return textbook;
		}

		public int getSchoolLevel() {
			return schoolLevel;
		}

		public void setSchoolLevel(int schoolLevel) {
			this.schoolLevel = schoolLevel;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public int getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}

		public int getTextbookId() {
			return textbookId;
		}

		public void setTextbookId(int textbookId) {
			this.textbookId = textbookId;
		}

		public String getTextbookName() {
			return textbookName;
		}

		public void setTextbookName(String textbookName) {
			this.textbookName = textbookName;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	public List<Textbook> getTextbooks() {
		return textbooks;
	}

	public void setTextbooks(List<Textbook> textbooks) {
		this.textbooks = textbooks;
	}
}
