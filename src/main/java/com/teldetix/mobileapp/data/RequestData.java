package com.teldetix.mobileapp.data;

import java.util.HashMap;

import org.apache.http.impl.client.BasicCookieStore;

/**
 * One server request as RequestManager.getRequestData builds it: request type (1 = POST), URL,
 * session handling, parameters, and the class the JSON answer maps to (null for the raw text).
 */
public class RequestData {
	private int requestType;
	private String url;
	private boolean isSaveSession;
	private BasicCookieStore cookie;
	private HashMap<String, String> params;
	private Class<?> _class;

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSaveSession() {
		return isSaveSession;
	}

	public void setSaveSession(boolean isSaveSession) {
		this.isSaveSession = isSaveSession;
	}

	public BasicCookieStore getCookie() {
		return cookie;
	}

	public void setCookie(BasicCookieStore cookie) {
		this.cookie = cookie;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public Class<?> get_class() {
		return _class;
	}

	public void set_class(Class<?> _class) {
		this._class = _class;
	}
}
