/*
 * Handles a join or leave result for CircleTopicActivity or AllCircleActivity. The join flag picks
 * the toast text and, on the topic screen, the join button's selected state. Other screens get
 * only the toast.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import net.a.b.f.a_2;

/** 加入（或退出）圈子的回复：话题页标为已加入（未加入），全部圈子页重新载入列表 */
class JoinGroupCallback implements ApiCallbackT<ResetPasswordBean> {

	private final BaseScreen activity;
	final String groupId;
	final a_2 request;
	private final boolean join;

	JoinGroupCallback(BaseScreen activity, String groupId, a_2 request) {
		// The three-argument form is a join; LeaveGroupCallback passes false through the
		// four-argument form.
		this(activity, groupId, request, true);
	}

	JoinGroupCallback(BaseScreen activity, String groupId, a_2 request, boolean join) {
		this.activity = activity;
		this.groupId = groupId;
		this.request = request;
		this.join = join;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success) {
			Toast.makeText(activity, join ? "加入圈子失败" : "退出圈子失败", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(activity, join ? "已加入圈子" : "已退出圈子", Toast.LENGTH_LONG).show();
		if (activity instanceof CircleTopicActivity) {
			CircleTopicActivity a = (CircleTopicActivity) activity;
			// The button shows the new membership, hasChanged records the change on the activity,
			// and topics reload from cursor 0.
			a.joinButton.setSelected(join);
			a.hasChanged = true;
			a.cursor = 0;
			a.loadTopics();
		} else if (activity instanceof AllCircleActivity) {
			AllCircleActivity a = (AllCircleActivity) activity;
			// resultOk is flagged, and the group list reloads from cursor 0 so it reflects the new
			// membership.
			a.resultOk = true;
			a.cursor = 0;
			a.loadGroups();
		}
	}
}
