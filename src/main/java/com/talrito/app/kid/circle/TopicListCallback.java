/*
 * Merges one page of a circle's topics into CircleTopicActivity. The list and the picture grid are
 * both fed from the same topics list, and the circle header and sort options are filled from the
 * reply.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.TopicListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import net.a.b.f.a_2;
import net.client.http.request.ApiRequest;

/** 圈子话题列表的回复：首次填好圈子头部和排序选项，话题接在列表后（cursor 为 0 时从头） */
class TopicListCallback implements ApiCallbackT<TopicListBean> {

	private final CircleTopicActivity activity;
	private final a_2 request;

	TopicListCallback(CircleTopicActivity activity, a_2 request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void callback(TopicListBean object, boolean success, AbstractApiClientException exception) {
		CircleTopicActivity a = activity;
		a.finishProgress();
		// Progress, the loaded flag and the pull-refresh state are reset before the success check,
		// so a failed load still ends the spinner.
		a.isLoaded = true;
		a.topicListView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(a, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (object.getGroup() != null) {
			a.groupInfo = object.getGroup();
			a.bindGroupInfo(a.groupInfo);
			// Sort options are taken only once. Later pages keep the first set and do not rebuild
			// the choices.
			if (a.sortOptions == null && a.groupInfo.getTopic_options() != null) {
				a.sortOptions = a.groupInfo.getTopic_options();
				a.showOptions(a.sortOptions);
			}
		}
		// The cursor the request was sent with decides between replacing and appending. "0" clears
		// the list first.
		if ("0".equals(((ApiRequest) request).getParams().get("cursor"))) {
			a.topics.clear();
		}
		if (object.getList() != null) {
			a.topics.addAll(object.getList());
		}
		a.cursor = object.getNext_cursor();
		// More pages remain only if this page was non-empty and fewer topics than the total are
		// held. For example, 20 held of 45 gives true, and an empty page ends paging.
		a.hasMore = object.getList() != null && !object.getList().isEmpty() && a.topics.size() < object.getTotal_number();
		a.topicAdapter.setItems(a.topics);
		a.pictureAdapter.setItems(a.topics);
		// Each adapter is attached only once. Later pages just call setItems.
		if (a.topicListView.getAdapter() == null) {
			a.topicListView.setAdapter(a.topicAdapter);
		}
		if (a.pictureGridView.getAdapter() == null) {
			a.pictureGridView.setAdapter(a.pictureAdapter);
		}
		a.topicListView.setMoreButtoIsGon(!a.hasMore);
	}
}
