/*
 * Callback from PullToRefreshView's pull-down refresh, given the view that triggered it.
 */
package com.talrito.app.views;

/**
 * PullToRefreshView 下拉刷新的回调。
 */
public interface HeaderRefreshListener {
	void onHeaderRefresh(PullToRefreshView view);
}
