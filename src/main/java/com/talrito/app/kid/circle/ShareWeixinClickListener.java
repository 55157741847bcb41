/*
 * Shares the topic to WeChat as a web page, then closes the tools dialog. The title is the topic
 * title, the description is the circle name, and the link is BASE_URL + /api/v1/groups/ + groupId.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.util.WeiXinUtil;

/** 分享到微信：话题标题 */
class ShareWeixinClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	ShareWeixinClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new WeiXinUtil(activity, WeiXinUtil.getWXAPIFactoryAndReg(activity)).shareWXWeb(activity.topicTitle,
				activity.groupName, AppConfig.BASE_URL + "/api/v1/groups/" + activity.groupId, null);
		activity.toolsDialog.dismiss();
	}
}
