/*
 * Holds one temperature entry as an integer in hundredths of a degree. converBabyEventData renders
 * it into localtemprature, which stays null until that call.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：体温记录
 */
public class UtilTemperature implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String testDate;
	private int temperature;
	private String localtemprature;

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

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public String getLocaltemprature() {
		return localtemprature;
	}

	public void setLocaltemprature(String localtemprature) {
		this.localtemprature = localtemprature;
	}

	/**
	 * 3675 becomes "体温 36.75度". Float division keeps the decimals, and %.2f fixes two places.
	 */
	@Override
	public void converBabyEventData() {
		// 数值按百分之一上传，例如 7550 为 75.50
		localtemprature = "体温 " + String.format("%.2f", temperature / 100f) + "度";
	}

}
