/*
 * Implemented by the page to follow a fan when that fan's button is tapped.
 */
package com.talrito.app.kid.adapter;

import com.talrito.app.kid.beans.UserActorBean;

/** 粉丝列表里点“关注”时，由页面去关注这位粉丝 */
public interface FansAdapterCallback {
	void followFan(UserActorBean actor);
}
