/*
 * Runs one request described by a RequestData through the shared NetworkManager and turns a 200
 * response into a String or a Jackson-mapped object. executeNetworkTask checks connectivity first
 * and shows a dialog when offline; every failure path returns null. getRequestData packs its
 * arguments into the RequestData that executeNetworkTask reads.
 */
package com.teldetix.mobileapp.network;

import android.app.Activity;
import android.content.DialogInterface;

import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.util.CustomDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.BasicCookieStore;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class RequestManager {

	/**
	 * Refreshed from getInstance on each call.
	 */
	private static NetworkManager nm;

	public static Object executeNetworkTask(final Activity context, RequestData params) {

		Object o = null;
		nm = NetworkManager.getInstance(context);
		if (nm.isConnected(context)) {
			HttpResponse response;
			response = nm.requestMessage(params.getRequestType(), params.getUrl(), params.isSaveSession(), params.getCookie(),
					params.getParams());
			// A non-200 status returns null without a dialog and without calling shutdown; its body
			// is read off so that its connection is released.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					// Without a target class the body is read line by line and joined without
					// separators, so "ab\ncd" comes back as "abcd"; the reader uses the platform
					// default charset.
					if (params.get_class() == null) {

						BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
						String result = "";
						String line = "";
						while ((line = br.readLine()) != null) {
							result += line;
						}

						return result;
					} else {
						o = mapper.readValue(response.getEntity().getContent(), params.get_class());
						return o;
					}
				} catch (JsonParseException e) {

					// Only a parse error shows the "No data" dialog; mapping, state and I/O errors
					// just print the trace and return null.
					DialogManager.openDialog(context, "Information", "No data", null);

					e.printStackTrace();
					return o;
				} catch (JsonMappingException e) {
					
					e.printStackTrace();
					return o;
				} catch (IllegalStateException e) {
					
					e.printStackTrace();
					return o;
				} catch (IOException e) {
					
					e.printStackTrace();
					return o;
				}
					finally {
					
					// Runs after each return above, so shutdown follows every 200 response
					// whatever the parsing outcome.
					nm.shutdown();
				}
			} else if (response != null && response.getEntity() != null) {
				try {
					response.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Hides the loading indicator before opening the offline dialog, whose button listener
			// does nothing.
			if(CustomDialog.isShowing()) {
				CustomDialog.hideLoading();
			}
			
			String msg = "Please check device network setting.";
			DialogManager.openDialog(context, msg, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		return o;
	}

	/**
	 * Builds the request description; a null _class makes
	 * executeNetworkTask return the raw response body as a String.
	 */
	public static RequestData getRequestData(int requestType, String url, boolean isSaveSession, BasicCookieStore cookie,
			HashMap<String, String> params, Class<?> _class) {
		RequestData data = new RequestData();
		data.setRequestType(requestType);
		data.setUrl(url);
		data.setSaveSession(isSaveSession);
		data.setCookie(cookie);
		data.setParams(params);
		data.set_class(_class);
		return data;
	}

}
