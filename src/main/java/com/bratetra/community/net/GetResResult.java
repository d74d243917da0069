/*
 * Static helpers that send HTTP requests through Apache HttpClient and return the response body as
 * a string, or a decoded Bitmap for images. Each request method except getImageForUrl gets a
 * client from a new SingleClient and shuts its connection manager down in a finally block.
 * Parameters come either as a list of maps, each holding one name under BaseRequest.PARAM_KEY and
 * its value under PARAM_VALUE, or as a plain name-to-value map, and are sent as a UTF-8 form body,
 * a query string or multipart parts. Failures in the form and GET methods become CustomerException
 * codes: 10000 for no network, protocol errors and connect timeouts, 10001 for socket timeouts and
 * 10003 for encoding errors.
 */
package com.bratetra.community.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.bratetra.community.Utils.CommonUtils;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.exception.CustomerException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetResResult {
	/**
	 * 参数以list传递
	 */
	public static String getResForPost(String url, List<Map<String, String>> paramsList) throws Exception {

		// Posts the list parameters as a UTF-8 form body with no extra headers and returns the
		// body of a 200 response.
		String result = null;
		// The network check comes first, so with no connection this throws 10000 even when url is
		// empty.
		if (!CommonUtils.isNetWorkConnected(CustomerApplication.getInstance())) {
			throw new CustomerException(10000);
		}
		// A fresh SingleClient is created per call; its connection manager is shut down in the
		// finally below, so the client cannot be reused afterwards.
		HttpClientPool httpclientPool = new SingleClient();
		HttpClient httpClient = httpclientPool.getHttpClient();
		// An empty url sends nothing and returns null.
		if (!"".equals(url)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (paramsList != null && paramsList.size() > 0) {
				for (int i = 0; i < paramsList.size(); i++) {

					Map<String, String> map = paramsList.get(i);
					// Each map becomes one form pair, in list order and keeping duplicates; e.g.
					// {key=page, value=2} sends page=2.
					params.add(new BasicNameValuePair(map.get(BaseRequest.PARAM_KEY), map
							.get(BaseRequest.PARAM_VALUE)));
				}
			}
			Log.i("URL", url);
			HttpPost httpPost = new HttpPost(url);
			try {
				// The form body is encoded as UTF-8; an UnsupportedEncodingException becomes code
				// 10003.
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new CustomerException(10003);
			}
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("ResponseCode", httpResponse.getStatusLine().getStatusCode() + "");
				// Any status other than 200 is thrown as a CustomerException carrying that status,
				// e.g. 404.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
					Log.i("RESULT", result);
				} else {
					throw new CustomerException(httpResponse.getStatusLine()
							.getStatusCode());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				throw new CustomerException(10000);

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				throw new CustomerException(10001);
			}catch(ConnectTimeoutException e){
				e.printStackTrace();
				throw new CustomerException(10000);
			} finally {
				// Runs on success and on every thrown exception, releasing the client's
				// connections; IOExceptions other than the three caught ones propagate unchanged.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}
	
	/**
	 * 参数以map传递
	 */
	public static String getResForPostSimple(String url, Map<String, String> map,String token) throws Exception {

		// Same flow as the list version, but pairs come from a plain map, and the given token is
		// sent verbatim as the Authorization header.
		String result = null;
		if (!CommonUtils.isNetWorkConnected(CustomerApplication.getInstance())) {
			throw new CustomerException(10000);
		}
		HttpClientPool httpclientPool = new SingleClient();
		HttpClient httpClient = httpclientPool.getHttpClient();
		if (!"".equals(url)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (map != null && map.size() > 0) {
				// Pair order follows the map's iteration order.
				for (String key : map.keySet()) {
					params.add(new BasicNameValuePair(key, map.get(key)));
				}
			}
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Authorization", token);
			httpPost.setHeader("User-Agent", "Android");

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new CustomerException(10003);
			}
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("ResponseCode", httpResponse.getStatusLine().getStatusCode() + "");
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
					Log.i("RESULT", result);
				} else {
					throw new CustomerException(httpResponse.getStatusLine()
							.getStatusCode());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				throw new CustomerException(10000);

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				throw new CustomerException(10001);
			}catch(ConnectTimeoutException e){
				e.printStackTrace();
				throw new CustomerException(10000);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}
	
	/**
	 * 参数以map传递，无网络或响应码非200时返回null
	 */
	public static String getResForPostSimple(String url, Map<String, String> map,boolean isNeedLogin) throws Exception {
		// Unlike the other form methods, this one returns null instead of throwing when there is
		// no network or the status is not 200.
		String result = null;
		
		if (CommonUtils.isNetWorkConnected(CustomerApplication.getInstance())) {
			
			HttpClientPool httpclientPool = new SingleClient();
			HttpClient httpClient = httpclientPool.getHttpClient();
			if (!"".equals(url)) {
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (map != null && map.size() > 0) {
					for (String key : map.keySet()) {
						params.add(new BasicNameValuePair(key, map.get(key)));
					}
				}
				HttpPost httpPost = new HttpPost(url);
				httpPost.setHeader("User-Agent", "Android");
				if(isNeedLogin){
					// The token is reread from preferences on each call and sent only when
					// isNeedLogin is true.
					httpPost.setHeader("Authorization", new PreferencesUtil(CustomerApplication.getInstance()).getString("token"));
				}
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					throw new CustomerException(10003);
				}
				try {
					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.i("ResponseCode", httpResponse.getStatusLine().getStatusCode() + "");
					// The status code is also printed to standard output.
					String strResult = ""+httpResponse.getStatusLine().getStatusCode();
					System.out.println(strResult);
					
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						result = EntityUtils.toString(httpResponse.getEntity());
						Log.i("RESULT", result);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					throw new CustomerException(10000);

				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					throw new CustomerException(10001);
				}catch(ConnectTimeoutException e){
					e.printStackTrace();
					throw new CustomerException(10000);
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		
		return result;

	}
	
	/**
	 * 参数以list传递
	 */
	public static String getResForPost(String url, List<Map<String, String>> paramsList,boolean isNeedLogin) throws Exception {

		// List-based form post like the first getResForPost, adding a User-Agent header and, when
		// isNeedLogin is true, the stored token as Authorization.
		String result = null;
		if (!CommonUtils.isNetWorkConnected(CustomerApplication.getInstance())) {
			throw new CustomerException(10000);
		}
		HttpClientPool httpclientPool = new SingleClient();
		HttpClient httpClient = httpclientPool.getHttpClient();
		if (!"".equals(url)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (paramsList != null && paramsList.size() > 0) {
				for (int i = 0; i < paramsList.size(); i++) {

					Map<String, String> map = paramsList.get(i);
					params.add(new BasicNameValuePair(map.get(BaseRequest.PARAM_KEY), map
							.get(BaseRequest.PARAM_VALUE)));
				}
			}
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("User-Agent", "Android");
			if(isNeedLogin){
				httpPost.setHeader("Authorization", new PreferencesUtil(CustomerApplication.getInstance()).getString("token"));
			}
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new CustomerException(10003);
			}
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("ResponseCode", httpResponse.getStatusLine().getStatusCode() + "");
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
					Log.i("RESULT", result);
				} else {
					throw new CustomerException(httpResponse.getStatusLine()
							.getStatusCode());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				throw new CustomerException(10000);

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				throw new CustomerException(10001);
			}catch(ConnectTimeoutException e){
				e.printStackTrace();
				throw new CustomerException(10000);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}
	
	/**
	 * 参数以list传递，拼接在url之后
	 */
	public static String getResForGet(String url, List<Map<String, String>> paramsList) throws Exception {

		// Sends a GET with the list parameters appended to url and returns the body of a 200
		// response decoded as UTF-8.
		String result = null;
		if (!CommonUtils.isNetWorkConnected(CustomerApplication.getInstance())) {
			throw new CustomerException(10000);
		}
		
		HttpClientPool httpclientPool = new SingleClient();
		HttpClient httpClient = httpclientPool.getHttpClient();
		if (!"".equals(url)) {
			String ps = "";

			if (paramsList != null && paramsList.size() > 0) {
				for (int i = 0; i < paramsList.size(); i++) {

					Map<String, String> map = paramsList.get(i);
					// Values are URL-encoded as UTF-8; a null value throws on toString.
					ps += (map.get(BaseRequest.PARAM_KEY) + "=" + Uri.encode(map
							.get(BaseRequest.PARAM_VALUE).toString()) + "&");
				}
			}
			// Each entry ends with '&', so a non-empty string loses exactly its last character
			// here.
			if (!"".equals(ps) && ps.indexOf("&") > 0)
				ps = ps.substring(0, ps.length() - 1);
			url += ps;
			Log.i("URL", url);

			// A case-insensitive "https" prefix swaps in the HTTPS client; a url shorter than five
			// characters throws StringIndexOutOfBoundsException.
			if (url.substring(0, 5).toLowerCase().equals("https")) {
				Log.i("https", "true");
				httpClient = httpclientPool.getHttpsClient();
			}
			
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				Log.i("status_code", httpResponse.getStatusLine().getStatusCode() + "");
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// Decoding uses UTF-8 explicitly, whereas the POST methods rely on the
					// response's declared charset or the library default.
					result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					Log.i("RESULT", result);
				} else {
					throw new CustomerException(httpResponse.getStatusLine()
							.getStatusCode());
				}
			} catch (ClientProtocolException e) {
				// Here, protocol errors and socket timeouts are rethrown without printing a stack
				// trace.
				throw new CustomerException(10000);

			} catch (SocketTimeoutException e) {
				throw new CustomerException(10001);
			} catch(ConnectTimeoutException e){
				e.printStackTrace(); 
				throw new CustomerException(10000);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}

	/**
	 * Builds the same query string as getResForGet without any network access; an empty url is
	 * returned unchanged even when parameters are given.
	 */
	public static String getRequestUrlForGet(String url, List<Map<String, String>> paramsList) {

		if (!"".equals(url)) {
			String ps = "";

			if (paramsList != null && paramsList.size() > 0) {
				for (int i = 0; i < paramsList.size(); i++) {

					Map<String, String> map = paramsList.get(i);
					ps += (map.get(BaseRequest.PARAM_KEY) + "=" + Uri.encode(map
							.get(BaseRequest.PARAM_VALUE).toString()) + "&");
				}
			}
			if (!"".equals(ps) && ps.indexOf("&") > 0)
				ps = ps.substring(0, ps.length() - 1);

			url += ps;

		}
		return url;
	}
	
	/**
	 * 通过http上传文件到服务器:
	 * 以key-value的形式把字符缓冲数据和file一起携带到服务器。
	 * 
	 * @param url
	 *            请求的服务器地址。
	 * @param paramsList
	 *            保存有key-value的集合
	 * @param file
	 *            发送到服务器的文件数据。可空 。
	 * @return 返回服务器响应
	 */
	public static String sendUploadFile2server(String url,
			List<Map<String, String>> paramsList, File file) throws Exception {

		// Posts a multipart body: one UTF-8 text part per list entry, named by its key, plus the
		// file as part "myFile" when file is not null.
		String result = null;
		// With no network this throws CustomerException 10000; other failures below use plain
		// exceptions.
		if (!CommonUtils.isNetWorkConnected(CustomerApplication.getInstance())) {
			throw new CustomerException(10000);
		}
		HttpClientPool httpclientPool = new SingleClient();
		HttpClient httpClient = httpclientPool.getHttpClient();
		if (!"".equals(url)) {
			HttpPost httppost = new HttpPost(url);
			FileBody filebody = null;
			if (file != null) {
				filebody = new FileBody(file);
			}
			// Parts are added in list order, with the file part last.
			MultipartEntity reqEntity = new MultipartEntity();
			// 传数据
			if (paramsList != null && paramsList.size() > 0) {
				for (int i = 0; i < paramsList.size(); i++) {

					Map<String, String> map = paramsList.get(i);

					StringBody keyBody = new StringBody(
							map.get(BaseRequest.PARAM_VALUE), Charset.forName("UTF-8"));
					String kv = map.get(BaseRequest.PARAM_KEY);

					reqEntity.addPart(kv, keyBody);
				}
			}
			/**
			 * <input type="file" name="myFile">
			 */
			if (filebody != null)
				reqEntity.addPart("myFile", filebody);
			try {
				httppost.setEntity(reqEntity);

				HttpResponse response = httpClient.execute(httppost);
				HttpEntity resEntity = response.getEntity();

				Log.i("result_code ", response.getStatusLine().getStatusCode() + "");
				// A status other than 200 throws a plain Exception whose message contains the
				// status line.
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(resEntity);
					Log.i("RESULT", result);
				} else {

					throw new Exception("服务响应错误:" + response.getStatusLine().toString());
				}
			} catch (ClientProtocolException e) {
				// Protocol errors are wrapped in a plain Exception with a network-error message,
				// while socket timeouts are rethrown unchanged.
				throw new Exception("网络连接错误,请检查您的网络！", e);

			} catch (SocketTimeoutException e) {
				throw e;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}
	
	/**
	 * Fetches url with GET and decodes the body into a Bitmap, with no network check and no status
	 * check; protocol and I/O failures are logged and yield null.
	 */
	public static Bitmap getImageForUrl(String url) {
		HttpClientPool httpclientPool = new SingleClient();
		HttpClient httpClient = httpclientPool.getHttpClient();
		HttpGet request;

		request = new HttpGet(url);
		Bitmap mBitmap = null;
		InputStream is;
		try {
			HttpResponse response = httpClient.execute(request);
			is = new BufferedInputStream(response.getEntity().getContent());
			// decodeStream returns null when the bytes are not a decodable image, so callers must
			// handle a null result even when the request succeeds.
			mBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}
}
