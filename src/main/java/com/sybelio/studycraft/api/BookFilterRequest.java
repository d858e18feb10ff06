/*
 * Builds paged filter parameters for books. It starts from the map the base request produces for
 * the page and adds status, grade, subject, book_id and zone, all passed as strings.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class BookFilterRequest extends BaseApiRequest {

	public static final String VALUE_ONE = "1";
	public static final String VALUE_TWO = "2";

	private String grade = "";
	private String subject = "";
	private String status = "";
	private String bookId = "";
	/**
	 * The constructor overwrites this default, so zone holds whatever the caller passes, including
	 * null.
	 */
	private String zone = VALUE_ONE;

	public BookFilterRequest(int page, String status, String grade, String subject, String bookId, String zone) {
		super(page);
		this.grade = grade;
		this.subject = subject;
		this.status = status;
		this.bookId = bookId;
		this.zone = zone;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = super.getParams();
		map.put("status", new ParamValue(status, true));
		map.put("grade", new ParamValue(grade, true));
		map.put("subject", new ParamValue(subject, true));
		map.put("book_id", new ParamValue(bookId, true));
		map.put("zone", new ParamValue(zone, true));
		return map;
	}

	public String getStatus() {
		return status;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public String getBookId() {
		return bookId;
	}

	public String getZone() {
		return zone;
	}

}
