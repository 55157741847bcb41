/*
 * Single-method contract for implementers that can clear their data.
 */
package com.talrito.app.base.interfacedef;

public interface IClearData {
public void clearData();
}
