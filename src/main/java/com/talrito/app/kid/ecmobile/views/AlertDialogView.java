/*
 * Builds a plain dialog in code: a vertical layout with a title, a message and a confirm button.
 * When onlyConfirm is false it adds a cancel button that dismisses the dialog.
 */
package com.talrito.app.kid.ecmobile.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商城的提示框：标题、内容与“确定”按钮（confirmButton，由调用者设置点击）；onlyConfirm 为 false 时
 * 另有“取消”按钮，点了关闭提示框。
 */
public class AlertDialogView extends Dialog {

	/**
	 * No click listener is set here, so the caller attaches whatever confirming should do,
	 * including dismissing the dialog.
	 */
	public Button confirmButton;
	/**
	 * Stays null when onlyConfirm is true.
	 */
	public Button cancelButton;

	public AlertDialogView(Context context, String title, String message, boolean onlyConfirm) {
		super(context);
		// This call must come before setContentView, because the platform only accepts window
		// features before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 24, 32, 24);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		root.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setPadding(0, 16, 0, 16);
		root.addView(messageView);
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		root.addView(confirmButton);
		if (!onlyConfirm) {
			cancelButton = new Button(context);
			cancelButton.setText("取消");
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			root.addView(cancelButton);
		}
		setContentView(root);
	}
}
