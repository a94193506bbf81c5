/*
 * Sends HTTP GET and POST requests with Apache HttpClient and checks device connectivity, through
 * one process-wide instance from getInstance. requestMessage is synchronized, builds a fresh
 * client from getClientInstance for each call, keeps the request in mHttpGet or mHttpPost where
 * abort can cancel it, and clears mHttpClient when done. Failures are logged and swallowed, so
 * callers get a null response instead of an exception. isConnected records which network type is
 * up and isMobileNetwork reads that record. shutdown sets a flag, reported by isShutdown and
 * cleared by setReleaseShutdown, and aborts pending requests.
 */
package com.teldetix.mobileapp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.teldetix.mobileapp.util.LogManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class NetworkManager {

	/**
	 * Values for mNetworkState, assigned by isConnected.
	 */
	private static final int NETWORK_STATE_NONE = 0;
	private static final int NETWORK_STATE_WIFI = 1;
	private static final int NETWORK_STATE_MOBILE = 2;
	private static final int NETWORK_STATE_WINMAX = 3;

	public static final int MAX_CONNECTIONS = 5;
	/**
	 * Both timeouts are in milliseconds, so 30000 is 30 seconds; getClientInstance also uses
	 * TIMEOUT_CONNECTION as the wait limit for a pooled connection.
	 */
	public static final int TIMEOUT_SOCKET = 30000;
	public static final int TIMEOUT_CONNECTION = 30000;

	/**
	 * Both fields are static, so every caller shares one manager and one client slot.
	 */
	private static NetworkManager mNetManager = null;
	private static DefaultHttpClient mHttpClient = null;

	private int mNetworkState = NETWORK_STATE_NONE;
	private HttpGet mHttpGet = null;
	private HttpPost mHttpPost = null;

	private Logger log = null;
	
	private boolean mIsShutdown = false;
	

	private NetworkManager(Context context) {
		log = LogManager.getLogger();
	}

	/**
	 * Marks the manager as shut down and aborts pending requests.
	 */
	public void shutdown() {
		// Acts only while mHttpClient is set; getInstance and resetDefaultHttpClient set it, and
		// requestMessage clears it in its finally block, so a call made after a request has
		// finished changes nothing.
		if (mHttpClient != null) {
			mIsShutdown = true;
			abort();
			Log.d("mHttpClient", "mHttpClient.getConnectionManager().shutdown()");
		}
	}
	/**
	 * isShutdown : NETWORK SHUTDOWN 유무를 받아온다		
	 */	
	public boolean isShutdown(){
		return mIsShutdown;
	}	
	/**
	 * reset : shutdown 상태인 플레그 값을 reset
	 */	
	public void setReleaseShutdown(){
		mIsShutdown = false;
	}

	/**
	 * httpclient를 생성하기 위해서 여기로 들어 옵니다
	 */
	public static NetworkManager getInstance(Context context) {
		if (mNetManager == null) {
			// The null check is repeated inside the block so that a caller that was waiting on the
			// lock does not build a second manager.
			synchronized (context) {
				if (mNetManager == null) {
					mNetManager = new NetworkManager(context);
					mHttpClient = mNetManager.getClientInstance();
				}
			}
		}

		return mNetManager;
	}

	public void resetDefaultHttpClient() {
		mHttpClient = mNetManager.getClientInstance();
	}

	/**
	 * Default HttpClient abort !!
	 */
	public void abort() {

		// Aborts whichever of the GET and the POST has been created. Each one is cleared only if it
		// was not already aborted.
		if ((mHttpGet != null || mHttpPost != null)) {
			if (mHttpGet != null && !mHttpGet.isAborted()) {
				mHttpGet.abort();
				mHttpGet = null;
			}

			if (mHttpPost != null && !mHttpPost.isAborted()) {
				mHttpPost.abort();
				mHttpPost = null;
			}
		}
	}

	
	/**
	 * @param requestType
	 * @param mUrl
	 * @param isSaveSession
	 * @param cookie
	 * @param params
	 * @return HttpResponse object
	 * @throws RuntimeException
	 */
	public synchronized HttpResponse requestMessage(int requestType, String mUrl, boolean isSaveSession, BasicCookieStore cookie,
			HashMap<String, String> params) throws RuntimeException {
		
		
		// One request at a time: a new client is built for every request, and the finally block
		// clears the field again.
		mHttpClient = getClientInstance();
		
		
		HttpResponse response = null;
		try {
			log.debug("http Method : " + requestType);
			log.debug("http Url : " + mUrl);
			// Only GET (0) and POST (1) are handled; any other type, such as PUT, sends nothing,
			// so the status log below meets a null response, the RuntimeException branch logs the
			// resulting NullPointerException, and null is returned.
			if (requestType == IRequest.HTTP_METHOD_GET) {

				StringBuffer urlstr = new StringBuffer(mUrl);
				if (params != null && params.size() > 0) {
					// Keys come in HashMap order, not insertion order. Null values are skipped,
					// and keys and values are URL-encoded as UTF-8. Example: {a=1, b=2}
					// gives "url?a=1&b=2", and the two pairs may appear in either order.
					Iterator itr = params.keySet().iterator();
					int paramSize = params.size() - 1;
					int count = 0;
					urlstr.append("?");
					while (itr.hasNext()) {
						String key = (String) itr.next();
						String value = params.get(key);

						if (value != null) {
							urlstr.append(URLEncoder.encode(key, HTTP.UTF_8));
							urlstr.append("=");
							urlstr.append(URLEncoder.encode(value, HTTP.UTF_8));
							
							log.debug("	param : " + key + " = " + value);
							
							if (count < paramSize) {
								urlstr.append("&");
							}
							count++;
						}
					}
				}
				mHttpGet = new HttpGet(urlstr.toString());
				// With isSaveSession the cookie store is attached through a per-request context;
				// otherwise it is set on the client, which exists only for this call.
				if (isSaveSession) {
					// ManageSession

					HttpContext localContext = new BasicHttpContext();
					localContext.setAttribute(ClientContext.COOKIE_STORE, cookie);
					response = mHttpClient.execute(mHttpGet, localContext);

				} else {

					mHttpClient.setCookieStore(cookie);
					response = mHttpClient.execute(mHttpGet);

				}
				
			} else if (requestType == IRequest.HTTP_METHOD_POST) {

				mHttpPost = new HttpPost(mUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				if (params != null && params.size() > 0) {
					Iterator itr = params.keySet().iterator();

					while (itr.hasNext()) {
						String key = (String) itr.next();
						String value = params.get(key);
						if (value != null) {
							nameValuePairs.add(new BasicNameValuePair(key, value));
							log.debug("	param : " + key + " = " + value);
						}
					}
				}
				// The pairs are sent as a UTF-8 URL-encoded form body; with no parameters the list
				// is empty and so is the body.
				UrlEncodedFormEntity entry = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				mHttpPost.setEntity(entry);
				
				log.debug("request url : " + mHttpPost.getRequestLine());
				
				// Unlike the GET branch, the POST branch without a saved session does not apply
				// the cookie store at all.
				if (isSaveSession) {
					HttpContext localContext = new BasicHttpContext();
					localContext.setAttribute(ClientContext.COOKIE_STORE, cookie);
					response = mHttpClient.execute(mHttpPost, localContext);
				} else {
					response = mHttpClient.execute(mHttpPost);
				}

			}
			log.debug("STATUS CODE: " + response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException ex) {
			// ClientProtocolException is a subclass of IOException, so it must be caught before
			// the IOException branch; each branch logs its own prefix, "0->" to "3->", and the
			// method then returns null when execute did not complete.
			ex.printStackTrace();
			log.error("0->"+ex.getMessage());
		} catch (IOException ex) {
			ex.printStackTrace();
			log.error("1->"+ex.getMessage());
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			log.error("2->"+ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error("3->"+ex.getMessage());
		} finally {

			if (mHttpClient != null) {
				mHttpClient = null;
			}

		}

		return response;
	}

	/*
	 * Builds a new httpclient with the connection settings used by this app.
	 */
	public DefaultHttpClient getClientInstance() {

		// Each client gets HTTP/1.1, a UTF-8 content charset, 30-second socket and connect
		// timeouts, an 8192-byte socket buffer, TCP_NODELAY, no stale-connection check and linger
		// 0.
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setLinger(params, 0);

		HttpProtocolParams.setUserAgent(params, "Apache-HttpClient/Android");
		// With expect-continue off, a POST sends its body at once instead of waiting for a 100
		// Continue reply; with redirects off, a 3xx response comes back as is, and RequestManager
		// then treats it as a non-200 result.
		HttpProtocolParams.setUseExpectContinue(params, false);

		HttpClientParams.setRedirecting(params, false);

		ConnManagerParams.setTimeout(params, TIMEOUT_CONNECTION);
		ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

		// Set the maximum number of connections per route.
		// In this case, treat each host as a route.

		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		connPerRoute.setDefaultMaxPerRoute(50);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

		SchemeRegistry schemeRegistry = new SchemeRegistry();

		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		DefaultHttpClient httpClient = new DefaultHttpClient(params);

		return httpClient;
	}

	/*
	 * 인터넷이 연결 되어 있는지 여부 .
	 */

	public boolean isConnected(Context mContext) {

		// Checks Wi-Fi, then mobile, then WiMAX and stops at the first that is CONNECTED, so with
		// Wi-Fi and mobile both up the state becomes WIFI. getNetworkInfo may return null for a
		// type the device lacks, hence the null checks. When none is connected, mNetworkState
		// keeps its earlier value.
		ConnectivityManager connectMng = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connectMng.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connectMng.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wibro = connectMng.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

		boolean isconnected = false;

		if ((wifi != null) && (wifi.getState() == NetworkInfo.State.CONNECTED)) {
			mNetworkState = NETWORK_STATE_WIFI;
			isconnected = true;
		} else if ((mobile != null) && (mobile.getState() == NetworkInfo.State.CONNECTED)) {
			mNetworkState = NETWORK_STATE_MOBILE;
			isconnected = true;
		} else if ((wibro != null) && (wibro.getState() == NetworkInfo.State.CONNECTED)) {
			mNetworkState = NETWORK_STATE_WINMAX;
			isconnected = true;
		}

		return isconnected;
	}

	/**
	 * True only when the last isConnected call that found a connection found mobile first.
	 */
	public boolean isMobileNetwork() {
		if (mNetworkState == NETWORK_STATE_MOBILE)
			return true;
		else
			return false;
	}

}
