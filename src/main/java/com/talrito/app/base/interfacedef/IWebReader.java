/*
 * Empty interface that only extends IMyReader; IWebX builds on it.
 */
package com.talrito.app.base.interfacedef;

public interface IWebReader extends IMyReader {

}
