/*
 * Map keys that name the parameter-name and value entries in list-based request parameters.
 */
package com.bratetra.community.net;

public interface BaseRequest {

	public static final String PARAM_KEY = "key";

	public static final String PARAM_VALUE = "value";
}
