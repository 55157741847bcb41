/*
 * Holds one request's outcome: body text only for 200, any caught exception, and a status that
 * stays -1 until set.
 */
package com.talrito.app.http;

public class HttpResult {

	String result = null;
	Exception e = null;
	int status = -1;
	/**
	 * 599 makes the HttpResource wrappers retry and log in again; -4 marks a forced logout.
	 */
	public static int COOKIE_OUT = 599;
	public static int FOUCE_LOGOUT = -4;
	public String getResult() {
		return result;
	}

	protected void setResult(String result) {
		this.result = result;
	}

	public int getStatus() {
		return status;
	}

	protected void setStatus(int status) {
		this.status = status;
	}

	public Exception getException() {
		return e;
	}

	protected void setException(Exception e) {
		this.e = e;
	}

}
