/*
 * Serializable reminder setting: a time in milliseconds and an on/off flag, which default to 0 and
 * false.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 喂养定时提醒：time 提醒时间（毫秒），notify 是否开启
 */
public class FeedNotifyBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private long time;
	private boolean notify;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

}
