/*
 * Keeps the tab highlight in step with swipes on RegAndLoginActivity's pager. Only page selection
 * matters here, and scroll events are ignored.
 */
package com.talrito.app.kid.regandlogin;

import android.support.v4.view.ViewPager;

import com.talrito.app.kid.R;

/** 翻页后选中对应的标签：第 0 页登录，第 1 页注册 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private final RegAndLoginActivity activity;

	TabPageChangeListener(RegAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 maps to the register tab, so a third page would highlight it
		// too.
		activity.updateTabs(position == 0 ? R.id.login_tag : R.id.regist_tag);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
