package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

/**
 * Replacement for the APM agent's instrumentation (not served by any registry): a pass-through
 * that makes the real call and records nothing.
 */
public class NBSAsyncTaskInstrumentation {
	@SuppressWarnings("unchecked")
	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		return task.execute(params);
	}
}
