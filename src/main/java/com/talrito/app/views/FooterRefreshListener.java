/*
 * Callback from PullToRefreshView when the user pulls up to load more, given that view.
 */
package com.talrito.app.views;

/**
 * PullToRefreshView 上拉加载更多的回调。
 */
public interface FooterRefreshListener {
	void onFooterRefresh(PullToRefreshView view);
}
