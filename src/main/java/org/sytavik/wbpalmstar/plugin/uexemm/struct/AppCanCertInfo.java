/*
 * Holder of the three constructor values, read back through getters only. Nothing here checks
 * them, so a null URL or name passes through unchanged.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.struct;

/**
 * The certificate side of a login: whether it is a CA login, the CA server's URL and the user the
 * certificate belongs to.
 */
public class AppCanCertInfo {
	private boolean isCaAuth;
	private String caUrl;
	private String userName;

	public AppCanCertInfo(boolean isCaAuth, String caUrl, String userName) {
		this.isCaAuth = isCaAuth;
		this.caUrl = caUrl;
		this.userName = userName;
	}

	public boolean getIsCaAuth() {
		return isCaAuth;
	}

	public String getCaUrl() {
		return caUrl;
	}

	public String getUserName() {
		return userName;
	}
}
