/*
 * Plain holder for a push-settings query reply: a result code that defaults to 0, a message, and
 * the array of enabled push types, which stays null until something sets it.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 推送设置的查询结果：result 为结果码，pushType 为开启的推送类型
 */
public class PushMsgRP implements Serializable {

	private static final long serialVersionUID = 1L;

	private int result = 0;
	private String resultMsg;
	private int[] pushType;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public int[] getPushType() {
		return pushType;
	}

	public void setPushType(int[] pushType) {
		this.pushType = pushType;
	}
}
