/*
 * Single-method contract whose load takes one string argument.
 */
package com.talrito.app.base.interfacedef;

public interface IDoStr {
	public void load(String strurl);
}
