/*
 * Builds every server URL from one base URL that initUrl sets, and sends requests through a lazily
 * created, pooled Apache client. Each request gets the app id header, plus the stored access token
 * when there is one, before execute or saveToFile runs it. Any non-200 answer or exception becomes
 * a null result or false instead of an exception. initUrl must run before any URL getter, or the
 * URLs begin with "null". A CA form post uses a throwaway client that is shut down right after.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.http;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;

/**
 * The EMM server's URLs and the requests to it. The server's base URL is a setting that ships
 * with the code (the string resource plugin_uexemm_server_url); the system property
 * "uexemm.server" overrides it for a run. One client is shared by all requests until close().
 */
public class EMMHttpClient {
	/**
	 * Server root without trailing slashes; null until initUrl runs.
	 */
	private static String sBaseUrl;
	/**
	 * Shared client, created on the first request by getClient and dropped by close.
	 */
	private static HttpClient sClient;

	/** The answer of one request: the body of a 200 answer, else null. */
	public static class HttpResult {
		private final String result;

		HttpResult(String result) {
			this.result = result;
		}

		public String getResult() {
			return result;
		}
	}

	/**
	 * The system property wins when it is non-empty; otherwise the shipped string resource is
	 * used.
	 */
	public static void initUrl() {
		String url = System.getProperty("uexemm.server");
		if (TextUtils.isEmpty(url)) {
			url = EUExUtil.getString("plugin_uexemm_server_url");
		}
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		sBaseUrl = url;
		LogUtils.logDebug(true, "EMM server: " + sBaseUrl);
	}

	public static String getUrlStartReport() {
		// URLs ending in "softToken=" expect the caller to append the soft token.
		return sBaseUrl + "/emm/startReport?softToken=";
	}

	public static String getUrlErrorReport() {
		return sBaseUrl + "/emm/errorReport?softToken=";
	}

	public static String getUrlGetLoginProperty() {
		// The {appId} placeholder is left for the caller to replace; nothing here fills it in.
		return sBaseUrl + "/emm/loginProperty?appId={appId}";
	}

	public static String getUrlRegist() {
		return sBaseUrl + "/emm/regist";
	}

	/** The login path, after the base URL or a CA server's URL. */
	public static String getUrlLoginInterface() {
		return "/emm/login?softToken=";
	}

	public static String getUrlLogin() {
		return sBaseUrl + getUrlLoginInterface();
	}

	public static String getUrlSSLogin() {
		return sBaseUrl + "/emm/ssoLogin?softToken=";
	}

	public static String getUrlBindUserRelation() {
		return sBaseUrl + "/emm/bindUserRelation?softToken=";
	}

	public static String getUrlValidateCode() {
		return sBaseUrl + "/emm/validateCode?softToken=";
	}

	public static String getUrlBoundOtherInfo() {
		return sBaseUrl + "/emm/boundOtherInfo?softToken=";
	}

	public static String getUrlValidateBindCode() {
		return sBaseUrl + "/emm/validateBindCode?softToken=";
	}

	public static String getUrlLogout() {
		return sBaseUrl + "/emm/logout?softToken=";
	}

	public static String getUrlGetVerificationImage() {
		return sBaseUrl + "/emm/verificationImage?softToken=";
	}

	public static String getUrlChangePassword() {
		return sBaseUrl + "/emm/changePassword?softToken=";
	}

	public static String getUrlReleaseUserRelation() {
		return sBaseUrl + "/emm/releaseUserRelation";
	}

	public static String getUrlQuertyCert() {
		return sBaseUrl + "/emm/queryCert?checkCode=";
	}

