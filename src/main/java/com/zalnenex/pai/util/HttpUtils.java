/*
 * Blocking HTTP helpers on the Apache client. Each call builds a new DefaultHttpClient, runs one
 * request and hands back the response entity only for status 200. Any other status shuts the
 * client's connection manager down and returns null, so callers must treat null as failure, while
 * network errors propagate as IOException. On success the caller reads the entity from the
 * still-open connection.
 */
package com.zalnenex.pai.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {
	/**
	 * The app's server, read by every request to it.
	 */
	public static String serverUrl = "http://203.0.113.10:12789";

	/**
	 * No timeouts are set here, unlike in httpPostMultipart.
	 */
	public static HttpEntity httpGet(String baseUrl, List queries) throws IOException {
		HttpEntity result = null;
		HttpClient client = new DefaultHttpClient();
		StringBuilder sbUrl = new StringBuilder(baseUrl);
		// Values are URL-encoded here; names are appended as given.
		if (queries != null && !queries.isEmpty()) {
			sbUrl.append('?');
			appendQueryParams(queries, sbUrl);
		}
		HttpGet request = new HttpGet(sbUrl.toString());
		HttpResponse response = client.execute(request);
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			result = entity;
		} else {
			// Nothing reads the body of a refused call, so its connection is let go here.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	private static void appendQueryParams(List queries, StringBuilder sbUrl) throws IOException {

		for (Object q : queries) {
			NameValuePair nvp = (NameValuePair) q;
			sbUrl.append(nvp.getName()).append('=').append(URLEncoder.encode(nvp.getValue(), "UTF-8"))
					.append('&');
		}
		// Drops the trailing &; httpGet only calls this with a non-empty list, so there is always
		// one to drop. For example, pairs (a,1) and (b,x y) give a=1&b=x+y.
		sbUrl.deleteCharAt(sbUrl.length() - 1);
	}



	public static HttpEntity httpPostMultipart(String baseUrl,
			MultipartEntity param) throws IOException {
		HttpEntity result = null;
		HttpParams httpParams = new BasicHttpParams();
		// Connecting and reading each time out after 15 seconds, which surfaces as IOException.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpPost request = new HttpPost(baseUrl);
		if (param != null) {
			request.setEntity(param);
		}
		HttpResponse response = client.execute(request);

		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			result = entity;
		} else {
			client.getConnectionManager().shutdown();
		}

		return result;
	}

}
