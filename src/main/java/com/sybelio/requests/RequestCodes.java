/*
 * Declares two fixed request codes, 30001 and 30002, for shared use.
 */
package com.sybelio.requests;

public class RequestCodes {
	
	public static final int REQUEST_CODE_FIRST = 30001;
	public static final int REQUEST_CODE_SECOND = 30002;

	
}
