/*
 * Serializable medication record for the medical file. Start and end times are held as epoch
 * milliseconds in public fields, while their getters return formatted text in the device's default
 * time zone. Code that needs the numbers reads the fields directly. serverid and uptoserver track
 * whether the record still has to be sent to the server.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 医疗档案：服药记录。starttime/endtime 为毫秒，get 时为 yyyy-MM-dd HH:mm 文字。
 */
public class FilesFYBean implements Serializable {

	private static final long serialVersionUID = -6209133251466014223L;

	public String rowid;
	public String name;
	public String dosage;
	public String number;
	public String disease;
	/**
	 * Epoch milliseconds; setStarttime stores this value and getStarttime formats it.
	 */
	public long starttime;
	public long endtime;
	public String hospital;
	public String room;
	public String remark;
	public String serverid;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	/** yyyy-MM-dd HH:mm */
	public String getStarttime() {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe; no
		// formatter is shared here.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(starttime));
	}

	/**
	 * Takes millis while the getter returns text, so this pair does not form a matching bean
	 * property.
	 */
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	/** yyyy-MM-dd HH:mm */
	public String getEndtime() {
		// Same per-call formatting as the start time, applied to endtime.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(endtime));
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
