/*
 * Records the outcome of the broadcast sent when data sync after login ends. When the action
 * matches, it flags the app singleton that this receiver fired, then sets the forced-refresh flag
 * from the two string extras.
 */
package com.talrito.app.kid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrito.app.KidApp;

/**
 * 登录后资料同步结束的广播接收者
 */
public class SyncDataFinishReceiver extends BroadcastReceiver{
	
	/**
	 * The Activity argument is ignored; the receiver keeps no state, so each broadcast is handled
	 * only from its Intent.
	 */
	public SyncDataFinishReceiver(Activity act){
		super();
	}

	@Override
	public void onReceive(Context context, Intent data) {
		String act = data.getAction();
		String syncDatasuccess = data.getStringExtra("com.talrito.app.kid.receiver.sync.data.success");
		String cannelRetrySyncData = data.getStringExtra("com.talrito.app.kid.receiver.sync.data.fail.cannel.retry");
		// Any other action, or a null one, leaves both KidApp flags untouched.
		if(act != null && act.equals("com.talrito.app.kid.gears.iasktwo.IaskMainActivity")){
			KidApp.getInstance().setFromSyncDataReceiver(true);
			setRefreshDataForLoginFoce(syncDatasuccess ,cannelRetrySyncData);
		}
	}

	/**
	 * 同步成功或取消重试时，设置登录后强制刷新数据
	 */
	private void setRefreshDataForLoginFoce(String syncDatasuccess, String cannelRetrySyncData) {
		// Each extra must equal its own key string as its value. Sync success or a cancelled retry
		// forces a refresh. Any other value, or a missing extra, clears the flag, so a stale true
		// from an earlier broadcast is reset.
		if((syncDatasuccess != null && syncDatasuccess.equals("com.talrito.app.kid.receiver.sync.data.success")) ||
				(cannelRetrySyncData != null && cannelRetrySyncData.equals("com.talrito.app.kid.receiver.sync.data.fail.cannel.retry"))){
			
			KidApp.getInstance().setRefreshDataForLoginFoce(true);
			
		}else{
			KidApp.getInstance().setRefreshDataForLoginFoce(false);
		}
	}

}
