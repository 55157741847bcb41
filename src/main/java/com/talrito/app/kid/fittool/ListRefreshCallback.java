/*
 * Single-method contract whose implementer reloads its list of records.
 */
package com.talrito.app.kid.fittool;

/** 记录保存或删除后重新载入列表（喂养工具页实现） */
interface ListRefreshCallback {
	void loadData();
}
