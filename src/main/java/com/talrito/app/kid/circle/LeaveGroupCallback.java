/*
 * A JoinGroupCallback fixed to leave mode, so its toasts and join-button state report an exit.
 */
package com.talrito.app.kid.circle;

import com.talrito.app.kid.gears.BaseScreen;
import net.a.b.f.a_2;

/** 退出圈子的回复：话题页标为未加入，全部圈子页重新载入列表 */
class LeaveGroupCallback extends JoinGroupCallback {

	LeaveGroupCallback(BaseScreen activity, String groupId, a_2 request) {
		super(activity, groupId, request, false);
	}
}
