/*
 * Listener contract with one no-argument callback, refreshLetterMessage.
 */
package com.talrito.app.base.interfacedef;

public interface IRefreshLetterMessageListener {
	/** 此处主要是刷新一些状态与数字的变化 */
	public void refreshLetterMessage();
}
