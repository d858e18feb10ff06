/*
 * Supplies the subject, the book and a starting position for a chapter request. Each value goes
 * into the ParamMap as a string with the same true flag.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class BookChapterRequest implements ParamsProvider {
    private String bookId;
    private String subjectId;
    private int from = 0;

    public BookChapterRequest(String subjectId, String bookId, int from) {
        this.subjectId = subjectId;
        this.bookId = bookId;
        this.from = from;
    }

    public String getSubjectId() {

        return subjectId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("subject_id", new ParamMap.ParamValue(subjectId, true));
        params.put("book_id", new ParamMap.ParamValue(bookId, true));
        // from is an int and is sent as its decimal text; for example, 0 is sent as "0".
        params.put("from", new ParamMap.ParamValue(from + "", true));
        return params;
    }
}
