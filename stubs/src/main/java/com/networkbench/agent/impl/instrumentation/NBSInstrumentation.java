package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Replacement for the APM agent's instrumentation (not served by any registry): a pass-through
 * that makes the real call and records nothing.
 */
public class NBSInstrumentation {
	public static HttpResponse execute(HttpClient client, HttpUriRequest request)
			throws IOException, ClientProtocolException {
		return client.execute(request);
	}

	public static URLConnection openConnection(URLConnection connection) {
		return connection;
	}
}
