/*
 * Abstract base for the mall's FragmentActivity screens. onCreate loads the saved access token,
 * sets debugMode by comparing the device channel with AppConfig.DEBUG_CHANNEL, builds a
 * BitmapUtils and registers the activity with the app's activity manager. It then calls
 * setupContentView and bindViews in that order, so subclasses can use all these fields in their
 * hooks. Back presses remove the activity from the manager again.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.KidApp;
import com.talrito.app.base.BaseConstants;
import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.util.DeviceUtil;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.helper.BitmapUtilsFactory;

public abstract class ECBaseActivity extends FragmentActivity {

	public AccountPrefs userPrefs;
	public String accessToken = null;
	/**
	 * The true default holds only until onCreate replaces it with the channel comparison.
	 */
	public boolean debugMode = true;
	
	public BitmapUtils bitmapUtils;
	
	/**
	 * setupContentView must run first: bindViews looks views up with findViewById, which needs the
	 * content view in place.
	 */
	private void initialize() {
		setupContentView();
		bindViews();
	}
	protected abstract void setupContentView();
	
	protected abstract void bindViews();
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Runs after super.onBackPressed(), so the activity is already finishing when it leaves
		// the manager.
		KidApp.getInstance().getActivityManager().removeActivity(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userPrefs = new AccountPrefs(BaseConstants.ACCOUNT_PREFS);
		accessToken = userPrefs.getAccessToken();
		debugMode = AppConfig.DEBUG_CHANNEL.equals(DeviceUtil.getChannel(this));
		
		bitmapUtils = BitmapUtilsFactory.create(this);
		
		// Registered before initialize(), so the manager already holds this activity while
		// subclass hooks run.
		KidApp.getInstance().getActivityManager().addActivity(this);
		initialize();
	}

	
}