	/**
	 * Synchronized so that concurrent first requests create only one client; the pooling manager
	 * lets that client serve several threads at once.
	 */
	private static synchronized HttpClient getClient() {
		if (sClient == null) {
			sClient = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return sClient;
	}

	/** A client of its own, for https as well as http (the upgrade download). */
	public static HttpClient getHttpClientEx(Context context) {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}

	/** Shuts the shared client down; the next request makes a new one. */
	public static synchronized void close() {
		if (sClient != null) {
			// Closes every pooled connection of the old client; a request still running on it
			// fails and comes back from execute as a null result.
			sClient.getConnectionManager().shutdown();
			sClient = null;
		}
	}

	/**
	 * Every request carries the app id; the access token header is added only after a login has
	 * stored a token for that app.
	 */
	private static void addHeaders(Context context, WWidgetDataPlugin wData, HttpRequestBase request) {
		request.setHeader("x-emm-appid", wData.m_appId);
		String accessToken = EMMTokenUtils.getAccessToken(context, wData.m_appId);
		if (!TextUtils.isEmpty(accessToken)) {
			request.setHeader("accessToken", accessToken);
		}
	}

	/**
	 * Runs the request through the instrumentation wrapper. The body is read as UTF-8 whatever the
	 * status, which also releases the connection, but only a 200 body is handed back.
	 */
	private static HttpResult execute(HttpClient client, HttpRequestBase request) {
		try {
			HttpResponse response = NBSInstrumentation.execute(client, request);
			int code = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			LogUtils.logDebug(true, request.getURI() + " -> " + code);
			// E.g. a 404 with an error page gives getResult() == null, the same as a network
			// failure.
			return new HttpResult(code == HttpStatus.SC_OK ? body : null);
		} catch (Exception e) {
			LogUtils.logError("request failed: " + request.getURI(), e);
			// Aborting releases the connection to the pool after a failed request.
			request.abort();
			return new HttpResult(null);
		}
	}

	/** Posts the text as JSON. */
	public static HttpResult sendPostData(Context context, WWidgetDataPlugin wData, String url, String data) {
		HttpPost post = new HttpPost(url);
		addHeaders(context, wData, post);
		try {
			// A null text is sent as an empty body; the catch covers the checked encoding
			// exception.
			post.setEntity(new StringEntity(data == null ? "" : data, "UTF-8"));
		} catch (Exception e) {
			return new HttpResult(null);
		}
		post.setHeader("Content-Type", "application/json");
		return execute(getClient(), post);
	}

	/** Posts the pairs as a form; a CA login goes through its own client. */
	public static HttpResult sendPostDataByNameValuePair(Context context, WWidgetDataPlugin wData, String url, List<NameValuePair> pairs,
			boolean isCaAuth) {
		HttpPost post = new HttpPost(url);
		addHeaders(context, wData, post);
		try {
			// Null pairs post an empty form instead of failing.
			post.setEntity(new UrlEncodedFormEntity(pairs == null ? new ArrayList<NameValuePair>() : pairs, "UTF-8"));
		} catch (Exception e) {
			return new HttpResult(null);
		}
		// CA logins use a separate client that is shut down in finally whatever the outcome, so
		// the shared client's pool is left untouched.
		if (isCaAuth) {
			HttpClient client = getHttpClientEx(context);
			try {
				return execute(client, post);
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return execute(getClient(), post);
	}

	public static HttpResult getGetData(Context context, WWidgetDataPlugin wData, String url) {
		HttpGet get = new HttpGet(url);
		addHeaders(context, wData, get);
		return execute(getClient(), get);
	}

	/** Posts the pairs with that content type and saves the answer to the file; true on success. */
	public static boolean getGetFileData(Context context, WWidgetDataPlugin wData, String url, List<NameValuePair> pairs, String contentType,
			File file) {
		HttpPost post = new HttpPost(url);
		addHeaders(context, wData, post);
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs == null ? new ArrayList<NameValuePair>() : pairs, "UTF-8"));
		} catch (Exception e) {
			return false;
		}
		// Sets the caller's content type on the request; the body is still the URL-encoded pairs.
		post.setHeader("Content-Type", contentType);
		return saveToFile(post, file);
	}

	/** Gets the URL and saves the answer to the file; true on success. */
	public static boolean getGetFileData(Context context, WWidgetDataPlugin wData, String url, File file) {
		HttpGet get = new HttpGet(url);
		addHeaders(context, wData, get);
		return saveToFile(get, file);
	}

	/**
	 * Streams a 200 answer into the file in 8 KB chunks using the shared client. Any other status,
	 * or a missing body, is consumed and gives false without touching the file.
	 */
	private static boolean saveToFile(HttpRequestBase request, File file) {
		try {
			HttpResponse response = NBSInstrumentation.execute(getClient(), request);
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
				EntityUtils.consume(entity);
				return false;
			}
			// Creates missing parent directories; a file without a parent directory skips this
			// step.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = entity.getContent();
			OutputStream out = new FileOutputStream(file);
			long size = 0;
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					size += n;
				}
			} finally {
				out.close();
				in.close();
			}
			// An empty 200 body yields false.
			return size > 0;
		} catch (Exception e) {
			LogUtils.logError("download failed: " + request.getURI(), e);
			request.abort();
			// Deletes the file, which may hold a partial download.
			file.delete();
			return false;
		}
	}
}
