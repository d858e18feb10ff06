/*
 * Turns the envelope's "body" text into R; a null result or a ParseException is reported as 2002.
 */
package com.sybelio.net.callback;

public interface ResponseParser<R extends Response> {
	public R parse(String body) throws ParseException;
	
}
