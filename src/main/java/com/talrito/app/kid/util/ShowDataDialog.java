/*
 * An AlertDialog whose content is a ShareDataMenu built in the constructor, so setMenuOwer and
 * setText can be called before show.
 */
package com.talrito.app.kid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.talrito.app.views.IShareMenu;
import com.talrito.app.views.ShareDataMenu;

/**
 * 分享数据的底部对话框：内容为 ShareDataMenu（分享、取消），点击交给 setMenuOwer 给的 IShareMenu。
 */
public class ShowDataDialog extends AlertDialog {

	private final ShareDataMenu menu;

	public ShowDataDialog(Context context, int theme) {
		super(context, theme);
		menu = new ShareDataMenu(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu becomes the content view only here, and onCreate runs when the dialog is first
		// shown.
		setContentView(menu);
	}

	public void setMenuOwer(IShareMenu owner) {
		menu.setMenuOwer(owner);
	}

	/** 分享按钮上方的提示文字 */
	public void setText(String str) {
		menu.setText(str);
	}
}
