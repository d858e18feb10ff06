/*
 * Insertion-ordered map from parameter name to a value and a flag that sends it in the POST body
 * or the query string; the one-argument ParamValue defaults to the body.
 */
package com.sybelio.net.callback;

import java.util.LinkedHashMap;

public class ParamMap extends LinkedHashMap<String, ParamMap.ParamValue> {

	private static final long serialVersionUID = -1186869703763747225L;
	
	public static class ParamValue {
		public String value;
		public boolean postBody;

		public ParamValue(String value, boolean postBody) {
			super();
			this.value = value;
			this.postBody = postBody;
		}
		
		public ParamValue(String value) {
			this(value, true);
		}
	}
}
