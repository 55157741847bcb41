/*
 * After a like on a topic or a post succeeds, marks the counter text as selected and raises the
 * number it shows by one.
 */
package com.talrito.app.kid.circle;

import android.widget.TextView;
import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import net.a.b.f.a_2;

/** 点赞的结果：赞数加一并标为已赞 */
class LikeCallback implements ApiCallbackT<ResultBean> {

	private final TopicAndResultActivity activity;
	final int likeId;
	final a_2 request;
	private final boolean isTopic;
	private final TextView text;

	LikeCallback(TopicAndResultActivity activity, int likeId, a_2 request, boolean isTopic, TextView text) {
		this.activity = activity;
		this.likeId = likeId;
		this.request = request;
		this.isTopic = isTopic;
		this.text = text;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success) {
			Toast.makeText(activity, "点赞失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (isTopic) {
			// Only a topic like touches canLike; a post like changes just its own text.
			activity.canLike = true;
		}
		text.setSelected(true);
		text.setText(String.valueOf(count(text) + 1));
	}

	/**
	 * Reads the count by removing every non-digit, so "12 likes" gives 12 and 13 is then shown,
	 * with any label dropped. Text with no digits, or a number too large for int, counts as 0.
	 */
	static int count(TextView text) {
		try {
			return Integer.parseInt(text.getText().toString().replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
