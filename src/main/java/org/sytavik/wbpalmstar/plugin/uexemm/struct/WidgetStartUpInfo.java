/*
 * Mutable holder filled through setters. errorCode starts at 0 by the int default, so an info
 * whose code was never set reads as answered with a null result.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.struct;

/**
 * The answer of one start-up report: the server's text and an error code (0 when the report was
 * answered, -2 when result holds the reason shown to the page).
 */
public class WidgetStartUpInfo {
	private String result;
	private int errorCode;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
