/*
 * Supplies subject_id and book_id for a book request. getParams builds a new ParamMap on each
 * call, with both strings passed through as given.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class BookRequest implements ParamsProvider {
    private String subjectId;
    private String bookId;
    private int offset = 0;

    public BookRequest(String subjectId, String bookId) {
        this.subjectId = subjectId;
        this.bookId = bookId;
    }

    public String getSubjectId() {

        return subjectId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("subject_id", new ParamMap.ParamValue(subjectId, true));
        params.put("book_id", new ParamMap.ParamValue(bookId, true));
        return params;
    }
}
