/*
 * Holds one sleep entry whose duration is a whole number of minutes. converBabyEventData formats
 * it into localsleeplong for display.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：睡觉记录（time 为分钟）
 */
public class UtilSleep implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String testDate;
	private int time;
	private String localsleeplong;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getLocalsleeplong() {
		return localsleeplong;
	}

	public void setLocalsleeplong(String localsleeplong) {
		this.localsleeplong = localsleeplong;
	}

	/**
	 * The hour part appears only for 60 minutes or more, while minutes are always printed, so 60
	 * gives "1小时0分钟" and 0 gives "0分钟".
	 */
	@Override
	public void converBabyEventData() {
		// 135 分钟为 "2小时15分钟"，45 分钟为 "45分钟"
		localsleeplong = (time / 60 > 0 ? (time / 60) + "小时" : "") + time % 60 + "分钟";
	}

}
