package com.easemob.exceptions;

/**
 * Stand-in for the Easemob chat SDK 2.x exception (the SDK is not served): a failed call to the
 * chat server.
 */
public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
