/*
 * Handles the unfollow result in PersonCenterActivity. On success it updates the relation and the
 * follow icon.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 取消关注的结果：成功后改为未关注（对方关注我时为“关注了我”） */
class UnfollowCallback implements ApiCallbackT<ResultBean> {

	private final PersonCenterActivity activity;

	UnfollowCallback(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (success) {
			// Unfollowing turns relation 3 into 2 and any other value into 0. For example, 3
			// becomes 2 and shows icon_attention_me, while 1 becomes 0 and shows icon_attention.
			activity.relation = activity.relation == 3 ? 2 : 0;
			activity.attentionImage.setImageResource(activity.relation == 2 ? R.drawable.icon_attention_me : R.drawable.icon_attention);
			Toast.makeText(activity, "已取消关注", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "取消关注失败", Toast.LENGTH_LONG).show();
		}
	}
}
