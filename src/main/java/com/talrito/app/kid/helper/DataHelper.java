/*
 * Keeps a context so that init() can open the app database for writing, which runs its setup. The
 * returned handle is not kept.
 */
package com.talrito.app.kid.helper;

import android.content.Context;

import com.talrito.app.kid.sqlite.DatabaseHelper;

/**
 * 打开应用的数据库（建表），供帖子页使用。
 */
public class DataHelper {

	private final Context context;

	public DataHelper(Context context) {
		this.context = context;
	}

	public void init() {
		new DatabaseHelper(context).getWritableDatabase();
	}
}
