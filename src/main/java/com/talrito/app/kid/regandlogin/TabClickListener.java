/*
 * Switches RegAndLoginActivity's pager to the clicked tab. regist_tag selects page 1 and any other
 * view selects page 0, then that tab is highlighted.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

import com.talrito.app.kid.R;

/** 登录/注册标签：翻到对应页并选中标签 */
class TabClickListener implements View.OnClickListener {

	private final RegAndLoginActivity activity;

	TabClickListener(RegAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(v.getId() == R.id.regist_tag ? 1 : 0);
		activity.updateTabs(v.getId());
	}
}
