/*
 * Handles the result of deleting the diary shown in LookAngleImageActivity. It removes the diary
 * from the list and refreshes the pager, or closes the screen when nothing is left.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 删除日记的结果：从列表中去掉，删完关闭 */
class DeleteCallback implements ApiCallbackT<ResultBean> {

	private final LookAngleImageActivity activity;

	DeleteCallback(LookAngleImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		if (!success) {
			Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(activity, "删除成功", Toast.LENGTH_LONG).show();
		// The deleted diary is taken to be the page shown now, so the pager must not move between
		// sending the request and receiving this reply.
		activity.diaries.remove(activity.viewPager.getCurrentItem());
		// notifyDataSetChanged is enough to drop the removed page, because ImagePagerAdapter
		// returns POSITION_NONE and every page is rebuilt.
		if (activity.diaries.isEmpty()) {
			activity.finish();
		} else {
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
}
