/*
 * Public fields for one follower entry; only userId also has a getter, the rest are read directly.
 */
package com.talrito.app.kid.gears.iask2Bean;

/**
 * 类名 FansBean
 * 介绍：粉丝列表的Bean
 */
public class FansBean {
	public String imgage;
	public String userId;
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	public String name;
	public String sign;
	public String babyAge;
	public String region;
	public String level;
}
