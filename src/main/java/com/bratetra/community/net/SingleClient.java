package com.bratetra.community.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Hands out a new client on every call; GetResResult shuts each one down after its request.
 */
public class SingleClient implements HttpClientPool {

	/** 连接超时（毫秒） */
	public static final int CONNECTION_TIMEOUT = 15000;
	/** 读取超时（毫秒） */
	public static final int SO_TIMEOUT = 30000;

	@Override
	public HttpClient getHttpClient() {
		// Each call builds a new client with its own params, so requests share no connections.
		return new DefaultHttpClient(params());
	}

	/**
	 * The default scheme registry of DefaultHttpClient already serves https.
	 */
	@Override
	public HttpClient getHttpsClient() {
		return getHttpClient();
	}

	private HttpParams params() {
		HttpParams params = new BasicHttpParams();
		// 15 s to connect and 30 s of silence while reading; a longer stall ends the request with
		// a timeout exception.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		return params;
	}
}
