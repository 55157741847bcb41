/*
 * Applies a successful unlike to the like-count TextView the caller passed in.
 */
package com.talrito.app.kid.circle;

import android.widget.TextView;
import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import net.a.b.f.a_2;

/** 取消赞的结果：赞数减一并标为未赞 */
class UnlikeCallback implements ApiCallbackT<ResultBean> {

	private final TopicAndResultActivity activity;
	final int unlikeId;
	final a_2 request;
	private final boolean isPost;
	private final TextView text;

	UnlikeCallback(TopicAndResultActivity activity, int unlikeId, a_2 request, boolean isPost, TextView text) {
		this.activity = activity;
		this.unlikeId = unlikeId;
		this.request = request;
		this.isPost = isPost;
		this.text = text;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success) {
			Toast.makeText(activity, "取消赞失败", Toast.LENGTH_LONG).show();
			return;
		}
		// isPost marks the head topic. For it the page flag is cleared too, so when its row is
		// bound again it shows as unselected.
		if (isPost) {
			activity.canLike = false;
		}
		text.setSelected(false);
		// The count is read back from the view through LikeCallback.count and kept at 0 or above,
		// so 1 becomes 0 and 0 stays 0.
		text.setText(String.valueOf(Math.max(0, LikeCallback.count(text) - 1)));
	}
}
