/*
 * Subclassing TypeToken keeps the generic List<FeedNotifyBean> type available to Gson. The
 * constructor ignores its argument.
 */
package com.talrito.app.kid.fittool;

import com.google.gson.reflect.TypeToken;
import com.talrito.app.kid.beans.FeedNotifyBean;

import java.util.List;

/** 保存的喂养提醒列表（JSON）的类型 */
class NotifyListTypeToken extends TypeToken<List<FeedNotifyBean>> {

	NotifyListTypeToken(FeedNotifyActivity activity) {
	}
}
