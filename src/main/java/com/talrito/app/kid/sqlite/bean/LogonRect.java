/*
 * Holds four strings, each initialised to empty so none starts null.
 */
package com.talrito.app.kid.sqlite.bean;

public class LogonRect {

	public String logon = "";
	public String welcome = "";
	public String cooket = "";
	public String syncdata = "";
	public LogonRect() {

	}

}
