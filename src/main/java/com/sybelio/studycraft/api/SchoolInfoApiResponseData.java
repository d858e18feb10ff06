/*
 * Turns a JSON school-settings response into a SchoolInfo held by a response object. The outer
 * parseRawData rejects empty input, parses the text once, and hands it to SchoolInfo.parseRawData.
 * That method reads each field with opt getters and builds Textbook objects from the textbooks
 * array. On success the raw text is kept with setData and code 0. A JSONException gives code 2002.
 * setData and setCode come from BaseResponse.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.UserTextbookApiResponseData.Textbook;
import com.sybelio.util.StringUtils;

/**
 * 初始化学校信息结果数据类
 */
public class SchoolInfoApiResponseData extends BaseResponse {

	/**
	 * Starts as an empty object, so getSchoolInfo is non-null even when parsing fails before this
	 * field is replaced.
	 */
	private SchoolInfo schoolInfo = new SchoolInfo(); // 返回的学校信息
	
	/**
	 * 把接口返回json串转为SchoolInfoApiResponseData
	 * 
	 * @param jsonData 接口返回的json串
	 * @return 解析结果，json串为空时返回null
	 */
	public static SchoolInfoApiResponseData parseRawData(String jsonData) {
		SchoolInfoApiResponseData schoolInfoResponse = null;

		// When StringUtils.isNotEmpty rejects the text, null is returned instead of a response, so
		// callers must handle null as well as code 2002.
		if (!StringUtils.isNotEmpty(jsonData)) {
			return schoolInfoResponse;
		}
		schoolInfoResponse = new SchoolInfoApiResponseData();
		JSONObject jObj = null;
		try {
			// The text is parsed here and written back with toString before the nested parser
			// reads it again, so malformed JSON fails at this first step.
			jObj = new JSONObject(jsonData);
			schoolInfoResponse.setSchoolInfo(SchoolInfo.parseRawData(jObj
					.toString()));
			schoolInfoResponse.setData(jsonData);
			schoolInfoResponse.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			// setSchoolInfo runs only after the nested parse returns, so any failure leaves
			// schoolInfo at its initial empty object alongside code 2002.
			schoolInfoResponse.setCode(2002);
		}
		return schoolInfoResponse;
	}

	/**
	 * 学校信息类
	 */
	public static class SchoolInfo implements Serializable{
		private static final long serialVersionUID = -5028258159820170037L;
		/**
		 * 学制
		 */
		private String eduSystem;

		/**
		 * 文理科分班
		 */
		private String subjectType;

		/**
		 * 文理科分班类别名称
		 */
		private String subjectTypeName;

		/**
		 * 初始化班级id
		 */
		private int gradeId;

		/**
		 * 初始化班级名称
		 */
		private String gradeName;

		/**
		 * 理想大学id
		 */
		private String idealCollegeId;

		/**
		 * 理想大学名称
		 */
		private String idealCollegeName;

		/**
		 * 难度系数
		 */
		private int difficultyInt;
		
		/**
		 * 学校id
		 */
		private String schoolId;
		
		
		/**	
		 * 学校标准名
		 */
		private String schoolName;

		/**
		 * 所属班级
		 */
		private String clazzName;
		
		/**
		 * Read from is_certify as an int, and getLevel returns this same value.
		 */
		private int isCertify;

		/**
		 * 教材列表
		 */
		private List<Textbook> textbooks = new ArrayList<Textbook>();

