/*
 * Adds two varargs methods to IWebReader: setWebViews takes ints and loadURLs takes strings.
 */
package com.talrito.app.base.interfacedef;

public interface IWebX extends IWebReader {
	public void setWebViews(int... strArray);
    public void loadURLs(String... strArray);
}
