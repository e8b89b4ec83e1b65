package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the APM agent's instrumentation (not served by any registry): a pass-through
 * that makes the real call and records nothing.
 */
public class NBSJSONObjectInstrumentation {
	public static JSONObject init(String json) throws JSONException {
		return new JSONObject(json);
	}
}
