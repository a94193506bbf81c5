/*
 * Declares a request with a message map and key-value parameters, and integer codes for HTTP GET,
 * POST and PUT.
 */
package com.teldetix.mobileapp.network;

import java.util.HashMap;

public interface IRequest {

	public abstract void setMessage(HashMap<String, String> message);

	public abstract HashMap<String, String> getParams();

	public abstract void setParams(String key, String value);

	public static final int HTTP_METHOD_GET = 0;
	public static final int HTTP_METHOD_POST = 1;
	public static final int HTTP_METHOD_PUT = 2;

}
