/*
 * Single-method contract whose startFragment takes one untyped Object.
 */
package com.talrito.app.base.interfacedef;

public interface ListViewOnItemListenerToFragement {
public void startFragment(Object params);
}
