/*
 * Single-method contract with the no-argument converBabyEventData hook.
 */
package com.talrito.app.base.interfacedef;

public interface IConverBabyEvent {
	public void converBabyEventData();
}
