/*
 * Packs the six values of one answer request into a ParamMap for the networking layer, under the
 * snake_case keys the request uses. The constructor stores the values as given, and getParams
 * builds a fresh map on every call, wrapping each value with the flag true.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class AnswerParams implements ParamsProvider {

	private String id;
	
	private String subjectId;
	
	private int index;               //问题序号 
	
	private int type;				//作答类型
	
	private String bookId;               //教材id
	
	
	private String questionId="";       

	public AnswerParams(String id,String subjectId,int index,int type,String bookId,String questionId) {
		
		this.id = id;
		
		this.subjectId = subjectId;
		
		this.index = index;
		
		this.type = type;

		this.bookId = bookId;
		
		this.questionId = questionId;

	}

	@Override
	public ParamMap getParams() {
		
		ParamMap params = new ParamMap();
		
		params.put("subject_id", new ParamMap.ParamValue(subjectId, true));
		
		// The two ints become decimal text by two routes with the same result, e.g. index 3 gives
		// "3" and type 12 gives "12".
		params.put("index",  new ParamMap.ParamValue(String.valueOf(index), true));
		
		params.put("type",  new ParamMap.ParamValue(""+type, true));
			
		params.put("id",  new ParamMap.ParamValue(id, true));
		
		params.put("book_id", new ParamMap.ParamValue(bookId, true));
		
		params.put("question_id", new ParamMap.ParamValue(questionId, true));
		
		return params;
	}

	
	
}
