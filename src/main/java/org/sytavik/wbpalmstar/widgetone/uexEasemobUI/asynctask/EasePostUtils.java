/*
 * Sends a JSON string as a UTF-8 POST with Apache HttpClient and hands back the reply's text. Each
 * call builds and shuts down its own client, so nothing carries over from one call to the next.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/** 
 * @ClassName: EasePostUtils 
 * @Description: 以json格式post数据
 */
public class EasePostUtils {

	private static final String APPLICATION_JSON = "application/json";

	/**
	 * Posts json to url and returns the reply's body. Any status but 200, a bad url or an I/O
	 * error returns "". Blocks the calling thread.
	 */
	public static String httpPostHarData(String url, String json) {
		String result = "";
		HttpClient client = new DefaultHttpClient();
		// 10 s to connect and 10 s without data on the socket, so a silent server ends the call
		// with "" instead of hanging.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		try {
			HttpPost post = new HttpPost(url);
			post.addHeader("Accept", APPLICATION_JSON);
			// The body is encoded as UTF-8, so Chinese group or user names arrive unchanged.
			StringEntity entity = new StringEntity(json, "UTF-8");
			entity.setContentType(APPLICATION_JSON);
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// Only status 200 is read; a 201 or 204 also yields "".
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			Log.i("EasePostUtils", "post failed: " + url + " " + e);
		} finally {
			// Runs on success, failure and non-200 alike, releasing the connection of this call's
			// own client.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
