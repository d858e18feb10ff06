/*
 * Adds no behaviour of its own; it passes the start offset to BaseApiRequest.
 */
package com.sybelio.studycraft.api;

public class PagedApiRequest extends BaseApiRequest {
	public PagedApiRequest(int start) {
		super(start);
	}
}
