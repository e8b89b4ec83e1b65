/*
 * Sends a JSON string as the body of an HTTP POST and returns the response body as text, or null
 * when the status is not 200 or an exception is caught. Each call builds its own client and shuts
 * its connection manager down before returning, so no connection is kept from one call to the
 * next.
 */
package com.sytavik.wbpalmstar.widgetone.contact.http;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.sytavik.wbpalmstar.widgetone.contact.tools.WLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 请求接口
 */
public class HttpUtils {
    private static final String APPLICATION_JSON = "application/json";
    /**
     * 发送http post 请求
     */
    public static String sendHttpRequestByPost(String requestUrl, String requestParams,
                                               Context context) {
        // Milliseconds, used for both the connect timeout and the socket read timeout, so a
        // stalled request can wait up to 7 seconds to connect and up to 7 seconds between reads.
        final int timeout = 7000;
        String result = null;
        HttpClient client = null;
        HttpPost post = null;
        try {
            post = new HttpPost(requestUrl);
            post.addHeader("Accept", APPLICATION_JSON);
            post.addHeader("Content-Type", APPLICATION_JSON);
            WLog.D("requestUrl   =" + requestUrl);
            WLog.D("requestParams   =" + requestParams);
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);  //设置连接超时
            HttpConnectionParams.setSoTimeout(httpParams, timeout); //请求超时
            post.setParams(httpParams);
            client = new DefaultHttpClient();
            // The body is encoded as UTF-8, and the entity's own content type is set too so that
            // it also reads application/json.
            StringEntity se1 = new StringEntity(requestParams, "UTF-8");
            se1.setContentType(APPLICATION_JSON);
            post.setEntity(se1);
            // Blocks the calling thread until a response arrives or a timeout throws; Android
            // rejects network calls made on the main thread.
            HttpResponse httpResponse = NBSInstrumentation.execute(client, post);
            //若状态码为200 ok
            int resultCode = httpResponse.getStatusLine().getStatusCode();
            WLog.D("resultCode =" + resultCode);
            // Any other status, such as 404 or 500, leaves result null, the same value a timeout
            // returns, so the two cases differ only in the log.
            if (resultCode == HttpStatus.SC_OK) {
                //读返回内容
                result = EntityUtils.toString(httpResponse.getEntity());
                WLog.D("Result  =" + result);
            }
        } catch (Exception e) {
            WLog.Exception("HTTP 请求异常  " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after the body has already been read into result, so aborting and shutting down
            // lose no data; either object may still be null if the failure came before it was
            // created.
            if (post != null) {
                post.abort();
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }
}
