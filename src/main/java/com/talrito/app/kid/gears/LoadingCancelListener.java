/*
 * When the loading dialog is cancelled, finishes the activity that started the load.
 */
package com.talrito.app.kid.gears;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载框被用户取消（返回键）时关闭发起加载的页面：加载的数据不会再来，页面留着也是空的。
 */
public class LoadingCancelListener implements DialogInterface.OnCancelListener {

	private final Context context;
	private final Activity activity;

	public LoadingCancelListener(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A null activity and one that is already finishing are skipped, so finish is not called
		// twice.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
