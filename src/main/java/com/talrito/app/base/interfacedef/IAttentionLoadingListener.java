/*
 * Callback contract with two no-argument hooks: load more data and refresh.
 */
package com.talrito.app.base.interfacedef;

public interface IAttentionLoadingListener {
	public void loadMoreData();
	public void refreshData();
}
