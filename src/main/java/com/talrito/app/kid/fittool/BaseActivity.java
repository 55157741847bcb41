/*
 * Base activity that registers each instance with the app-wide activity manager on creation and
 * records it as the current activity on start. It also reports resume, pause and destroy to Umeng
 * analytics and PageTracker. The page name defaults to the instance's toString(), so each instance
 * is tracked separately.
 */
package com.talrito.app.kid.fittool;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.talrito.app.KidApp;
import com.talrito.app.kid.stats.PageTracker;

public class BaseActivity extends Activity {

	/**
	 * Set true in onResume and false in onPause.
	 */
	private boolean resumed = false;
	private String pageName = toString();

	public String getPageName() {
		return pageName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KidApp.getInstance().getActivityManager().addActivity(this);
		// A window feature must be requested before any content view is set, so subclasses have to
		// call setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		PageTracker.getInstance().onPageDestroy(getPageName());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		resumed = false;
		PageTracker.getInstance().onPagePause(getPageName());
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		resumed = true;
		PageTracker.getInstance().onPageResume(getPageName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		KidApp.getInstance().setCurrentActivity(this);
	}
}
