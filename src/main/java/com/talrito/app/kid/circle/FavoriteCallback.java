/*
 * Reports a favorite or unfavorite result for TopicAndResultActivity; the remove flag, fixed at
 * construction, picks the toast texts and the new state.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.InformsBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 收藏或取消收藏的结果：更新收藏按钮 */
class FavoriteCallback implements ApiCallbackT<InformsBean> {

	private final TopicAndResultActivity activity;
	private final boolean remove;

	FavoriteCallback(TopicAndResultActivity activity, boolean remove) {
		this.activity = activity;
		this.remove = remove;
	}

	@Override
	public void callback(InformsBean object, boolean success, AbstractApiClientException exception) {
		// Progress ends before the branch, so a failure also stops it.
		activity.finishProgress();
		if (!success) {
			Toast.makeText(activity, remove ? "取消收藏失败" : "收藏失败", Toast.LENGTH_LONG).show();
			return;
		}
		// On success both the flag and questionText's selected state become !remove.
		activity.isFavorite = !remove;
		activity.questionText.setSelected(!remove);
		Toast.makeText(activity, remove ? "已取消收藏" : "收藏成功", Toast.LENGTH_LONG).show();
	}
}
