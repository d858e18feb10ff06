/*
 * Carries the subject id and book id of an error-book list request and sends them under subject_id
 * and book_id.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 
 * 请求错题本列表参数类.
 *
 */
public class ErrorBookListParameter implements ParamsProvider {
    private String subjectId;
    private String bookId;

   
    /**
     * Both ids are written to the error-level log as soon as the object is built, before any
     * request is made.
     */
    public ErrorBookListParameter(String subjectId, String bookId){
        this.subjectId = subjectId;
        this.bookId = bookId;

        TagLogger.error("ErrorBookListApiParameter", "mSubjectId------------->" + this.subjectId);
        TagLogger.error("ErrorBookListApiParameter", "mBookId------------->" + this.bookId);
    }
    
    public String getSubjectId() {
		return subjectId;
	}

	public String getBookId() {
		return bookId;
	}

	/**
     * 继承自父接口 .
     * 
     */
    @Override
    public ParamMap getParams() {
        // The ids go out exactly as given to the constructor; with no setters, they cannot change
        // afterwards.
        ParamMap params = new ParamMap();
        params.put("subject_id", new ParamValue(subjectId, true));
        params.put("book_id", new ParamValue(bookId, true));
        return params;
    }

    
}
