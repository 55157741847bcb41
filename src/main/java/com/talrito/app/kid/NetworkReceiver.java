/*
 * Broadcast receiver whose onReceive does nothing; showToast is a debug helper that only logs when
 * the value is null, and otherwise both toasts and logs it as "label : value".
 */
package com.talrito.app.kid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talrito.app.base.QLog;

public class NetworkReceiver extends BroadcastReceiver{
	protected Context mContext ;
	@Override
	public void onReceive(Context context, Intent intent) {
	}
	public void showToast(String str,Object object){
		if (object == null) {
			QLog.debug("NetworkReceiver==", str + " is null");
			return;
		}
		Toast.makeText(mContext, str + " : " + object.toString(),
					Toast.LENGTH_LONG).show();
		QLog.debug("NetworkReceiver==", str + " : " + object.toString());	
	}
}
