/*
 * Turns one page of a topic's posts into TopicAndResultActivity state: favorite and like flags,
 * head post, group name and options, page count, cursor and current page. It then caches and shows
 * that page. Progress, silent loading and the refresh indicator are cleared first, so they end
 * even on failure.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.beans.TopicAndPostBean;
import com.talrito.app.kid.beans.TopicAndPostListBean;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import java.util.ArrayList;
import net.a.b.f.a_2;

/** 话题一页跟帖的回复：建好头帖，算出总页数和当前页，显示这一页 */
class PostListCallback implements ApiCallbackT<TopicAndPostListBean> {

	private final TopicAndResultActivity activity;
	final a_2 request;

	PostListCallback(TopicAndResultActivity activity, a_2 request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void callback(TopicAndPostListBean object, boolean success, AbstractApiClientException exception) {
		TopicAndResultActivity a = activity;
		a.finishProgress();
		a.silentLoad = false;
		a.topicList.onRefreshComplete();
		// A reply without its topic counts as a failure, since the head post cannot be built.
		if (!success || object == null || object.getTopic() == null) {
			Toast.makeText(a, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		TopicBean topic = object.getTopic();
		ArrayList<TopicAndPostBean> list = object.getList() == null ? new ArrayList<TopicAndPostBean>() : object.getList();
		a.updateFavorite(topic);
		// The favorite mark stays on if either the local flag or the reply says the topic is a
		// favorite.
		a.questionText.setSelected(a.isFavorite || object.isIs_favorite());
		a.canLike = topic.isIs_like();
		a.topicTitle = topic.getTitle();
		// With no posts, a new empty TopicAndPostBean is passed as the first post.
		a.buildHeadPost(topic, list.isEmpty() ? new TopicAndPostBean() : list.get(0));
		if (a.topicBean == null) {
			a.topicBean = a.headPost;
		}
		Listinfobean group = object.getGroup() != null ? object.getGroup() : topic.getGroup();
		if (group != null) {
			a.groupName = group.getGroup_name();
			a.titleText.setText(a.groupName);
			// Options are shown only from the first reply that carries them; later pages keep that
			// set.
			if (a.options == null && group.getPost_options() != null) {
				a.options = group.getPost_options();
				a.showOptions(a.options);
			}
		}
		// A zero total still gives one page.
		a.setTotalCount(Math.max(1, object.getTotal_number()));
		a.cursor = object.getNext_cursor();
		// For example, cursor 20 of total 45 means more remain; 45 of 45 means none.
		a.hasMore = a.cursor < object.getTotal_number();
		// 没有跟帖时 next_cursor 为 0，仍是第 1 页
		a.syncCurrentPage(Math.max(1, a.cursor));
		a.cachePage(list);
		if (list.isEmpty()) {
			// An empty page shows the head post so the list is not blank; this happens after
			// cachePage, so the cache holds the empty page.
			list.add(a.headPost);
		}
		a.setPosts(list);
		a.restoreScroll();
		a.topicList.setMoreButtoIsGon(!a.hasMore);
	}
}
