/*
 * Holds one bottle-feeding entry. converBabyEventData builds type_capacity, a label that joins the
 * feed type's name from WeiYanData.bottletype with the amount in unit. It must run before that
 * label is read.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;
import com.talrito.app.kid.gears.weiyan.WeiYanData;

import java.io.Serializable;

/**
 * 宝宝动态：奶瓶喂养记录（type 为奶的种类，unit 为毫升，overFlow 1 为吐奶）
 */
public class UtilBottleFeeding implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String testDate;
	private String unit;
	private int type;
	private int time;
	private int overFlow;
	private String type_capacity;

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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getOverFlow() {
		return overFlow;
	}

	public void setOverFlow(int overFlow) {
		this.overFlow = overFlow;
	}

	public String getType_capacity() {
		return type_capacity;
	}

	public void setType_capacity(String type_capacity) {
		this.type_capacity = type_capacity;
	}

	@Override
	public void converBabyEventData() {
		// An out-of-range type, such as -1 or a value equal to the table length, falls back to
		// index 0 instead of throwing.
		int t = (type >= 0 && type < WeiYanData.bottletype.length) ? type : 0;
		// With unit "120", the label is the chosen type's name followed by "/120ml".
		type_capacity = WeiYanData.bottletype[t] + "/" + unit + "ml";
	}

}
