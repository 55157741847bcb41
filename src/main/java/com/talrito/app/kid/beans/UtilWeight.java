/*
 * Holds one weight entry as an integer in hundredths of a kilogram. converBabyEventData renders it
 * into localweighttip, which stays null until that call.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：体重记录
 */
public class UtilWeight implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String testDate;
	private int weight;
	private String localweighttip;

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

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getLocalweighttip() {
		return localweighttip;
	}

	public void setLocalweighttip(String localweighttip) {
		this.localweighttip = localweighttip;
	}

	/**
	 * 1250 becomes "体重 12.50kg". %.2f always prints two decimals, so whole kilograms show as .00.
	 */
	@Override
	public void converBabyEventData() {
		// 数值按百分之一上传，例如 7550 为 75.50
		localweighttip = "体重 " + String.format("%.2f", weight / 100f) + "kg";
	}

}
