/*
 * Reloads the private message list of MyMessageAcivity each time a() is invoked on it.
 */
package com.talrito.app.kid.messagebox;

import com.fortysevendeg.swipelistview.c;

/** 私信列表下拉刷新 */
class RefreshListener implements c {

	private final MyMessageAcivity activity;

	RefreshListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadPrivateMessages();
	}
}
