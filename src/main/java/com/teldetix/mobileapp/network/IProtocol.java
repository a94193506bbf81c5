/*
 * Holds string constants for the http and https scheme names and three response message values.
 */
package com.teldetix.mobileapp.network;

public interface IProtocol {

	public static final String HTTP_PROCOTOL = "http";
	public static final String HTTPS_PROCOTOL = "https";

	public static final String NET_RESPONSE_MESSAGE = "";
	public static final String NET_RESPONSE_C2DM = "";
	public static final String NET_RESPONSE_MESSAGE_ERROR = "";
}
