/*
 * Holds one height entry as an integer in hundredths of a centimetre. converBabyEventData turns it
 * into the localheighttip label, which stays null until that call.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：身高记录
 */
public class UtilHeight implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String testDate;
	private int height;
	private String localheighttip;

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

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getLocalheighttip() {
		return localheighttip;
	}

	public void setLocalheighttip(String localheighttip) {
		this.localheighttip = localheighttip;
	}

	/**
	 * Dividing by 100f rather than 100 keeps the fraction: 10825 gives "身高 108.25cm", where
	 * integer division would give 108.
	 */
	@Override
	public void converBabyEventData() {
		// 数值按百分之一上传，例如 7550 为 75.50
		localheighttip = "身高 " + String.format("%.2f", height / 100f) + "cm";
	}

}
