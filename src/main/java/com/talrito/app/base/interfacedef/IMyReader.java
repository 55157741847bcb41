/*
 * Empty marker interface; IWebReader extends it, and IWebX extends IWebReader.
 */
package com.talrito.app.base.interfacedef;

public interface IMyReader {
}
