/*
 * Holds one head-circumference entry as an integer in hundredths of a centimetre.
 * converBabyEventData renders it into localheadsizetip, which stays null until that call.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：头围记录
 */
public class UtilHead implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String testDate;
	private int headSize;
	private String localheadsizetip;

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

	public int getHeadSize() {
		return headSize;
	}

	public void setHeadSize(int headSize) {
		this.headSize = headSize;
	}

	public String getLocalheadsizetip() {
		return localheadsizetip;
	}

	public void setLocalheadsizetip(String localheadsizetip) {
		this.localheadsizetip = localheadsizetip;
	}

	/**
	 * 4523 becomes "头围 45.23cm". The division is done in float, and %.2f rounds to two places.
	 */
	@Override
	public void converBabyEventData() {
		// 数值按百分之一上传，例如 7550 为 75.50
		localheadsizetip = "头围 " + String.format("%.2f", headSize / 100f) + "cm";
	}

}
