package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Replacement for the APM agent's instrumentation (not served by any registry): a pass-through
 * that makes the real call and records nothing.
 */
public class NBSJSONArrayInstrumentation {
	public static JSONArray init(String json) throws JSONException {
		return new JSONArray(json);
	}
}