		/**
		 * 把json串转为SchoolInfo对象
		 * 
		 * @param jsonData 学校信息json串
		 * @return 解析结果，json串为空时返回null
		 */
		public static SchoolInfo parseRawData(String jsonData) throws JSONException {
			SchoolInfo schoolInfoData = null;

			if (StringUtils.isEmpty(jsonData)) {
				return schoolInfoData;
			}
			schoolInfoData = new SchoolInfo();

			JSONObject jObj = null;
			
			// Unlike the outer method, this one lets JSONException escape, so a malformed text
			// reaches the caller's catch.
			jObj = new JSONObject(jsonData);
			// opt getters do not throw on missing keys: an absent string becomes empty text and an
			// absent number becomes 0, so a partial object still parses.
			schoolInfoData.setEduSystem(jObj.optString("edu_system"));// 学制
			schoolInfoData.setSubjectType(jObj.optString("subject_type")); // 文理科分班
			schoolInfoData.setSubjectTypeName(jObj.optString("subject_type_name")); // 文理科分班类别名称
			schoolInfoData.setGradeId(jObj.optInt("grade_id")); // 班级id
			schoolInfoData.setGradeName(jObj.optString("grade_name")); // 班级名称
			schoolInfoData.setIdealCollegeId(jObj.optString("ideal_college_id")); // 理想大学id
			schoolInfoData.setIdealCollegeName(jObj.optString("ideal_college_name")); // 理想大学名称
			schoolInfoData.setDifficultyInt(jObj.optInt("difficulty_int")); // 难度系数
			schoolInfoData.setSchoolId(jObj.optString("school_id"));
			schoolInfoData.setSchoolName(jObj.optString("school_name"));
			schoolInfoData.setClazzName(jObj.optString("clazz_name"));
			schoolInfoData.setIsCertify(jObj.optInt("is_certify"));

			// When textbooks is missing, optString gives empty text, and building a JSONArray from
			// that throws JSONException, so this key must be present for parsing to succeed.
			JSONArray textbooksarr = new JSONArray(jObj.optString("textbooks"));
			
			List<Textbook> parseTextbooks = new ArrayList<Textbook>();
			// An empty array leaves the preset empty list in place instead of setting a new one.
			if (textbooksarr.length() != 0) {
				
				for(int i=0;i<textbooksarr.length();i++){
					// For an object element, getString returns its JSON text, which
					// Textbook.parseRawData then parses again.
					String textbooksobj = textbooksarr.getString(i);
					parseTextbooks.add(Textbook.parseRawData(textbooksobj));
				}
				
				schoolInfoData.setTextbooks(parseTextbooks);
			}

			return schoolInfoData;
		}

		public int getIsCertify() {
			return isCertify;
		}

		public void setIsCertify(int isCertify) {
			this.isCertify = isCertify;
		}

		public String getSchoolId() {
			return schoolId;
		}

		public void setSchoolId(String schoolId) {
			this.schoolId = schoolId;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public String getClazzName() {
			return clazzName;
		}

		public void setClazzName(String clazzName) {
			this.clazzName = clazzName;
		}

		public String getEduSystem() {
			return eduSystem;
		}

		public void setEduSystem(String eduSystem) {
			this.eduSystem = eduSystem;
		}

		public String getSubjectType() {
			return subjectType;
		}

		public void setSubjectType(String subjectType) {
			this.subjectType = subjectType;
		}

		public String getSubjectTypeName() {
			return subjectTypeName;
		}

		public void setSubjectTypeName(String subjectTypeName) {
			this.subjectTypeName = subjectTypeName;
		}

		public int getGradeId() {
			return gradeId;
		}

		public void setGradeId(int gradeId) {
			this.gradeId = gradeId;
		}

		public String getGradeName() {
			return gradeName;
		}

		public void setGradeName(String gradeName) {
			this.gradeName = gradeName;
		}

		public String getIdealCollegeId() {
			return idealCollegeId;
		}

		public void setIdealCollegeId(String idealCollegeId) {
			this.idealCollegeId = idealCollegeId;
		}

		public String getIdealCollegeName() {
			return idealCollegeName;
		}

		public void setIdealCollegeName(String idealCollegeName) {
			this.idealCollegeName = idealCollegeName;
		}

		public int getDifficultyInt() {
			return difficultyInt;
		}

		public void setDifficultyInt(int difficultyInt) {
			this.difficultyInt = difficultyInt;
		}

		public List<Textbook> getTextbooks() {
			return textbooks;
		}

		public void setTextbooks(List<Textbook> textbooks) {
			this.textbooks = textbooks;
		}

		/**
		 * 1 when the study settings are certified.
		 */
		public int getLevel() {
			return isCertify;
		}

		/**
		 * Returns the same list object as getTextbooks, so a change made through either one is
		 * seen by both.
		 */
		public List<Textbook> getSubjects() {
			return textbooks;
		}
	}

	public SchoolInfo getSchoolInfo() {
		return schoolInfo;
	}

	public void setSchoolInfo(SchoolInfo schoolInfo) {
		this.schoolInfo = schoolInfo;
	}
}
