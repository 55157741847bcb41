/*
 * Callback invoked when a pull-to-refresh list asks its owner to reload.
 */
package com.talrito.app.kid.widget;

/**
 * 下拉刷新的回调（与 RefreshListView.OnRefreshListener 同一物）。
 */
public interface OnRefreshListener {
	void onRefresh();
}
