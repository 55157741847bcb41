/*
 * Small helper that shows a two-button confirm dialog or a spinner progress dialog. It remembers
 * the last confirm dialog in one field so that dismiss(null) can close it, and setDialog can
 * replace the remembered one. Progress dialogs are only returned to the caller, never remembered.
 */
package com.talrito.app.kid.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认框与等待框的小帮手：show/showAlertDialog 弹出带"确定""取消"的提示（按键交给 listener，
 * which 为 BUTTON_POSITIVE / BUTTON_NEGATIVE），showProgressDialog 弹出转圈等待框。
 */
public class ConfirmDialog {

	/**
	 * The last dialog shown by show or set by setDialog; null after that dialog is dismissed.
	 */
	private Dialog dialog;

	/** 确认框；cancelable 为能否用返回键、点外面取消 */
	public Dialog show(Activity activity, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, which tells them apart by its which argument.
		dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener).setNegativeButton("取消", listener).setCancelable(cancelable)
				.create();
		dialog.show();
		return dialog;
	}

	/** 同 show */
	public Dialog showAlertDialog(Activity activity, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		return show(activity, title, message, cancelable, listener);
	}

	/** 关掉 d，d 为 null 时关掉当前的框 */
	public void dismiss(Dialog d) {
		// A null argument means the remembered dialog; for example, dismiss(null) after show
		// closes that dialog and clears the field.
		Dialog target = d != null ? d : dialog;
		if (target != null && target.isShowing())
			target.dismiss();
		// Clears the field only when the remembered dialog is the one closed, so closing some
		// other dialog leaves it in place.
		if (target == dialog)
			dialog = null;
	}

	/** 换掉当前的框（null 表示没有） */
	public void setDialog(Dialog d) {
		dialog = d;
	}

	/** 转圈等待框，可取消，取消时告诉 listener */
	public Dialog showProgressDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
		// Indeterminate and cancelable; the listener is told only when the user cancels, not when
		// code dismisses the dialog.
		return ProgressDialog.show(context, null, message, true, true, listener);
	}

	public void dismissProgressDialog(Dialog d) {
		if (d != null && d.isShowing())
			d.dismiss();
	}
}
