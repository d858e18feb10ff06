/*
 * Supplies the subject and book identifiers as the request parameters "subject_id" and "book_id"
 * through getParams.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class SubjectBookRequest implements ParamsProvider{
	
	private String subjectId;
	private String bookId;
	
	public SubjectBookRequest(String subjectId, String bookId) {
		this.subjectId = subjectId;
		this.bookId = bookId;
	}
	
	public String getSubjectId() {
		return subjectId;
	}

	public String getBookId(){
		return bookId;
	}
	
	@Override
	public ParamMap getParams() {
		// Each call builds a new ParamMap, and both values go to ParamValue exactly as the
		// constructor received them.
		ParamMap map = new ParamMap();
		map.put("subject_id", new ParamMap.ParamValue(subjectId, true));
		map.put("book_id", new ParamMap.ParamValue(bookId, true));
		return map;
	}

}
