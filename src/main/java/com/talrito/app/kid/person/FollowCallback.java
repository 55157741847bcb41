/*
 * Handles the follow result in PersonCenterActivity. On success it updates the relation and the
 * follow icon.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 关注的结果：成功后改为“已关注”（对方也关注我时为互相关注） */
class FollowCallback implements ApiCallbackT<ResultBean> {

	private final PersonCenterActivity activity;

	FollowCallback(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (success) {
			// Following turns relation 2 into 3 and any other value into 1. For example, 2 becomes
			// 3 and shows icon_attentioned, while 0 becomes 1 and shows icon_attention_ta.
			activity.relation = activity.relation == 2 ? 3 : 1;
			activity.attentionImage.setImageResource(activity.relation == 3 ? R.drawable.icon_attentioned : R.drawable.icon_attention_ta);
			Toast.makeText(activity, "已关注", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "关注失败", Toast.LENGTH_LONG).show();
		}
	}
}
