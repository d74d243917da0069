/*
 * Supplies Apache HttpClient instances, with separate methods for plain HTTP and HTTPS
 * connections.
 */
package com.bratetra.community.net;

import org.apache.http.client.HttpClient;

public interface HttpClientPool {

	/**
	 * 获取http连接
	 */
	public HttpClient getHttpClient();

	/**
	 * 获取https连接
	 */
	public HttpClient getHttpsClient();

}
