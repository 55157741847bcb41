/*
 * Reuses JoinCallback for a quit reply, with its final constructor flag fixed to false.
 */
package com.talrito.app.kid.circle;

import net.a.b.f.a_2;

/** 推荐圈子退出的回复：成功后重新载入列表 */
class QuitCallback extends JoinCallback {

	QuitCallback(RecommendCircle activity, String groupId, a_2 request) {
		super(activity, groupId, request, false);
	}
}
