/*
 * Parses a JSON response whose result array lists subjects, each with its textbooks. The result
 * fills two SparseArrays keyed by subject id: one holds Textbook objects and the other holds their
 * names in the same order. Empty input returns null, a JSONException gives code 2002, and
 * otherwise the raw text is stored with code 0.
 */
package com.sybelio.studycraft.api;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.UserTextbookApiResponseData.Textbook;
import com.sybelio.util.StringUtils;

/**
 * 获取书籍方式获取科目结果数据类
 * 
 */
public class TextbookSubjectApiResponseData extends BaseResponse {

	/**
	 * Both maps start empty and are replaced only when result has at least one entry.
	 */
	private SparseArray<List<Textbook>> textbooksBySubject = new SparseArray<List<Textbook>>(); // 按科目组装的教材列表
	private SparseArray<List<String>> textbookNamesBySubject = new SparseArray<List<String>>(); // 按科目组装的教材版本名称列表

	public static TextbookSubjectApiResponseData parseRawData(String jsonData) {

		TextbookSubjectApiResponseData textbookSubjectApiResponseData = null;

		if (!StringUtils.isNotEmpty(jsonData)) {
			return textbookSubjectApiResponseData;
		}

		SparseArray<List<String>> textbookNamesBySubject = new SparseArray<List<String>>();
		SparseArray<List<Textbook>> textbooksBySubject = new SparseArray<List<Textbook>>();

		textbookSubjectApiResponseData = new TextbookSubjectApiResponseData();

		JSONObject jObj = null;
		try {
			jObj = new JSONObject(jsonData);
			// A missing result key gives empty text, which the JSONArray constructor rejects with
			// JSONException, ending in code 2002.
			JSONArray Resultsarr = new JSONArray(jObj.optString("result"));
			if (Resultsarr.length() != 0) {

				for (int i = 0; i < Resultsarr.length(); i++) {

					List<Textbook> parseTextbooks = new ArrayList<Textbook>();
					List<String> strTextbookNames = new ArrayList<String>();
					String ResultsObj = Resultsarr.getString(i);
					JSONObject subject = new JSONObject(ResultsObj);
					// A missing subject_id reads as 0, and a later subject with the same id
					// replaces the earlier lists in both maps.
					int subjectId = subject.optInt("subject_id");

					JSONArray textbooksarr = new JSONArray(subject.optString("textbooks"));
					if (textbooksarr.length() != 0) {

						for (int j = 0; j < textbooksarr.length(); j++) {

							String textbooksobj = textbooksarr.getString(j);

							Textbook textbook = Textbook.parseRawData(textbooksobj);

							parseTextbooks.add(textbook);
							// Adding the name right after its Textbook keeps the two lists
							// aligned, so the second textbook's name is at index 1 of the name
							// list.
							strTextbookNames.add(textbook.getTextbookName());

						}
					}

					textbooksBySubject.put(subjectId, parseTextbooks);
					textbookNamesBySubject.put(subjectId, strTextbookNames);

				}

				textbookSubjectApiResponseData.setTextbooksBySubject(textbooksBySubject);
				textbookSubjectApiResponseData.setTextbookNamesBySubject(textbookNamesBySubject);

			}
			// This is reached even when result is empty, so an empty result counts as success with
			// empty maps.
			textbookSubjectApiResponseData.setData(jsonData);
			textbookSubjectApiResponseData.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			textbookSubjectApiResponseData.setCode(2002);// 自定义错误，json格式有问题
		}
		return textbookSubjectApiResponseData;
	}

	public SparseArray<List<Textbook>> getTextbooksBySubject() {
		return textbooksBySubject;
	}

	public void setTextbooksBySubject(SparseArray<List<Textbook>> textbooksBySubject) {
		this.textbooksBySubject = textbooksBySubject;
	}

	public SparseArray<List<String>> getTextbookNamesBySubject() {
		return textbookNamesBySubject;
	}

	public void setTextbookNamesBySubject(SparseArray<List<String>> textbookNamesBySubject) {
		this.textbookNamesBySubject = textbookNamesBySubject;
	}
}
